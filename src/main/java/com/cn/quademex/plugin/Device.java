/*
 * Declares the whole emulated MIDP device: image and player factories, graphics flushing and
 * repaints, key and pointer input, display facts, volume and vibration, and lifecycle calls. Other
 * classes reach the loaded device through DeviceManager.device.
 */
package com.cn.quademex.plugin;

import com.cn.quademex.util.SurfaceUpdater;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * The emulated MIDP device that DeviceManager loads; the MIDP classes hand their work to it.
 */
public interface Device {

	void callSerially(Runnable runnable);

	void commandAction(Command command);

	Image createImage(int w, int h, boolean hasAlpha, int fillColor);

	Image createImage(InputStream stream) throws IOException;

	Image createImage(String resourceName) throws IOException;

	Image createImage(Image source);

	/**
	 * AndroidDisplayGraphics.drawRegion calls this for any nonzero transform. It then draws the
	 * whole returned image from its origin and takes the image's width and height as the drawn
	 * size, so the result must hold exactly the transformed region.
	 */
	Image createImage(Image image, int x, int y, int width, int height, int transform);

	Image createImage(byte[] imageData, int imageOffset, int imageLength);

	Player createPlayer(InputStream stream, String type) throws IOException;

	Player createPlayer(String locator) throws IOException;

	Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha);

	void flushGraphics();

	void flushGraphics(int x, int y, int width, int height);

	int getActualKeyState();

	Displayable getCurrentDisplayable();

	void getCurrentPointer(int id, int[] x_grid, int[] y_grid);

	int getDeviceVolume();

	int getGameAction(int keyCode);

	Graphics getGraphics();

	int getHeight();

	int getKeyCode(int gameAction);

	int getKeyCode(String keyName);

	int getKeyInterval();

	String getKeyName(int gameCode) throws IllegalArgumentException;

	String getName();

	InputStream getResourceAsStream(String resourceName) throws IOException;

	int getSoftKeyCode(int type);

	/**
	 * JoyLibView is the SurfaceUpdater shown in this code; its updateSurface locks the surface and
	 * draws the virtual device's layers.
	 */
	SurfaceUpdater getSurfaceUpdater();

	int getWidth();

	boolean hasPointerEvents();

	boolean hasPointerMotionEvents();

	boolean hasRepeatEvents();

	void hideNotify();

	boolean isColor();

	boolean isFullScreenMode();

	void keyPressed(int keyCode);

	/**
	 * KeyStateDaemon calls this from its own thread, once per recorded release, after it clears
	 * the key's physical state at the absolute value of the code.
	 */
	void keyReleased(int keyCode);

	void keyRepeated(int keyCode);

	void mute();

	int numAlphaLevels();

	int numColors();

	void onCreate(Properties properties);

	void onDestroy();

	void onGC();

	Connection open(String target, int accessMode, boolean timeouts) throws IOException;

	void pointer2Pressed(int x, int y);

	void pointer2Released(int x, int y);

	void pointerDragged(int x, int y);

	void pointerNotInRect(int x, int y);

	void pointerPressed(int x, int y);

	void pointerReleased(int x, int y);

	void repaint();

	void repaintClip(int x, int y, int width, int height);

	void serviceRepaints();

	void setDeviceVolume(int volume);

	void showNotify();

	int transNativeKeyCode(int keyCode);

	void unmute();

	void updateDisplayable(Displayable currentDisplayable);

	boolean vibrate(int duration);
}
