package javax.microedition.lcdui;

/**
 * Draws on the screen buffer or on a mutable image; the device's AndroidDisplayGraphics does the
 * drawing. The anchor of drawString and drawRegion names the point of the text or region that
 * lands on (x, y); 0 means TOP | LEFT.
 */
public abstract class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * Back to the state paint starts with: the clip is the whole bitmap, the color black and the
	 * font the default one.
	 */
	public abstract void resetGraphics();

	public abstract void setClip(int x, int y, int width, int height);

	/**
	 * 0xRRGGBB, always opaque.
	 */
	public abstract void setColor(int rgb);

	public abstract int getColor();

	public abstract void setFont(Font font);

	public abstract Font getFont();

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawString(String str, int x, int y, int anchor);

	/**
	 * Draws the area (xSrc, ySrc, width, height) of src turned by transform (a Sprite.TRANS_*),
	 * anchored at (xDest, yDest).
	 */
	public abstract void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor);
}
