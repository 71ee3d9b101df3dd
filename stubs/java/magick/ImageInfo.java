package magick;

/**
 * Stand-in for ImageInfo of the android-lib-magick image library (JMagick port, native code that
 * can't be had here): names the image file to read, whose extension also picks the format that
 * MagickImage writes in.
 */
public class ImageInfo {
	final String fileName;

	public ImageInfo(String fileName) {
		this.fileName = fileName;
	}
}
