package geometry;

/**
 * Stand-in for the Rectangle of the android-lib-magick image library (not to be had here): the
 * area that MagickImage.cropImage cuts out.
 */
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
