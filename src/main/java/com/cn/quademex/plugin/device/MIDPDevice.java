/*
 * Runs MIDP applications on Android by implementing Device. onCreate reads configuration
 * properties into capability fields, screen size and a static name-to-key-code table, then builds
 * an off-screen RGB_565 bitmap with a Graphics object that applications draw into; repaint and
 * repaintClip push that bitmap to a SurfaceUpdater view. Android key and pointer events are
 * translated into MIDP key codes, recorded in two bit masks, and forwarded through
 * Display.getCurrentDisplayAccess() only when the current Displayable has type 0 or 1. The class
 * also creates images, media players and connections, and sets the music stream volume. onCreate
 * must run before repainting, sizing or key lookups, because it sets jam, droidlibView, the
 * buffers and the key table; when enabled, a daemon thread (run) forces a surface update after
 * roughly 1.1 seconds without a repaint.
 */
package com.cn.quademex.plugin.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.cn.quademex.core.FeatureManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibView;
import com.cn.quademex.plugin.Device;
import com.cn.quademex.plugin.device.util.AndroidDisplayGraphics;
import com.cn.quademex.plugin.device.util.AndroidFontManager;
import com.cn.quademex.plugin.device.util.AndroidImmutableImage;
import com.cn.quademex.plugin.device.util.AndroidMediaPlayer;
import com.cn.quademex.plugin.device.util.AndroidMutableImage;
import com.cn.quademex.plugin.device.util.NullPlayer;
import com.cn.quademex.plugin.gcf.AndroidFileConnection;
import com.cn.quademex.plugin.gcf.AndroidHttpConnection;
import com.cn.quademex.plugin.gcf.AndroidMessageConnection;
import com.cn.quademex.plugin.gcf.AndroidSocketConnection;
import com.cn.quademex.util.AndroidActivityProxy;
import com.cn.quademex.util.NamedAndSpecialKeys;
import com.cn.quademex.util.Rect;
import com.cn.quademex.util.SurfaceUpdater;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * 
 * @ClassName: MIDPDevice
 * @Description: MIDPDevice 实现
 */
public class MIDPDevice implements Device, NamedAndSpecialKeys, Runnable
{

	/** Defines the Screen buffer object. */
	public static Bitmap								screenBuffer;

	/** Defines the Graphics object. */
	public static Graphics								graphics;

	/**
	 * Prefix of the private files that createPlayer(InputStream, String) writes; tempCount and an
	 * extension are appended, e.g. "temp3.mp3".
	 */
	public static final String							MEDIA_TEMP_FILE				= "temp";

	/**
	 * Static and set by initProperties, either from "screen.width" or from the default display;
	 * onCreate reads it once to size the buffer, while getWidth reads the bitmap itself.
	 */
	public static int									width;

	/**
	 * Filled the same way as width, from "screen.height" or the default display height.
	 */
	public static int									height;

	/**
	 * Bit mask kept by mapAllKeyState; see the layout documented there.
	 */
	private int											actualKeyState;

	/**
	 * One static rectangle reused by repaintClip to avoid allocating per call; run passes whatever
	 * region it last held.
	 */
	private static final Rect							tempClip					= new Rect();

	/**
	 * These defaults stand unless initProperties finds the matching keys.
	 */
	public boolean										isColor						= true;

	public int											numAlphaLevels				= 256;

	public int											numColors					= 256;

	private boolean										hasRepeatEvents				= false;

	/**
	 * Set from "touch_screen"; hasPointerMotionEvents is only read from configuration when this
	 * key exists.
	 */
	private boolean										hasPointerEvents			= false;

	private boolean										fullScreenMode				= true;

	private boolean										hasPointerMotionEvents		= true;

	/** Defines the time interval between key events, default is 200ms. */
	public int											key_interval				= 200;

	/**
	 * Music stream volume read in onCreate and restored by onDestroy.
	 */
	private int											initVolume;

	/**
	 * Last volume applied through setDeviceVolume; unmute reapplies it, and mute leaves it
	 * unchanged.
	 */
	private int											currentVolume;

	/**
	 * While true, setDeviceVolume ignores its argument.
	 */
	private boolean										mute;

	/** Store all game key name and code. */
	private static final HashMap<String, Integer>		KEY_NAME_AND_CODE			= new HashMap<String, Integer>(
																							NAME_KEYS.length);

	/**
	 * Suffix for temp media files, cycling through 0 to 19, so at most twenty file names are used
	 * and old ones are overwritten in turn.
	 */
	private int											tempCount					= 0;

	/**
	 * From "volumecontrol.enable"; when false, setDeviceVolume only chooses between silence and
	 * half the maximum.
	 */
	private boolean										volumeControl				= true;

	/**
	 * Set from "forceRepaint"; decides whether onCreate starts the daemon and keeps run looping,
	 * and onDestroy clears it to end that loop.
	 */
	private boolean										repaintDaemon				= false;

	private JavaApplicationManager						jam;

	/**
	 * Ticks of idle time counted by run every 100 ms and reset by each repaint, so the daemon only
	 * fires when no repaint has happened lately.
	 */
	private int											daemonCount					= 0;

	/**
	 * Game action bits built by keyInput and pushed into the current GameCanvas.
	 */
	private int											gameCanvas_keyState;

	private SurfaceUpdater								droidlibView;

	/**
	 * Spins until the view reports that its repaint has finished, then starts the runnable on a
	 * new thread, so the caller does not wait for the runnable to finish.
	 */
	public void callSerially(Runnable runnable) {
		Log.d(getName(), "callSerially");
		while (!droidlibView.isFinishRepaint()) ;
		new Thread(runnable).start();
	}

	public void commandAction(Command command) {
		Display.getCurrentDisplayAccess().commandAction(command);
	}

