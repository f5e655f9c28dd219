package javax.microedition.lcdui;

import android.graphics.Bitmap;

import com.cn.quademex.core.DeviceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image over an Android bitmap. The device makes every image: mutable ones can be drawn on
 * through getGraphics, immutable ones cannot.
 */
public abstract class Image {

	private final Bitmap bitmap;

	protected Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The pixels, for the device's drawing code.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public abstract boolean isMutable();

	public abstract Graphics getGraphics();

	/**
	 * A mutable image, opaque white.
	 */
	public static Image createImage(int width, int height) {
		return DeviceManager.device.createImage(width, height, false, 0xFFFFFFFF);
	}

	public static Image createImage(String name) throws IOException {
		return DeviceManager.device.createImage(name);
	}

	public static Image createImage(InputStream stream) throws IOException {
		return DeviceManager.device.createImage(stream);
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		return DeviceManager.device.createImage(imageData, imageOffset, imageLength);
	}

	public static Image createImage(Image source) {
		return DeviceManager.device.createImage(source);
	}

	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		return DeviceManager.device.createImage(image, x, y, width, height, transform);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return DeviceManager.device.createRGBImage(rgb, width, height, processAlpha);
	}
}
