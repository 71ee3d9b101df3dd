package magick;

/**
 * Stand-in for MagickException of the android-lib-magick image library (JMagick port, native code
 * that can't be had here): thrown when an image can't be read.
 */
public class MagickException extends Exception {
	public MagickException(String message) {
		super(message);
	}
}