	/**
	 * Only positive sizes pass; the fill colour and alpha flag go straight to the mutable image.
	 */
	public Image createImage(int w, int h, boolean hasAlpha, int fillColor) {
		if (w <= 0 || h <= 0)
			throw new java.lang.IllegalArgumentException();
		return new AndroidMutableImage(w, h, hasAlpha, fillColor);
	}

	/**
	 * A null stream gives a 1x1 image instead of an error, but data that BitmapFactory cannot
	 * decode throws IOException.
	 */
	public Image createImage(InputStream stream) throws IOException {
		if (stream == null) {
			return Image.createImage(1, 1);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		if (bitmap == null)
			throw new IOException();
		return new AndroidImmutableImage(bitmap);
	}

	/**
	 * The stream is closed in finally even if decoding throws; a missing resource makes
	 * getResourceAsStream return null, which the stream overload turns into a 1x1 image.
	 */
	public Image createImage(String resourceName) throws IOException {
		if (resourceName == null)
			throw new NullPointerException();
		else {
			InputStream stream = getResourceAsStream(resourceName);
			try {
				return createImage(stream);
			} finally {
				if (stream != null)
					stream.close();
			}
		}
	}

	/**
	 * Mutable images are copied into an immutable one; immutable sources are returned as the same
	 * object. The cast assumes every mutable image is an AndroidMutableImage.
	 */
	public Image createImage(Image source) {
		if (source.isMutable()) {
			return new AndroidImmutableImage((AndroidMutableImage) source);
		} else {
			return source;
		}
	}

	/**
	 * The region must lie inside the source: for a 100x50 image, x=80 with width=30 reaches 110
	 * and is rejected.
	 */
	public Image createImage(Image image, int x, int y, int width, int height, int transform) {
		Log.d(getName(), "createImage part");
		if (image == null)
			throw new NullPointerException();
		if (x + width > image.getWidth() || y + height > image.getHeight() || width <= 0 || height <= 0 || x < 0 || y < 0)
			throw new IllegalArgumentException("Area out of Image");
		Bitmap bitmap;
		if (image.isMutable())
			bitmap = ((AndroidMutableImage) image).getBitmap();
		else
			bitmap = ((AndroidImmutableImage) image).getBitmap();
		// Each transform is pre-applied to a translation matrix, and createBitmap applies the
		// matrix to the cut region; mirrored cases flip x with a -1 scale before rotating by the
		// negative angle.
		Matrix matrix = new Matrix();
		matrix.setTranslate(x, y);
		switch (transform) {
		case Sprite.TRANS_NONE:
			break;
		case Sprite.TRANS_ROT180:
			matrix.preRotate(180F);
			break;
		case Sprite.TRANS_ROT270:
			matrix.preRotate(270F);
			break;
		case Sprite.TRANS_ROT90:
			matrix.preRotate(90F);
			break;
		case Sprite.TRANS_MIRROR:
			matrix.preScale(-1F, 1.0F);
			break;
		case Sprite.TRANS_MIRROR_ROT90:
			matrix.preScale(-1F, 1.0F);
			matrix.preRotate(-90F);
			break;
		case Sprite.TRANS_MIRROR_ROT180:
			matrix.preScale(-1F, 1.0F);
			matrix.preRotate(-180F);
			break;
		case Sprite.TRANS_MIRROR_ROT270:
			matrix.preScale(-1F, 1.0F);
			matrix.preRotate(-270F);
			break;
		// Unknown transform values are rejected before any bitmap is allocated.
		default:
			throw new IllegalArgumentException("Bad transform");
		}
		Bitmap finalBitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
		if (finalBitmap == null) {
			throw new NullPointerException();
		} else {
			return new AndroidImmutableImage(finalBitmap);
		}
	}

	/**
	 * With a 10-byte array, offset 4 and length 7 end at 11 and throw
	 * ArrayIndexOutOfBoundsException; data that does not decode yields a 1x1 opaque black image
	 * instead of an error.
	 */
	public Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		if (imageData == null)
			throw new NullPointerException();
		if (imageOffset < 0 || imageLength < 0 || imageData.length < 0)
			throw new IllegalArgumentException();
		if (imageOffset + imageLength > imageData.length)
			throw new ArrayIndexOutOfBoundsException();
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xff000000);
		}
		return new AndroidImmutableImage(bitmap);
	}

	/**
	 * The extension is chosen by substring in the order mid, mpeg, amr, wav, so "audio/mpeg" gives
	 * ".mp3"; an unmatched type returns NullPlayer without reading the stream, and a null stream
	 * throws IOException. The data is copied to a private file, then reopened as a file descriptor
	 * for MediaPlayer.
	 */
	public Player createPlayer(InputStream stream, String type) throws IOException {
		AndroidMediaPlayer result;
		Activity activity = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity();
		String fileName = "";
		Log.d(getName(), "Create a player " + type + ".");
		if (stream != null) {
			if (type.indexOf("mid") != -1) {
				fileName = ".mid";
			} else if (type.indexOf("mpeg") != -1) {
				fileName = ".mp3";
			} else if (type.indexOf("amr") != -1) {
				fileName = ".amr";
			} else if (type.indexOf("wav") != -1) {
				fileName = ".wav";
			} else {
				return new NullPlayer();
			}
			FileOutputStream fos;
			// The same name is rebuilt below to read the file back, so tempCount must not change
			// between the write and the read.
			fos = activity.openFileOutput(MEDIA_TEMP_FILE + tempCount + fileName, Context.MODE_PRIVATE);
			byte[] buff = new byte[256];
			int len = 0;
			try {
				// Copies in 256-byte chunks until read returns 0 or -1.
				while ((len = stream.read(buff)) > 0) {
					fos.write(buff, 0, len);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} else {
			throw new IOException();
		}

		MediaPlayer mp = new MediaPlayer();
		try {
			// The file openFileOutput wrote is private, so the player gets it as a descriptor opened
			// here.
			FileInputStream fis = activity.openFileInput(MEDIA_TEMP_FILE + tempCount + fileName);
			try {
				mp.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Advanced only after the data source is set; at 19 it goes to 20 and wraps to 0, so
			// the next player reuses the "temp0" name.
			tempCount++;
			if (tempCount >= 20) {
				tempCount = 0;
			}
			result = new AndroidMediaPlayer(mp);
			result.setContentType(type);
		} catch (Exception e) {
			mp.release();
			throw new MediaException();
		}
		return result;
	}

	/**
	 * The locator's ending picks the content type: "/sound/bg.mid" gives "audio/midi" and, after
	 * its leading slash is dropped, is opened as the asset "sound/bg.mid". An unknown ending
	 * releases the player and returns NullPlayer.
	 */
	public Player createPlayer(String locator) throws IOException {
		Log.d(getName(), "Create a player " + locator + ".");
		MediaPlayer mp = new MediaPlayer();
		try {
			String mediaType;
			if (locator.endsWith(".mid") || locator.endsWith(".midi")) {
				mediaType = "audio/midi";
			} else if (locator.endsWith(".wav")) {
				mediaType = "audio/x-wav";
			} else if (locator.endsWith(".mpeg") || locator.endsWith(".mp3")) {
				mediaType = "audio/mpeg";
			} else if (locator.endsWith(".amr")) {
				mediaType = "audio/amr";
			} else {
				mp.release();
				return new NullPlayer();
			}
			if (locator.startsWith("/")) {
				locator = locator.substring(1);
			}
			AssetFileDescriptor afd = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getAssets().openFd(locator);
			try {
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				// The descriptor is closed once the player holds the data source, or failed to.
				afd.close();
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AndroidMediaPlayer result = new AndroidMediaPlayer(mp);
			result.setContentType(mediaType);
			return result;
		} catch (Exception e) {
			mp.release();
			throw new MediaException();
		}
	}

	/**
	 * Without processAlpha the pixels are copied with alpha forced opaque, e.g. 0x00123456 becomes
	 * 0xff123456; with processAlpha the caller's array is passed straight to createBitmap.
	 */
	public Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		Log.d(getName(), "createRGBImage." + width + " " + height);
		if (rgb == null)
			throw new NullPointerException();
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException();
		int opaque_rgb[];
		if (!processAlpha) {
			opaque_rgb = new int[rgb.length];
			for (int i = 0; i < rgb.length; i++)
				opaque_rgb[i] = 0xff000000 | 0xffffff & rgb[i];

		} else {
			opaque_rgb = rgb;
		}
		Bitmap bitmap = Bitmap.createBitmap(opaque_rgb, width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null)
			throw new NullPointerException();
		return new AndroidImmutableImage(bitmap);
	}

	/**
	 * serviceRepaints does nothing, so the effect is a full-surface repaint.
	 */
	public void flushGraphics() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Goes through repaintClip, which falls back to a full update when the region covers the whole
	 * buffer.
	 */
	public void flushGraphics(int x, int y, int width, int height) {
		repaintClip(x, y, width, height);
		serviceRepaints();
	}

	public int getActualKeyState() {
		return actualKeyState;
	}

	public Displayable getCurrentDisplayable() {
		return Display.getCurrentDisplayAccess().getCurrent();
	}

	/**
	 * The arrays are filled only for displayable types 0 and 1; for other types, or with no
	 * current displayable, they are left untouched.
	 */
	public void getCurrentPointer(int id, int[] x_grid, int[] y_grid) {
		if (getCurrentDisplayable() != null) {
			if (getCurrentDisplayable().getDisplayableType() == 0 || getCurrentDisplayable().getDisplayableType() == 1)
				Display.getCurrentDisplayAccess().getCurrentPointer(id, x_grid, y_grid);
		}
	}

	public int getDeviceVolume() {
		return currentVolume;
	}

	/**
	 * Compares against the configured codes in the order UP, DOWN, LEFT, RIGHT, FIRE, GAME_A to
	 * GAME_D; unconfigured names are skipped, the first match wins when two names share a code,
	 * and no match returns 0.
	 */
	public int getGameAction(int keyCode) {
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[0]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[0]))
			return Canvas.UP;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[1]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[1]))
			return Canvas.DOWN;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[2]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[2]))
			return Canvas.LEFT;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[3]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[3]))
			return Canvas.RIGHT;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[4]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[4]))
			return Canvas.FIRE;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[5]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[5]))
			return Canvas.GAME_A;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[6]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[6]))
			return Canvas.GAME_B;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[7]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[7]))
			return Canvas.GAME_C;
		if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[8]) && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[8]))
			return Canvas.GAME_D;
		else
			return 0;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	/**
	 * Reads the buffer, so it is only valid after initScreenBuffers has run.
	 */
	public int getHeight() {
		return screenBuffer.getHeight();
	}

	/**
	 * Reverse of getGameAction; any value that is not one of the nine game actions is returned
	 * unchanged.
	 */
	public int getKeyCode(int gameAction) {
		if (gameAction == Canvas.UP) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[0]);
		} else if (gameAction == Canvas.DOWN) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[1]);
		} else if (gameAction == Canvas.LEFT) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[2]);
		} else if (gameAction == Canvas.RIGHT) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[3]);
		} else if (gameAction == Canvas.FIRE) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[4]);
		} else if (gameAction == Canvas.GAME_A) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[5]);
		} else if (gameAction == Canvas.GAME_B) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[6]);
		} else if (gameAction == Canvas.GAME_C) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[7]);
		} else if (gameAction == Canvas.GAME_D) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[8]);
		} else {
			return gameAction;
		}
	}

	/**
	 * An unknown name returns 65535 instead of throwing.
	 */
	public int getKeyCode(String keyName) {
		if (KEY_NAME_AND_CODE.containsKey(keyName)) {
			return KEY_NAME_AND_CODE.get(keyName);
		}
		return 65535;
	}

	public int getKeyInterval()
	{
		return key_interval;
	}

	/**
	 * The first five configured codes are checked before the number, star and pound keys, so a
	 * configured code equal to a digit code gets the configured name; anything else gives an empty
	 * string.
	 */
	public String getKeyName(int gameCode) throws IllegalArgumentException
	{
		if (gameCode == KEY_NAME_AND_CODE.get(NAME_KEYS[0])) {
			return NAME_KEYS[0];
		} else if (gameCode == KEY_NAME_AND_CODE.get(NAME_KEYS[1])) {
			return NAME_KEYS[1];
		} else if (gameCode == KEY_NAME_AND_CODE.get(NAME_KEYS[2])) {
			return NAME_KEYS[2];
		} else if (gameCode == KEY_NAME_AND_CODE.get(NAME_KEYS[3])) {
			return NAME_KEYS[3];
		} else if (gameCode == KEY_NAME_AND_CODE.get(NAME_KEYS[4])) {
			return NAME_KEYS[4];
		}

		switch (gameCode)
		{
		case Canvas.KEY_NUM0:
			return "KEY_NUM0";
		case Canvas.KEY_NUM1:
			return "KEY_NUM1";
		case Canvas.KEY_NUM2:
			return "KEY_NUM2";
		case Canvas.KEY_NUM3:
			return "KEY_NUM3";
		case Canvas.KEY_NUM4:
			return "KEY_NUM4";
		case Canvas.KEY_NUM5:
			return "KEY_NUM5";
		case Canvas.KEY_NUM6:
			return "KEY_NUM6";
		case Canvas.KEY_NUM7:
			return "KEY_NUM7";
		case Canvas.KEY_NUM8:
			return "KEY_NUM8";
		case Canvas.KEY_NUM9:
			return "KEY_NUM9";
		case Canvas.KEY_POUND:
			return "KEY_POUND";
		case Canvas.KEY_STAR:
			return "KEY_STAR";
		default:
			return "";
		}
	}

	public String getName() {
		return "MIDPDevice";
	}

	/**
	 * Normalises the name, then opens it from the app's assets; a missing asset is logged and null
	 * is returned instead of throwing.
	 */
	public InputStream getResourceAsStream(String resourceName) throws IOException {
		if (resourceName == null) {
			throw new IOException("Can't load resource noname.");
		}
		InputStream result = null;
		AssetManager am = null;
		Log.d(getName(), "Load assert " + resourceName + " .");
		// A name without a dot gets ".a_b" appended ("map" becomes "map.a_b"); with more than one
		// dot, only the second dot is removed ("a.b.c" becomes "a.bc").
		int start = resourceName.indexOf('.');
		if (start == -1) {
			resourceName += ".a_b";
			Log.d(getName(), "No extension file. " + "Append 'a_b' for extension name.");
		} else {
			start++;
			int end = resourceName.indexOf('.', start);
			if (end != -1) {
				resourceName = resourceName.substring(0, end) + resourceName.substring(end + 1);
				Log.d(getName(), "More than 1 extension name. " + "Cut off the 2nd extension name.");
			}
		}
		// Leading slashes are counted and stripped, and the method calls itself again, so the
		// stripped name also passes through the extension step and the underscore step.
		if (resourceName.charAt(0) == '/') {
			int i = 0;
			do {
				if (i >= resourceName.length()) {
					i = 0;
					break;
				}
				if (resourceName.charAt(i) != '/') {
					break;
				}
				i++;
			} while (true);
			resourceName = resourceName.substring(i);
			return getResourceAsStream(resourceName);
		}
		// A leading underscore gets "ab" prepended, e.g. "_x.png" becomes "ab_x.png".
		if (resourceName.charAt(0) == '_') {
			resourceName = "ab" + resourceName;
		}
		// Every exception from the asset lookup is caught and logged, leaving result null.
		try {
			am = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getAssets();
			result = am.open(resourceName);
		} catch (Exception e) {
			Log.w(getName(), "Can't load resource:" + resourceName + " is not exist.");
		}
		if (result == null) {
			Log.w(getName(), "Load assert " + resourceName + " failed.");
		} else {
			Log.d(getName(), "Load assert " + resourceName + " success.");
		}
		return result;
	}

	/**
	 * Type 1 maps to NAME_KEYS[9] and type 2 to NAME_KEYS[10]; any other type, or a soft key with
	 * no configured code, returns 0.
	 */
	public int getSoftKeyCode(int type) {
		if (type == 1 && KEY_NAME_AND_CODE.containsKey(NAME_KEYS[9])) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[9]);
		} else if (type == 2 && KEY_NAME_AND_CODE.containsKey(NAME_KEYS[10])) {
			return KEY_NAME_AND_CODE.get(NAME_KEYS[10]);
		} else {
			return 0;
		}
	}

	public SurfaceUpdater getSurfaceUpdater()
	{
		return droidlibView;
	}

	public int getWidth() {
		return screenBuffer.getWidth();
	}

	public boolean hasPointerEvents() {
		return hasPointerEvents;
	}

	public boolean hasPointerMotionEvents() {
		return hasPointerMotionEvents;
	}

	public boolean hasRepeatEvents() {
		return hasRepeatEvents;
	}

	public void hideNotify() {
		if (getCurrentDisplayable() != null)
			Display.getCurrentDisplayAccess().hideNotify();
	}

	/**
	 * RGB_565 has no alpha channel, so the screen buffer is always opaque; both statics are
	 * replaced, so any previously drawn content is dropped.
	 */
	public void initScreenBuffers(int width, int height) {
		screenBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Log.d(getName(), "Screen buffer created .");
		graphics = new AndroidDisplayGraphics(screenBuffer);
		Log.d(getName(), "Buffer graphics created .");
	}

	public boolean isColor() {
		return isColor;
	}

	public boolean isFullScreenMode() {
		return fullScreenMode;
	}

	/**
	 * Keeps one bit per game action at position gameAction, so FIRE (8) is 0x100. A press sets the
	 * bit; a release clears it. Other type values leave the state unchanged.
	 */
	protected final int keyInput(int gameAction, int type) {
		if (type == 0) {
			// Only the nine game actions change a bit, so the 0 that getGameAction returns for
			// unmapped keys leaves the state as it was.
			if (gameAction == Canvas.UP || gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.FIRE || gameAction == Canvas.GAME_A || gameAction == Canvas.GAME_B
					|| gameAction == Canvas.GAME_C || gameAction == Canvas.GAME_D)
				gameCanvas_keyState |= 1 << gameAction;
		} else if (type == 1) {
			if (gameAction == Canvas.UP || gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.FIRE || gameAction == Canvas.GAME_A || gameAction == Canvas.GAME_B
					|| gameAction == Canvas.GAME_C || gameAction == Canvas.GAME_D)
				gameCanvas_keyState &= ~(1 << gameAction);
		}
		return gameCanvas_keyState;
	}

	/**
	 * Bit layout of actualKeyState: 0 to 9 the number keys, 10 star, 11 pound, 12 up, 13 left, 14
	 * right, 15 down, 16 fire, 17 and 18 the two soft keys. A press sets the bit and a release
	 * clears it.
	 */
	private final void mapAllKeyState(int keyCode, int type, int gameCode) {
		// Soft keys are tested first, so a code configured as a soft key gets bit 17 or 18 even if
		// it also matches a game action. Otherwise a non-zero game action is used in place of the
		// raw code: a key mapped to DOWN sets bit 15 (0x8000). Codes matching no case return
		// without a change.
		int i = -1;
		if (keyCode == getSoftKeyCode(1)) {
			i = 17;
		} else if (keyCode == getSoftKeyCode(2)) {
			i = 18;
		} else {
			switch (gameCode != 0 ? gameCode : keyCode)
			{
			case Canvas.UP:
				i = 12;
				break;
			case Canvas.DOWN:
				i = 15;
				break;
			case Canvas.FIRE:
				i = 16;
				break;
			case Canvas.LEFT:
				i = 13;
				break;
			case Canvas.RIGHT:
				i = 14;
				break;
			case Canvas.KEY_NUM0:
				i = 0x0;
				break;
			case Canvas.KEY_NUM1:
				i = 0x1;
				break;
			case Canvas.KEY_NUM2:
				i = 0x2;
				break;
			case Canvas.KEY_NUM3:
				i = 0x3;
				break;
			case Canvas.KEY_NUM4:
				i = 0x4;
				break;
			case Canvas.KEY_NUM5:
				i = 0x5;
				break;
			case Canvas.KEY_NUM6:
				i = 0x6;
				break;
			case Canvas.KEY_NUM7:
				i = 0x7;
				break;
			case Canvas.KEY_NUM8:
				i = 0x8;
				break;
			case Canvas.KEY_NUM9:
				i = 0x9;
				break;
			case Canvas.KEY_STAR:
				i = 10;
				break;
			case Canvas.KEY_POUND:
				i = 11;
				break;
			default:
				return;
			}
		}
		if (i == -1)
			return;
		if (type == 0)
			actualKeyState |= 1 << i;
		else
			actualKeyState &= ~(1 << i);
	}

	/**
	 * Key bits are updated and pushed to the GameCanvas before the press is forwarded, so the
	 * application's handler already sees the new state from getKeyStates. The cast assumes type 1
	 * is always a GameCanvas.
	 */
	public void keyPressed(int keyCode) {
		if (getCurrentDisplayable() != null) {
			int gameAction = getGameAction(keyCode);
			mapAllKeyState(keyCode, 0, gameAction);
			if (getCurrentDisplayable().getDisplayableType() == 1)
			{
				((GameCanvas) getCurrentDisplayable()).setKeyStates(keyInput(gameAction, 0));
			}
			if (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0)
				Display.getCurrentDisplayAccess().keyPressed(keyCode);
		}
	}

	/**
	 * Mirrors keyPressed with type 1, which clears the bits set by the press.
	 */
	public void keyReleased(int keyCode) {
		if (getCurrentDisplayable() != null) {
			int gameAction = getGameAction(keyCode);
			mapAllKeyState(keyCode, 1, gameAction);
			if (getCurrentDisplayable().getDisplayableType() == 1)
			{
				((GameCanvas) getCurrentDisplayable()).setKeyStates(keyInput(gameAction, 1));
			}
			if (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0)
				Display.getCurrentDisplayAccess().keyReleased(keyCode);
		}
	}

	/**
	 * Repeats are forwarded only; neither key state mask changes.
	 */
	public void keyRepeated(int keyCode) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 0 || getCurrentDisplayable().getDisplayableType() == 1))
			Display.getCurrentDisplayAccess().keyRepeated(keyCode);
	}

	/**
	 * Silences the stream but keeps currentVolume, so unmute can restore the previous level.
	 */
	public void mute() {
		mute = true;
		setMPVolume(0);
	}

	public int numAlphaLevels() {
		return numAlphaLevels;
	}

	public int numColors() {
		return numColors;
	}

	/**
	 * 统一处理内部初始化
	 * 
	 * @param properties
	 *            配置文件
	 */
	public void onCreate(Properties properties) {
		// The order matters: initProperties sets width and height before initScreenBuffers uses
		// them, and JoyLibView.virtualScreen is assigned only after the buffer exists.
		jam = JavaApplicationManager.getInstance();
		initVolume = jam.getAndroidActivityProxy().getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
		currentVolume = initVolume;
		droidlibView = new JoyLibView(JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity());
		Log.d(getName(), "SurfaceUpdater is created .");

		initProperties(properties);
		initScreenBuffers(width, height);
		deviceSpecificationInit();
		JoyLibView.virtualScreen = screenBuffer;
		// The repaint daemon runs as this object's run method on its own thread, and only when
		// "forceRepaint" was true.
		if (repaintDaemon)
		{
			new Thread(this).start();
		}
		System.gc();
	}

	/** Logs whether the SIM card is ready. */
	private void deviceSpecificationInit()
	{
		if (JavaApplicationManager.getInstance().getAndroidActivityProxy().getTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_READY)
		{
			Log.d(getName(), "Sim state ready.");
		}
	}

	/**
	 * Restores the volume captured in onCreate, cancels notification 254, and clears repaintDaemon
	 * so the daemon loop exits after its current 100 ms sleep.
	 */
	public void onDestroy() {
		setMPVolume(initVolume);
		JavaApplicationManager.getInstance().getAndroidActivityProxy().getNotificationManager().cancel(254);
		repaintDaemon = false;
	}

	private int gcCount = 0;

	/**
	 * Requests a collection on every 1000th call only; the counter then starts again from zero.
	 */
	public void onGC() {
		gcCount++;
		if (gcCount == 1000) {
			gcCount = 0;
			System.gc();
		}
	}

	private int getMaxMPVolume() {
		return JavaApplicationManager.getInstance().getAndroidActivityProxy().getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * One try block covers every key, so a value that fails to parse stops the method there: all
	 * later settings, including the key mappings, keep their previous values.
	 */
	private void initProperties(Properties config) {
		try {
			if (config.containsKey("screen.fullscreen")) {
				fullScreenMode = Boolean.parseBoolean(config.getProperty("screen.fullscreen"));
				Log.d(getName(), "Set fullscreen " + fullScreenMode);
			}
			if (config.containsKey("screen.width")) {
				width = Integer.parseInt(config.getProperty("screen.width"));
				Log.d(getName(), "Set screen width " + width);
			} else {
				width = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getWindowManager().getDefaultDisplay().getWidth();
			}
			if (config.containsKey("screen.height")) {
				height = Integer.parseInt(config.getProperty("screen.height"));
				Log.d(getName(), "Set screen height " + height);
			} else {
				height = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getWindowManager().getDefaultDisplay().getHeight();
			}
			if (config.containsKey("colorCount")) {
				numColors = Integer.parseInt(config.getProperty("colorCount"));
				Log.d(getName(), "Set colorCount " + numColors);
			}
			if (config.containsKey("isColor")) {
				isColor = Boolean.parseBoolean(config.getProperty("isColor"));
				Log.d(getName(), "Set isColor " + isColor);
			}
			if (config.containsKey("touch_screen")) {
				hasPointerEvents = Boolean.parseBoolean(config.getProperty("touch_screen"));
				Log.d(getName(), "Set touch_screen " + hasPointerEvents);
				if (config.containsKey("touch_screen.drag")) {
					hasPointerMotionEvents = Boolean.parseBoolean(config.getProperty("touch_screen.drag"));
					Log.d(getName(), "Set touch_screen drag" + hasPointerMotionEvents);
				}
			}
			if (config.containsKey("keyRepeatEvents")) {
				hasRepeatEvents = Boolean.parseBoolean(config.getProperty("keyRepeatEvents"));
				Log.d(getName(), "Set keyRepeatEvents " + hasRepeatEvents);
			}
			if (config.containsKey("alphaLevelCount")) {
				numAlphaLevels = Integer.parseInt(config.getProperty("alphaLevelCount"));
				Log.d(getName(), "Set alphaLevelCount " + numAlphaLevels);
			}
			if (config.containsKey("key.interval")) {
				key_interval = Integer.parseInt(config.getProperty("key.interval"));
				Log.d(getName(), "Set key.interval " + key_interval);
			}
			if (config.containsKey("forceRepaint")) {
				repaintDaemon = Boolean.parseBoolean(config.getProperty("forceRepaint"));
				Log.d(getName(), "Set forceRepaint " + repaintDaemon);
			}
			if (config.containsKey("font.size.large")) {
				AndroidFontManager.SIZE_LARGE = Integer.parseInt(config.getProperty("font.size.large"));
				Log.d(getName(), "Set font.size.large " + AndroidFontManager.SIZE_LARGE);
			}
			if (config.containsKey("font.size.medium")) {
				AndroidFontManager.SIZE_MEDIUM = Integer.parseInt(config.getProperty("font.size.medium"));
				Log.d(getName(), "Set font.size.medium " + AndroidFontManager.SIZE_MEDIUM);
			}
			if (config.containsKey("font.size.small")) {
				AndroidFontManager.SIZE_SMALL = Integer.parseInt(config.getProperty("font.size.small"));
				Log.d(getName(), "Set font.size.small " + AndroidFontManager.SIZE_SMALL);
			}
			if (config.containsKey("volumecontrol.enable")) {
				volumeControl = Boolean.parseBoolean(config.getProperty("volumecontrol.enable"));
				Log.d(getName(), "Set volumecontrol.enable " + volumeControl);
			}
			// Each configuration entry is also copied into the system properties; the casts assume
			// string keys.
			for (Object key : config.keySet()) {
				System.setProperty((String) key, config.getProperty((String) key));
			}

			// Load all keys setting
			for (int i = 0; i < 10; i++) {
				if (config.containsKey("key." + i)) {
					int code = Integer.parseInt(config.getProperty("key." + i).trim());
					KEY_NAME_AND_CODE.put("NUM_" + i, code);
				}
			}
			// Named and special keys are read from "key." plus the name; a repeated onCreate
			// overwrites entries but never removes them from the static map.
			for (int i = 0; i < NAME_KEYS.length; i++) {
				if (config.containsKey("key." + NAME_KEYS[i])) {
					int code = Integer.parseInt(config.getProperty("key." + NAME_KEYS[i]).trim());
					KEY_NAME_AND_CODE.put(NAME_KEYS[i], code);
				}
			}
			for (int i = 0; i < SPECIAL_KEYS.length; i++) {
				if (config.containsKey("key." + SPECIAL_KEYS[i])) {
					int code = Integer.parseInt(config.getProperty("key." + SPECIAL_KEYS[i]).trim());
					KEY_NAME_AND_CODE.put(SPECIAL_KEYS[i], code);
				}
			}
		} catch (Exception e) {
			Log.w(getName(), "Device property exception. " + e.getMessage());
		}
	}

	public Connection open(String target, int accessMode, boolean timeouts) throws IOException {
		Log.d(getName(), "Connector open " + target + ".");
		target = target.trim();
		Connection result;
		if (target.startsWith("http://")) {
			result = new AndroidHttpConnection(target, accessMode, timeouts);
		} else if (target.startsWith("sms:"))
		{
			result = new AndroidMessageConnection(target);
		} else if (target.startsWith("socket://")) {
			result = new AndroidSocketConnection(target, accessMode, timeouts);
		} else if (target.startsWith("file:")) {
			result = new AndroidFileConnection(target, accessMode);
		} else {
			throw new IOException("Unkown protocol:" + target);
		}
		return result;
	}

	/**
	 * Like every pointer method here, this forwards only for displayable types 0 and 1 and does
	 * nothing with no current displayable.
	 */
	public void pointer2Pressed(int x, int y) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointer2Pressed(x, y);
	}

	public void pointer2Released(int x, int y) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointer2Released(x, y);
	}

	/**
	 * 使用{@link DisplayAccess#pointerDragged(int, int)}仅处理一个触点事件。
	 * 
	 * @param x
	 *            触点坐标X
	 * @param y
	 *            触点坐标Y
	 */
	public void pointerDragged(int x, int y) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointerDragged(x, y);
	}

	/**
	 * Forwarded under the same type 0 or 1 check as the other pointer events.
	 */
	public void pointerNotInRect(int x, int y) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointerNotInRect(x, y);
	}

	/**
	 * 使用{@link DisplayAccess#pointerPressed(int, int)}仅处理一个触点事件。
	 * 
	 * @param x
	 *            触点坐标X
	 * @param y
	 *            触点坐标Y
	 */
	public void pointerPressed(int x, int y) {

		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointerPressed(x, y);
	}

	/**
	 * 使用{@link DisplayAccess#pointerReleased(int, int)}仅处理一个触点事件。
	 * 
	 * @param x
	 *            触点坐标X
	 * @param y
	 *            触点坐标Y
	 */
	public void pointerReleased(int x, int y) {
		if (getCurrentDisplayable() != null && (getCurrentDisplayable().getDisplayableType() == 1 || getCurrentDisplayable().getDisplayableType() == 0))
			Display.getCurrentDisplayAccess().pointerReleased(x, y);
	}

	/**
	 * Resets the state of the shared buffer graphics; updateDisplayable calls it before a canvas
	 * redraws.
	 */
	public void refreshScreenBuffer() {
		graphics.resetGraphics();
	}

	/**
	 * A null region updates the whole surface; resetting daemonCount postpones the daemon's forced
	 * update.
	 */
	public void repaint() {
		// No update when the application is destroyed or paused.
		if (!jam.isDestroyed() && !jam.isPaused()) {
			droidlibView.updateSurface(null);
			daemonCount = 0;
		}
	}

	/**
	 * A region covering the whole buffer is sent as null, as repaint does; otherwise x, y, width
	 * and height become edges, e.g. (10, 20, 30, 40) gives left 10, top 20, right 40, bottom 60.
	 * daemonCount is reset even while the application is paused or destroyed.
	 */
	public void repaintClip(int x, int y, int width, int height) {
		if (!jam.isDestroyed() && !jam.isPaused()) {
			if (x == 0 && y == 0 && width == getWidth() && height == getHeight()) {
				droidlibView.updateSurface(null);
			} else {
				tempClip.left = x;
				tempClip.top = y;
				tempClip.right = x + width;
				tempClip.bottom = y + height;
				droidlibView.updateSurface(tempClip);
			}
			daemonCount = 0;
		}
		daemonCount = 0;
	}

	/**
	 * Wakes every 100 ms; once more than ten ticks pass without a repaint (about 1.1 seconds) it
	 * updates the region last stored in tempClip and starts counting again.
	 */
	public void run() {
		Log.d(getName(), "Repaint Daemon thread start...");
		while (repaintDaemon) {
			if (daemonCount > 10) {
				droidlibView.updateSurface(tempClip);
				daemonCount = 0;
			}
			daemonCount++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing, so flushGraphics relies on repaint and repaintClip alone.
	 */
	public void serviceRepaints() {

	}

	/**
	 * Ignored while muted. With volume control on, the exact value is applied; with it off, 0
	 * stays 0 and any other value becomes half the maximum, e.g. 7 for a maximum of 15.
	 */
	public void setDeviceVolume(int volume) {
		if (!mute)
			if (volumeControl) {
				currentVolume = volume;
				setMPVolume(currentVolume);
			} else {
				if (volume == 0) {
					currentVolume = 0;
				} else {
					currentVolume = getMaxMPVolume() / 2;
				}
				setMPVolume(currentVolume);
			}
	}

	/**
	 * Sets the music stream level with FLAG_VIBRATE; callers pass levels on the AudioManager
	 * scale.
	 */
	private void setMPVolume(int volume) {
		Log.d(getName(), "Set volume to " + volume);
		JavaApplicationManager.getInstance().getAndroidActivityProxy().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
	}

	public void showNotify() {
		if (getCurrentDisplayable() != null)
			Display.getCurrentDisplayAccess().showNotify();
	}

	/**
	 * 转换Android本地按键值到模拟器按键。
	 */
	public int transNativeKeyCode(int keyCode) {
		// Digits, star and pound map to the Canvas KEY_NUM, KEY_STAR and KEY_POUND codes. Unmapped
		// keys return 0.
		int code = 0;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_0:
			code = Canvas.KEY_NUM0;
			break;
		case KeyEvent.KEYCODE_1:
			code = Canvas.KEY_NUM1;
			break;
		case KeyEvent.KEYCODE_2:
			code = Canvas.KEY_NUM2;
			break;
		case KeyEvent.KEYCODE_3:
			code = Canvas.KEY_NUM3;
			break;
		case KeyEvent.KEYCODE_4:
			code = Canvas.KEY_NUM4;
			break;
		case KeyEvent.KEYCODE_5:
			code = Canvas.KEY_NUM5;
			break;
		case KeyEvent.KEYCODE_6:
			code = Canvas.KEY_NUM6;
			break;
		case KeyEvent.KEYCODE_7:
			code = Canvas.KEY_NUM7;
			break;
		case KeyEvent.KEYCODE_8:
			code = Canvas.KEY_NUM8;
			break;
		case KeyEvent.KEYCODE_9:
			code = Canvas.KEY_NUM9;
			break;
		case KeyEvent.KEYCODE_STAR:
			code = Canvas.KEY_STAR;
			break;
		case KeyEvent.KEYCODE_POUND:
			code = Canvas.KEY_POUND;
			break;
		// The D-pad keys and centre use the configured codes for NAME_KEYS[0] to [4], and those
		// lookups are unboxed, so these entries need to be configured.
		case KeyEvent.KEYCODE_DPAD_UP:
			code = KEY_NAME_AND_CODE.get(NAME_KEYS[0]);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			code = KEY_NAME_AND_CODE.get(NAME_KEYS[1]);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			code = KEY_NAME_AND_CODE.get(NAME_KEYS[2]);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			code = KEY_NAME_AND_CODE.get(NAME_KEYS[3]);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			code = KEY_NAME_AND_CODE.get(NAME_KEYS[4]);
			break;
		// Back maps to soft key 2 and Enter to soft key 1; either gives 0 when that soft key is
		// not configured.
		case KeyEvent.KEYCODE_BACK:
			code = getSoftKeyCode(2);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			code = 81;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			code = 82;
			break;
		case KeyEvent.KEYCODE_ENTER:
			code = getSoftKeyCode(1);
			break;
		default:
			break;
		}
		return code;
	}

	/**
	 * Clears the flag and reapplies the level last chosen through setDeviceVolume.
	 */
	public void unmute() {
		mute = false;
		setMPVolume(currentVolume);
	}

	/**
	 * For types 0 and 1 the content view switches to the surface view when it is not already
	 * current, the buffer graphics are reset, and the canvas is redrawn: through the display for
	 * type 0 and through flushGraphics for type 1. Types 2 to 4 show the Screen's own view.
	 * FeatureManager.onEvent runs on every call, including a null displayable.
	 */
	public void updateDisplayable(final Displayable currentDisplayable) {
		if (currentDisplayable != null) {
			final AndroidActivityProxy androidProxy = JavaApplicationManager.getInstance().getAndroidActivityProxy();
			switch (currentDisplayable.getDisplayableType())
			{
			case 0:
				if (androidProxy.getCurrentView() != droidlibView) {
					currentDisplayable.setView(droidlibView.getSurfaceView());
					androidProxy.changeContentView(droidlibView.getSurfaceView());
				}
				refreshScreenBuffer();
				Display.getCurrentDisplayAccess().repaint();
				Log.d(getName(), currentDisplayable.getClass().getName() + ":Canvas" + " is set current.");
				break;
			case 1:
				if (androidProxy.getCurrentView() != droidlibView) {
					currentDisplayable.setView(droidlibView.getSurfaceView());
					androidProxy.changeContentView(droidlibView.getSurfaceView());
				}
				refreshScreenBuffer();
				flushGraphics();
				Log.d(getName(), currentDisplayable.getClass().getName() + ":GameCanvas" + " is set current.");
				break;
			case 5:
				final Alert alert = (Alert) currentDisplayable;
				final View contents = alert.getView();
				final String title = alert.getTitle();
				final AlertType type = alert.getType();
				final int timeout = alert.getTimeout();
				// The dialog is built on the calling thread but shown through the handler, and
				// only when the alert has a title.
				final AlertDialog builder = new AlertDialog.Builder(JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity()).create();
				androidProxy.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (title != null) {
							builder.setTitle(title);
							builder.setView(contents);
							builder.show();
						}
					}
				});
				// A FOREVER alert is never dismissed here, and a confirmation, warning or alarm
				// alert with timeout 0 is not dismissed either. Otherwise the dialog closes after
				// the larger of the timeout and the default timeout: with 1000 and a default of
				// 2000, it closes after 2000 ms.
				if (timeout != Alert.FOREVER) {
					if (type == AlertType.CONFIRMATION || type == AlertType.WARNING || type == AlertType.ALARM) {
						if (alert.getTimeout() != 0) {
							androidProxy.getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									builder.dismiss();
								}
							}, alert.getTimeout() <= alert.getDefaultTimeout() ? alert.getDefaultTimeout() : alert.getTimeout());
						}
					} else {
							androidProxy.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								builder.dismiss();
							}
						}, alert.getTimeout() <= alert.getDefaultTimeout() ? alert.getDefaultTimeout() : alert.getTimeout());
					}
				}
				Log.d(getName(), currentDisplayable.getClass().getName() + " is set current.");
				break;
			case 2:
			case 3:
			case 4:
				androidProxy.changeContentView(((Screen) currentDisplayable).getView());
				Log.d(getName(), currentDisplayable.getClass().getName() + " is set current.");
				break;
			default:
				break;
			}
		}
		FeatureManager.onEvent(15, currentDisplayable);
	}

	/**
	 * Asks the system vibrator for the duration in milliseconds and returns true once the request
	 * is made.
	 */
	public boolean vibrate(int duration) {
		((Vibrator) JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
		return true;
	}

}
