package game;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the game's font. The text layout uses fixed char sizes, in pixels, fitting the
 * 12-pixel small font of bin/device.bin.
 */
public final class TextRenderer {
	/** Width of a char below 0x7F, of any other char, and the height of a line. */
	public static int charWidth = 7;
	public static int wideCharWidth = 12;
	public static int lineHeight = 14;

	public static void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
		g.setColor(color);
		g.setFont(FontHolder.font);
		g.drawString(s, x, y, anchor);
	}
}
