/*
 * Tests Image creation and Graphics drawing on the screen buffer, reading results back pixel by
 * pixel. Images come from an asset path, PNG bytes, a mutable image, RGB data and transformed
 * regions. screen resets the graphics and fills the whole buffer, so each check starts from a
 * black background. Other tests cover resource lookup, alpha in RGB data, bad data, the eight
 * Sprite transforms, copying mutable images, and anchors with clips.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.plugin.device.MIDPDevice;
import com.nokia.mid.ui.DirectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

/**
 * Job 14: images from assets, bytes, RGB data and other images, drawn on the screen buffer.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
	/**
	 * Opaque ARGB values, as getPixel returns them.
	 */
	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	private static Graphics screen() {
		Graphics g = DeviceManager.device.getGraphics();
		// After resetGraphics the fill comes out black, as the asserts on untouched pixels show.
		g.resetGraphics();
		g.fillRect(0, 0, 400, 240);
		return g;
	}

	private static int px(int x, int y) {
		return MIDPDevice.screenBuffer.getPixel(x, y);
	}

	@Test
	public void imagesAreDrawnOnTheScreenBuffer() throws Exception {
		// The same picture is loaded two ways, from raw asset bytes and through createImage with
		// the path '/_x', and both must draw red.
		byte[] png = AppRun.start().getAssets().open("ab_x.a_b").readAllBytes();
		Graphics g = screen();
		Image asset = Image.createImage("/_x");
		g.drawRegion(asset, 0, 0, 2, 2, 0, 10, 10, 0);
		g.drawRegion(Image.createImage(png, 0, png.length), 1, 1, 1, 1, 0, 20, 10, 0);
		// A 3 by 1 mutable image with only its first pixel filled. Rotated 90 degrees it becomes 1
		// by 3, with the filled pixel black at y 10 and the rest white at y 12.
		Image m = Image.createImage(3, 1);
		m.getGraphics().fillRect(0, 0, 1, 1);
		g.drawRegion(Image.createImage(m, 0, 0, 3, 1, Sprite.TRANS_ROT90), 0, 0, 1, 3, 0, 30, 10, 0);
		g.drawRegion(Image.createRGBImage(new int[] { BLUE }, 1, 1, false), 0, 0, 1, 1, 0, 40, 10, 0);
		assertEquals(RED, px(11, 11));
		assertEquals(RED, px(20, 10));
		assertEquals(Color.BLACK, px(30, 10));
		assertEquals(Color.WHITE, px(30, 12));
		assertEquals(BLUE, px(40, 10));
		g.setColor(0xFFFFFF);
		// The clip ends at y 20, so only the top of the text, whose bottom is anchored at y 30, is
		// drawn. White must appear between rows 0 and 20 and none between 20 and 40.
		g.setClip(0, 0, 200, 20);
		g.drawString("WWWW", 100, 30, Graphics.HCENTER | Graphics.BOTTOM);
		assertTrue(count(0, 20, Color.WHITE) > 0);
		assertEquals(0, count(20, 40, Color.WHITE));
		g.setClip(0, 100, 100, 100);
		// The triangle (0,100), (100,100), (0,200) is filled with half-alpha blue. Pixel 10,110
		// shows about 0x80 blue over black, while 90,190 lies outside the triangle and stays
		// black.
		DirectUtils.getDirectGraphics(g).fillPolygon(new int[] { 0, 100, 0 }, 0, new int[] { 100, 100, 200 }, 0, 3, 0x800000FF);
		assertEquals(0, Color.red(px(10, 110)));
		assertTrue(Math.abs(Color.blue(px(10, 110)) - 0x80) < 8);
		assertEquals(Color.BLACK, px(90, 190));
	}

	/**
	 * Counts exact matches of color in the left 200 columns from row top up to bottom.
	 */
	private static int count(int top, int bottom, int color) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < 200; x++)
				n += px(x, y) == color ? 1 : 0;
		return n;
	}

	@Test
	public void resourceNamesAreRewrittenAndMissingOnesGiveAPlaceholder() throws Exception {
		AppRun.start();
		// 'cha.p.ro' must be found, while a missing name gives null. createImage on a missing name
		// returns a placeholder one pixel high instead of throwing.
		assertNotNull(DeviceManager.device.getResourceAsStream("cha.p.ro"));
		assertNull(DeviceManager.device.getResourceAsStream("none.png"));
		assertEquals(1, Image.createImage("/none.png").getHeight());
	}

	@Test
	public void dataGivesImagesWithAlphaOnlyWhenAskedAndBadDataABlackPixelOrAnError() {
		AppRun.start();
		int[] rgb = { 0x80FF0000 };
		// Without processAlpha the 0x80 alpha is dropped to opaque; with it the pixel keeps
		// 0x80FF0000. Bytes that cannot be decoded give a black pixel from the byte-array
		// overload, but the stream overload throws IOException.
		assertEquals(RED, Image.createRGBImage(rgb, 1, 1, false).getBitmap().getPixel(0, 0));
		assertEquals(0x80FF0000, Image.createRGBImage(rgb, 1, 1, true).getBitmap().getPixel(0, 0));
		byte[] bad = { 1, 2, 3 };
		assertEquals(Color.BLACK, Image.createImage(bad, 0, 3).getBitmap().getPixel(0, 0));
		assertThrows(IOException.class, () -> Image.createImage(new ByteArrayInputStream(bad)));
	}

	@Test
	public void regionsFollowEachTransform() {
		AppRun.start();
		// a b / c d / e f; each transform's first two pixels of the top row
		Image src = Image.createRGBImage(new int[] { 0xa, 0xb, 0xc, 0xd, 0xe, 0xf }, 2, 3, false);
		// Expected first two top-row pixels for transforms 0 to 7 in Sprite's numbering. The first
		// four keep width 2, and the last four rotate by a quarter turn and become 3 wide.
		String[] top = { "ab", "ef", "ba", "fe", "ac", "ec", "bd", "fd" };
		for (int t = 0; t < 8; t++) {
			Bitmap b = Image.createImage(src, 0, 0, 2, 3, t).getBitmap();
			assertEquals("transform " + t, top[t], Integer.toHexString(b.getPixel(0, 0) & 0xF) + Integer.toHexString(b.getPixel(1, 0) & 0xF));
			assertEquals(t < 4 ? 2 : 3, b.getWidth());
		}
		// A 1 by 1 region at (1,1) picks 0xd and returns it opaque. A region reaching past the
		// source's width, or transform 8, throws IllegalArgumentException.
		assertEquals(0xFF00000d, Image.createImage(src, 1, 1, 1, 1, 0).getBitmap().getPixel(0, 0));
		assertThrows(IllegalArgumentException.class, () -> Image.createImage(src, 1, 0, 2, 3, 0));
		assertThrows(IllegalArgumentException.class, () -> Image.createImage(src, 0, 0, 2, 3, 8));
	}

	@Test
	public void aMutableImageIsCopiedIntoAnImmutableOne() {
		AppRun.start();
		// createImage(m) copies a mutable image as it is at the call, so filling m black
		// afterwards leaves the copy white. Passing an immutable image returns that same image,
		// which has no Graphics.
		Image m = Image.createImage(2, 2);
		assertTrue(m.isMutable());
		Image copy = Image.createImage(m);
		m.getGraphics().fillRect(0, 0, 2, 2);
		assertFalse(copy.isMutable());
		assertEquals(Color.WHITE, copy.getBitmap().getPixel(0, 0));
		assertEquals(Color.BLACK, m.getBitmap().getPixel(0, 0));
		assertSame(copy, Image.createImage(copy));
		assertThrows(IllegalStateException.class, copy::getGraphics);
	}

	@Test
	public void clipsGrowAgainAndAnchorsPlaceRegions() {
		AppRun.start();
		Graphics g = screen();
		Image red = Image.createRGBImage(new int[] { RED, RED, RED, RED }, 2, 2, false);
		// Setting 0,0,100,100 after a 1 by 1 clip must give the full 100 by 100 area, not the
		// overlap of the two.
		g.setClip(0, 0, 1, 1);
		g.setClip(0, 0, 100, 100);
		// RIGHT|BOTTOM at 50,50 places the 2 by 2 region at 48 to 49, leaving 50,50 black.
		// HCENTER|VCENTER at 60,60 covers 59 to 60, leaving 61,61 black.
		g.drawRegion(red, 0, 0, 2, 2, 0, 50, 50, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawRegion(red, 0, 0, 2, 2, 0, 60, 60, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(RED, px(48, 48));
		assertEquals(Color.BLACK, px(50, 50));
		assertEquals(RED, px(59, 59));
		assertEquals(Color.BLACK, px(61, 61));
	}
}
