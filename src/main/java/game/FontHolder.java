package game;

import javax.microedition.lcdui.Font;

/**
 * The game's one font.
 */
public final class FontHolder {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
