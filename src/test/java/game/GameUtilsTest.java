/*
 * Tests GameUtils on the emulated device in two groups: plain arithmetic (a 256-step circle for
 * sine, cosine and angleOf, an integer square root, random bounds, byte decoding, rectangle and
 * sector tests) and drawing onto the 400 by 240 screen buffer, checked by reading pixels back.
 * Each test starts the app in @Before and wipes the buffer to black, so pixel counts and bounding
 * boxes see only what that test drew. The helpers px, count and box turn the buffer into numbers
 * the assertions compare.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.plugin.device.MIDPDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Job 27: GameUtils' maths and its drawing on the screen buffer.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameUtilsTest {
	/**
	 * Graphics of the device screen, fetched after each start; the helpers read what it drew back
	 * from MIDPDevice.screenBuffer.
	 */
	private Graphics g;

	@Before
	public void start() {
		AppRun.start();
		g = DeviceManager.device.getGraphics();
		clear();
	}

	private void clear() {
		// The clip is widened to the whole buffer before filling, so a clip left by an earlier
		// draw cannot stop part of the buffer from turning black.
		g.setClip(0, 0, 400, 240);
		g.setColor(0);
		g.fillRect(0, 0, 400, 240);
	}

	private static int px(int x, int y) {
		// Alpha is masked off so comparisons use plain 0xRRGGBB, with black as 0.
		return MIDPDevice.screenBuffer.getPixel(x, y) & 0xFFFFFF;
	}

	private static int max(int rgb) {
		// Largest of the three channels of a 24-bit colour.
		return Math.max(rgb >> 16, Math.max(rgb >> 8 & 255, rgb & 255));
	}

	/** Bright pixels of the color's hue (text is antialiased) in the area; -1 counts non-black. */
	private static int count(int x, int y, int w, int h, int rgb) {
		// Each channel is scaled by the pixel's brightest channel, so a dimmer antialiased pixel
		// still matches its hue. For example, 0x5E7F6B and 0xBCFFD7 both scale to about 188, 255,
		// 214. d is the largest channel difference after scaling.
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++) {
				int p = px(i, j), d = 0;
				for (int s = 0; s < 24; s += 8)
					d = Math.max(d, Math.abs((p >> s & 255) * 255 / Math.max(max(p), 1) - (rgb >> s & 255) * 255 / max(rgb)));
				// With rgb -1, any non-black pixel counts. Otherwise the brightest channel must
				// exceed 0x60 and every scaled channel must be within 25 of the target.
				if (rgb < 0 ? p != 0 : max(p) > 0x60 && d < 26)
					n++;
			}
		return n;
	}

	/** Left, top, right and bottom of the non-black pixels; right is -1 when there are none. */
	private static int[] box() {
		// The edges start inverted (400, 240, -1, -1) so the first lit pixel sets all four.
		int[] b = {400, 240, -1, -1};
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 240; y++)
				if (px(x, y) != 0)
					b = new int[] {Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
		return b;
	}

	@Test
	public void drawsNumbersFromALoadedDigitStripAndAlphaFills() {
		// Each character cell is 10 wide starting at x 10 and is checked at its left and right
		// columns on row 58. A blank reads black, so ' ' draws nothing, while '1', '-', '+' and
		// '#' must show frames whose red level divided by 16 is 1, 11, 13 and 15.
		Image digits = GameUtils.loadImage("digits");
		assertEquals(160, digits.getWidth());
		GameUtils.drawImageNumber(g, digits, "1 -+#", 10, 50, 0, 0);
		int[] frames = {1, -1, 11, 13, 15};
		for (int i = 0; i < 5; i++)
			for (int x = 10 + 10 * i; x < 20 + 10 * i; x += 9)
				assertEquals("char " + i, frames[i], px(x, 58) == 0 ? -1 : Math.round(Color.red(px(x, 58)) / 16f));
		// Half-alpha red over black should leave red near 0x80, within 8. x 60 lies outside the
		// 50-wide rectangle and stays black.
		GameUtils.fillAlphaRect(g, 0, 100, 50, 20, 0x80FF0000);
		assertEquals(0x80, Color.red(px(10, 110)), 8);
		assertEquals(0, px(60, 110));
	}

	@Test
	public void angleOfInvertsSinAndCosInEveryQuadrant() {
		// A radius-1000 point at each of the 256 steps is turned back into an angle, and rounding
		// may cost one step. Since 32 steps are 45 degrees, sin at 32 scaled by 100 is 70 and cos
		// at 96 is -70. angleOf(0, 0) gives 0, and a point straight down in y gives 192, three
		// quarters round.
		for (int a = 0; a < 256; a++) {
			int d = GameUtils.angleOf(GameUtils.cosScaled(1000, a), GameUtils.sinScaled(1000, a)) - a;
			assertTrue(a + ": " + d, Math.abs(d) <= 1);
		}
		assertEquals(70, GameUtils.sinScaled(100, 32));
		assertEquals(-70, GameUtils.sinScaled(100, 160));
		assertEquals(-70, GameUtils.cosScaled(100, 96));
		assertEquals(-100, GameUtils.cosScaled(100, 128));
		assertEquals(0, GameUtils.angleOf(0, 0));
		assertEquals(192, GameUtils.angleOf(0, -5));
	}

	@Test
	public void sqrtIsTheFloorOfTheRoot() {
		// For 1 to 2999, s squared must fit in n while (s + 1) squared must not; a negative input
		// gives 0.
		for (int n = 1; n < 3000; n++) {
			int s = GameUtils.sqrt(n);
			assertTrue(n + ": " + s, s * s <= n && (s + 1) * (s + 1) > n);
		}
		assertEquals(0, GameUtils.sqrt(-4));
	}

	@Test
	public void randomAndChanceKeepTheirBounds() {
		// randomInt(0) returns 0 instead of failing. chance(0, 1) must never hold and chance(5, 5)
		// must always hold, while chance(1, 2) must give both results within 300 draws.
		assertEquals(0, GameUtils.randomInt(0));
		boolean yes = false, no = false;
		for (int i = 0; i < 300; i++) {
			int r = GameUtils.randomInt(3);
			assertTrue(r >= 0 && r < 3);
			assertFalse(GameUtils.chance(0, 1));
			assertTrue(GameUtils.chance(5, 5));
			if (GameUtils.chance(1, 2))
				yes = true;
			else
				no = true;
		}
		assertTrue(yes && no);
	}

	@Test
	public void pointsRectsAndSectors() {
		assertTrue(GameUtils.isInside(10, 5, 10, 10, 5, 0));
		assertFalse(GameUtils.isInside(11, 5, 10, 10, 5, 0));
		assertTrue(GameUtils.isInSector(250, 0, 0, 32, 50, 40, 4));
		assertFalse(GameUtils.isInSector(250, 0, 0, 32, 30, 40, 4));
		assertFalse(GameUtils.isInSector(64, 0, 0, 32, 50, 40, 4));
		// Rectangles are left, top, right, bottom: offsetRect by (3, -2) moves all four values.
		// Touching at corner 10,10 counts as intersecting, starting at 11 does not, and a null
		// rectangle never intersects.
		short[] a = {0, 0, 10, 10};
		assertTrue(GameUtils.rectsIntersect(a, new short[] {10, 10, 20, 20}));
		assertFalse(GameUtils.rectsIntersect(a, new short[] {11, 0, 20, 10}));
		assertFalse(GameUtils.rectsIntersect(a, null));
		GameUtils.offsetRect(a, 3, -2);
		assertArrayEquals(new short[] {3, -2, 13, 8}, a);
	}

	@Test
	public void bytesToIntSignExtendsOneAndTwoBytesOnly() {
		// Bytes read big-endian, so 1, 2 gives 0x0102 = 258. Lengths 1 and 2 sign-extend (0xFF and
		// 0xFFFF both give -1), length 3 does not (0xFFFF80 stays positive), and length 4 is a
		// plain int (0xFFFFFF80 is -128, 0x80000000 is MIN_VALUE).
		byte[] b = {1, 2, -1, -1, -1, -128, 0, 0, 0};
		assertEquals(258, GameUtils.bytesToInt(b, 0, 2));
		assertEquals(0x2FF, GameUtils.bytesToInt(b, 1, 2));
		assertEquals(-1, GameUtils.bytesToInt(b, 2, 1));
		assertEquals(-1, GameUtils.bytesToInt(b, 2, 2));
		assertEquals(0xFFFF80, GameUtils.bytesToInt(b, 3, 3));
		assertEquals(-128, GameUtils.bytesToInt(b, 2, 4));
		assertEquals(Integer.MIN_VALUE, GameUtils.bytesToInt(b, 5, 4));
	}

	@Test
	public void splitLinesBreaksAfterNonLettersAndKeepsALongLastWord() {
		// The width is four 'a's. Lines break after the space or comma that ends a piece, so
		// 'aaaa' fills a line and ', ' gets its own line. The last word, six letters, is kept
		// whole even though it is wider than the rectangle.
		short[] r = {0, 0, (short) (4 * g.getFont().charWidth('a')), 0};
		assertArrayEquals(new String[] {"aa ", "aa ", "aaaa", ", ", "aaaaaa"},
				GameUtils.splitLines(g, "aa aa aaaa, aaaaaa", r));
	}

	@Test
	public void wrappedTextEndsLinesAtBarsAmpersandsAndWidth() {
		// The result is the drawn height at 18 per line. '|' and '&' each end a line, so 'ab',
		// 'cd' and 'e#fg#' take three lines. 'fg', between the '#' marks, must appear in 0xBCFFD7
		// only on the third line (y 36 to 54), and the rest uses 0xB09668. Sixteen letters in 70
		// pixels wrap to two lines.
		short[] r = {0, 0, 70, 100};
		assertEquals(3 * 18, GameUtils.drawWrappedText(g, "ab|cd&e#fg#", (short) 0, r, 0xB09668, 0));
		assertTrue(count(0, 36, 70, 18, 0xBCFFD7) > 0);
		assertEquals(0, count(0, 0, 70, 36, 0xBCFFD7));
		assertTrue(count(0, 0, 70, 54, 0xB09668) > 0);
		assertEquals(2 * 18, GameUtils.drawWrappedText(g, "abcdefghijklmnop", (short) 0, r, 0, 0));
	}

	@Test
	public void formattedTextFollowsItsTags() {
		// Lines are 17 high from y 100. As the asserts expect, [C=2] makes 'ab' red and [/N]
		// breaks the line. [/T] indents 'c', so the first 12 pixels of line two stay empty. [N=2]
		// moves down two lines and [/C] returns to white, putting 'd' at y 151 and making the
		// height 4 lines.
		short[] r = {0, 100, 400, 100};
		assertEquals(4 * 17, GameUtils.drawFormattedText(g, "[C=2]ab[/N][/T]c[N=2][/C]d", (short) 0, r, 0xFFFFFF));
		assertTrue(count(0, 100, 20, 14, 0xFF0000) > 0);
		assertEquals(0, count(0, 117, 12, 14, -1));
		assertTrue(count(12, 117, 10, 14, 0xFF0000) > 0);
		assertTrue(count(0, 151, 10, 14, 0xFFFFFF) > 0);
	}

	/**
	 * Draws one frame of the string in a 200-wide box at x 100 on a cleared buffer and returns the
	 * rightmost lit column.
	 */
	private int scroll(String s) {
		clear();
		g.setColor(0xFFFFFF);
		GameUtils.drawScrollingText(g, s, 100, 0, 200, 20);
		return box()[2];
	}

	@Test
	public void scrollingTextMovesAndRestarts() {
		// Each call with the same string moves the text 6 pixels left, and a different string
		// starts over at r0. Once the text has scrolled away it comes back in from the right, so
		// its right edge jumps above r0 to just short of the box's end at 300.
		int r0 = scroll("WW");
		assertEquals(r0 - 6, scroll("WW"));
		assertEquals(r0, scroll("WW "));
		int r = 0;
		for (int i = 0; i < 30 && r <= r0; i++)
			r = scroll("WW ");
		assertTrue(String.valueOf(r), r > 280 && r < 297);
	}

	@Test
	public void textInRectFollowsTheAnchor() {
		// The rectangle spans x 100 to 300 and y 50 to 150. RIGHT|BOTTOM must put the text's last
		// lit column within 5 of the right edge and its last row within 10 of the bottom.
		// HCENTER|TOP must centre it, so left plus right is about 400, and its first lit row must
		// be within 6 of the top.
		short[] r = {100, 50, 200, 100};
		GameUtils.drawTextInRect(g, "MMM", r, Graphics.RIGHT | Graphics.BOTTOM, 0xFFFFFF);
		int[] b = box();
		assertTrue(b[2] <= 300 && b[2] > 295 && b[3] <= 150 && b[3] > 140);
		clear();
		GameUtils.drawTextInRect(g, "MMM", r, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
		b = box();
		assertEquals(400, b[0] + b[2], 3);
		assertTrue(b[1] >= 50 && b[1] < 56);
	}
}
