package com.cn.quademex.plugin.vd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.core.JoyLibActivity;
import com.cn.quademex.core.OptionMenuManager;
import com.cn.quademex.core.VirtualDeviceManager;
import com.cn.quademex.plugin.VirtualDevice;
import com.cn.quademex.util.OptionMenuItem;

import java.io.IOException;
import java.util.Properties;

import javax.microedition.lcdui.TouchHandle;

/**
 * This default virtual device is on a emumlate equipment.
 */
public class DefaultVirtualDevice implements VirtualDevice {
	public static final String LOG_TAG = "VirtualDevice";
	/** Miscellaneous Values **/
	/**
	 * If true, the scaling will use a filter when redrawing the emulated
	 * display. Using a filter makes the display look less pixelated at the
	 * expense of performance. The best setting for this depends on the specific
	 * MID you're emulating AND the app you're running. Experiment.
	 */
	public static boolean smoothScale = false;
	/**
	 * Paint object used for scaling the canvas
	 */
	private static final Paint scalePaint = new Paint();

	public static final VirtualDevice.KeyEventListener PHYSICAL_KEY_EVENT_LISTENER;
	
	public static final VirtualDevice.MotionEventListener MOTION_EVENT_LISTENER;
	
	public static final VirtualDevice.SimpleGestureEventListener  SIMPLE_GESTURE_EVENT_LISTENERS;
	
	public static final VirtualDevice.TrackballEventListener TRACKBALL_EVENT_LISTENER;

	
	/** Screen Information **/
	/**
	 * coordinates within the device panel. Cached to avoid allocating memory
	 * during rendering.
	 */
	public static final Rect targetRect = new Rect();

	/**
	 * the location where the interior of the device shows up.
	 */
	public static final Rect deviceRect = new Rect();

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * The location of the screen's corner.
	 */
	public static int screenX;
	public static int screenY;
	
	/**
	 * Floating point values to indicate the scale of the emulated screen.
	 * These values indicate the ratio between the size of the actual screen
	 * (the width or height of its bounding rectangle) and the size of the
	 * emulated screen. These values could be greater than 1.
	 */
	public static float widthS;
	public static float heightS;


	/**
	 * off screen buffer which is used to draw the emulated screen into,
	 * taken from the device's surface updater.
	 */
	private static Bitmap screenBuffer;
	
	/**
	 * List of physical key keyCodes. This array is used to keep track of a key
	 * that is pressed and held down. When checking for repeats use this array
	 * to see if the key is already down.
	 */
	static final boolean PHYSICAL_KEY_STATES[] = new boolean[64];

	//support translation for one key press down
	public static int globalkeycode = -1;
	
	public static boolean mscroll = false;
	
	public static final String realKeyState[] = {
		"DOWN", "UP"
	};
	
	
	public final  OptionMenuItem SMOOTH_SCALE_OPTIONMENU_ITEM = new OptionMenuItem() {

		@Override
		public int getId() {
			return 64162;
		}

		@Override
		public String getString() {
			// The label names the mode that selecting the item switches to.
			return isFeatureOn(-13) ? "High performance"
					: "High quality";
		}

		@Override
		public void onSelect() {
			if (isFeatureOn(-13)) {
				turnOffFeature(-13);
			} else {
				turnOnFeature(-13);
			}
		}

	};
	/**
	 * Physical key listeners
	 */
	static {
		// The state array is indexed by the absolute mapped key code. A code of 0, or one of 64 or
		// more, is not handled and returns false.
		PHYSICAL_KEY_EVENT_LISTENER = new VirtualDevice.KeyEventListener() {

			public static final int LONGPRESS_INTERVAL = 120;

			int lastReleaseKeycode = 0;
			long lastReleaseTime = 0;

			private final Thread keyStateDaemon = new KeyStateDaemon(this);

			@Override
			public boolean onKey(KeyEvent event) {
				// The daemon thread is started by the first key event, not when the class loads.
				if (!keyStateDaemon.isAlive()) {
					keyStateDaemon.start();
					Log
							.d(
									LOG_TAG,
									"Dispatch physical key state daemon thread start.");
				}

				final int action = event.getAction();
				// Back shows the exit prompt on its press, and both its press and release are
				// consumed, only when a host activity exists. Otherwise it is mapped like any other
				// key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					JoyLibActivity activity = JoyLibActivity.getHostActivity();
					if (activity != null) {
						if (action == KeyEvent.ACTION_DOWN)
							activity.showExit();
						return true;
					}
				}
				final int microKeyCode;

				final int nativeKeyCode = event.getKeyCode();

				microKeyCode = DeviceManager.device
						.transNativeKeyCode(nativeKeyCode);

				long eventTime = event.getEventTime();

				int mkc = Math.abs(microKeyCode);

				if (microKeyCode != 0 && mkc < PHYSICAL_KEY_STATES.length) {
					switch (action) {
					case KeyEvent.ACTION_DOWN:
						// A held key is consumed even when the device has no repeat events.
						if (PHYSICAL_KEY_STATES[mkc]) {
							// Key already down. This is a repeat.
							// If we think it is, send a repeat event

							if (DeviceManager.device.hasRepeatEvents()) {
								DeviceManager.device.keyRepeated(microKeyCode);
								Log.d(LOG_TAG,
										"Dispatch physical key event type: REPEAT ["
												+ microKeyCode + "]");
								return true;
							}
							return true;
						}
						PHYSICAL_KEY_STATES[mkc] = true;
						DeviceManager.device.keyPressed(microKeyCode);
						// ACTION_DOWN is 0, so this indexes "DOWN".
						Log.d(LOG_TAG,
								"Dispatch physical key event type: "
										+ realKeyState[KeyEvent.ACTION_DOWN]
										+ " [" + microKeyCode + "]");

						return true;
					// Release is not dispatched here. Only the code and event time are kept, for
					// the thread that holds this listener. The state flag is not cleared in this
					// method.
					case KeyEvent.ACTION_UP:
						lastReleaseKeycode = microKeyCode;
						lastReleaseTime = eventTime;
						return true;
					default:
						Log.d(LOG_TAG, "Unkown key event type:" + action + "["
								+ microKeyCode + "]");
					}
				}

				return false;
			}

		};

		MOTION_EVENT_LISTENER = new VirtualDevice.MotionEventListener() {

			@Override
			public boolean onTouch(MotionEvent event) {
				boolean handled = true;

				final int action = event.getAction();
				final int screenX = (int) event.getX();
				final int screenY = (int) event.getY();
				
				final int pointSize = event.getPointerCount();
				// 判断是否在屏幕矩形区域
				if (DefaultVirtualDevice.deviceRect.contains(screenX, screenY)) {
					
					
					// Screen to emulated coordinates. With screenX 0 and widthS 2.0, a touch at x
					// 300 maps to 150.
					int microPointerX = (int) ((screenX - DefaultVirtualDevice.screenX) / DefaultVirtualDevice.widthS);
					
					int microPointerY = (int) ((screenY - DefaultVirtualDevice.screenY) / DefaultVirtualDevice.heightS);
					
					
					Log.d(LOG_TAG, "Pointer event type:" + action + "["
								+ microPointerX + "][" + microPointerY + "]");
				
	
					int microPointerXs[] = null;
					
					int microPointerYs[] = null;
					
					// The arrays are non-null only with exactly two pointers, so index 1 below
					// always exists.
					if(pointSize == 2){
						microPointerXs = new int[pointSize];
						microPointerYs = new int[pointSize];
						
						for(int i = 0; i< pointSize; i++){
							microPointerXs[i] = (int) ((event.getX(i) - DefaultVirtualDevice.screenX) / DefaultVirtualDevice.widthS);
							microPointerYs[i] = (int) ((event.getY(i) - DefaultVirtualDevice.screenY) / DefaultVirtualDevice.heightS);
						}
						DeviceManager.device.getCurrentPointer(pointSize, microPointerXs, microPointerYs);
					}
						
					
					
					// The action is compared unmasked. The POINTER_2 cases match only when the
					// changing pointer has index 1, and other pointer indices fall to default.
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						DeviceManager.device.pointerPressed(microPointerX,
								microPointerY);
						break;
					case MotionEvent.ACTION_UP:
						DeviceManager.device.pointerReleased(microPointerX,
								microPointerY);
						break;
					case MotionEvent.ACTION_MOVE:
						DeviceManager.device.pointerDragged(microPointerX,
								microPointerY);
						break;
					case MotionEvent.ACTION_POINTER_2_DOWN :
						if(microPointerXs != null && microPointerXs.length > 0
								&& microPointerYs != null && microPointerYs.length > 0){
							DeviceManager.device.pointer2Pressed(microPointerXs[1], microPointerYs[1]);
						} 
						break;
			
					case MotionEvent.ACTION_POINTER_2_UP :
						if(microPointerXs != null && microPointerXs.length > 0
						&& microPointerYs != null && microPointerYs.length > 0){
						    DeviceManager.device.pointer2Released(microPointerXs[1], microPointerYs[1]);
						}							
					    break;	
										
					default:
						Log.d(LOG_TAG, "Unkown pointer event type:" + action
								+ "[" + microPointerX + "][" + microPointerY
								+ "]");
						break;
					}
				} else {
					// Outside the emulated screen, raw screen coordinates go to pointerNotInRect
					// and the event is reported unhandled.
					handled = false;
					DeviceManager.device.pointerNotInRect(screenX, screenY);
					Log.d(LOG_TAG, "Unkown pointer is not in rect:["
							+ screenX + "][" + screenY + "]");
				}

				return handled;
			}
		};
		
		SIMPLE_GESTURE_EVENT_LISTENERS = new VirtualDevice.SimpleGestureEventListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				final int action = e.getAction();
				final int screenX = (int) e.getX();
				final int screenY = (int) e.getY();
				if (DefaultVirtualDevice.deviceRect.contains(screenX, screenY)) {
					int microPointerX = (int) ((screenX - DefaultVirtualDevice.screenX) / DefaultVirtualDevice.widthS);	
					int microPointerY = (int) ((screenY - DefaultVirtualDevice.screenY) / DefaultVirtualDevice.heightS);	
					Log.d(LOG_TAG, "Pointer event type:" + action + "["
								+ microPointerX + "][" + microPointerY + "]");									
					// With pointer events the motion listener has sent the press already.
					if (!DeviceManager.device.hasPointerEvents())
					    DeviceManager.device.pointerPressed(microPointerX,
								microPointerY);
					 TouchHandle.pointpress(microPointerX,
								microPointerY);
					// Restarts keyboard handling with the last scroll key code, which is -1 until
					// a scroll has set one.
					TouchHandle.startHandleKeyBoard(globalkeycode);		
				}		   
				return false;
			}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {						
				return false;
			}
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				Log.e("onScoll","e1.x"+e1.getRawX()+"e1.y"+e1.getRawY());
				Log.e("onScoll", "e2.x"+e2.getRawX()+"e2.y"+e2.getRawY());
				final int action = e1.getAction();
				final int oldX = (int) e1.getX();
				final int oldY = (int) e1.getY();
				int newX = (int) e2.getX();
				int newY = (int) e2.getY();
				Log.e("x","x:"+oldX);
				Log.e("y", "y:"+oldY);
				Log.e("x1","x1:"+newX);
				Log.e("y1", "y1:"+newY);
				int keycode  = -1;
				// Only the first scroll of a gesture is turned into a key press
				if(!mscroll){
					mscroll =true;
					Log.v("onScroll","two?");
					// distanceX is the previous position minus the current one, so a negative
					// value means a move right. For example, distanceX -20 with distanceY 5 gives
					// KEY_NUM6. Equal magnitudes match no branch. The scroll still returns true, with no
					// key sent.
					if (action == MotionEvent.ACTION_DOWN
							&& TouchHandle.isPointInCenter(oldX,oldY)) {	
					// Keypad codes: '6' right, '4' left, '8' down, '2' up
					if ((distanceX < 0)&&(distanceY>distanceX)&&(distanceY<-distanceX))
						keycode = javax.microedition.lcdui.Canvas.KEY_NUM6;
					else if ((distanceX > 0)&&(distanceY>-distanceX)&&(distanceY<distanceX))
						keycode = javax.microedition.lcdui.Canvas.KEY_NUM4;
					else if ((distanceY < 0)&&(distanceX>distanceY)&&(distanceX<-distanceY))
						keycode = javax.microedition.lcdui.Canvas.KEY_NUM8;
					else if ((distanceY > 0)&&(distanceX>-distanceY)&&(distanceX<distanceY))
						keycode = javax.microedition.lcdui.Canvas.KEY_NUM2;
						if (keycode != -1) {
							globalkeycode = keycode;
							TouchHandle.joystickActive = true;
							TouchHandle.startHandleKeyBoard(globalkeycode);
							DeviceManager.device.keyPressed(keycode);
						}
						return true;
					}
				}
			
				return false;
			}
			
		};

		TRACKBALL_EVENT_LISTENER = new VirtualDevice.TrackballEventListener() {

			@Override
			public boolean onTrackballEvent(MotionEvent event) {

				final int action = event.getAction();

				// Raw coordinates are only logged. Returning false leaves trackball events
				// unhandled.
				final int microPointerX = (int) event.getRawX();
				final int microPointerY = (int) event.getRawY();

				Log.d(LOG_TAG, "Trackball event type:" + action + "["
						+ microPointerX + "][" + microPointerY + "]");

				return false;
			}
		};

	}
	
	/**
	 * Draws nothing until setupScreen has set the buffer.
	 */
	public static final VirtualDevice.Layer V_SCREEN = new VirtualDevice.Layer() {
		// Cached to avoid allocating memory during rendering.
		private final Rect clip = new Rect();

		@Override
		public void onDraw(Canvas canvas, Rect clipRect) {
			if (DefaultVirtualDevice.screenBuffer != null) {
				boolean smooth = DefaultVirtualDevice.smoothScale;
				canvas.save();
				// The canvas is translated before clipping, so the clip is relative to the screen
				// corner.
				canvas.translate(DefaultVirtualDevice.screenX,
						DefaultVirtualDevice.screenY);
				if (clipRect != null) {
					// clipRect is in emulated pixels. With widthS 2.0, left 10 and right 20 become
					// 20 and 40.
					this.clip.left = (int) (clipRect.left * DefaultVirtualDevice.widthS);
					this.clip.top = (int) (clipRect.top * DefaultVirtualDevice.heightS);
					this.clip.right = (int) (clipRect.right * DefaultVirtualDevice.widthS);
					this.clip.bottom = (int) (clipRect.bottom * DefaultVirtualDevice.heightS);
					canvas.clipRect(this.clip);
				}
				// At a scale of exactly 1 the buffer is drawn at its own size with no paint.
				// Otherwise it is stretched into targetRect and filtered only when smoothScale is
				// on.
				if(DefaultVirtualDevice.widthS == 1.0f &&
						DefaultVirtualDevice.heightS == 1.0f){
					canvas.drawBitmap(DefaultVirtualDevice.screenBuffer, 0f, 0f,
							null);
				}else{
					canvas.drawBitmap(DefaultVirtualDevice.screenBuffer, null,
							DefaultVirtualDevice.targetRect,
							smooth ? DefaultVirtualDevice.scalePaint : null);
				}
				canvas.restore();
			}
		}

	};

	
	@Override
	public boolean isFeatureOn(int feature) {
		// Only feature -13 is known, and any other feature reads as off.
		switch (feature) {
		case -13:
			return smoothScale;
		default:
			return false;
		}
	}

	@Override
	public void onCreate(Properties deviceProperties) throws IOException {

		// Reset before setupScreen, because scaleScreen builds deviceRect from screenX and
		// screenY.
		DefaultVirtualDevice.screenX = 0;
		DefaultVirtualDevice.screenY = 0; 
		
		setupScreen();
		// This replaces the 1:1 scale that setupScreen applies.
		scaleScreen(getFullWidth(),getFullHeight());

		VirtualDeviceManager.addKeyEventListener(PHYSICAL_KEY_EVENT_LISTENER);

		// Add motion event listener if the device support pointer event
		if (DeviceManager.device.hasPointerEvents()) {
			VirtualDeviceManager.addMotionEventListener(MOTION_EVENT_LISTENER);
		}
		VirtualDeviceManager.addTrackballEventListener(TRACKBALL_EVENT_LISTENER);
		VirtualDeviceManager.addSimpleGestureEventListener(SIMPLE_GESTURE_EVENT_LISTENERS);
		VirtualDeviceManager.addLayer(V_SCREEN);
		// Add option menu item
		OptionMenuManager.addOptionMenuItem(SMOOTH_SCALE_OPTIONMENU_ITEM);

		Log.d(LOG_TAG,
				"Device properties loading complete . Screen width is "
						+ DefaultVirtualDevice.targetRect.width() + " and height is "
						+ DefaultVirtualDevice.targetRect.height());

	}

	@Override
	public void onDestroy() {
		VirtualDeviceManager.recycle();
	}
    public int deviceVolume(){
    	AudioManager audioManager = (AudioManager)JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getSystemService(Context.AUDIO_SERVICE);
		// Raw stream index, from 0 up to the stream's maximum, not a percentage.
    	return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
	
	@Override
	public int getFullWidth() {
		
		Activity activity = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity();
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
		
	}

	@Override
	public int getFullHeight() {
		Activity activity = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity();
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Remember to call scaleScreen after calling this method to ensure
	 * the screen scale correctly
	 */
	public void setupScreen() {
		// Sets screenWidth and screenHeight, which scaleScreen divides by. The paint filter is
		// always enabled here, and smoothScale decides whether the paint is used.
		screenBuffer = DeviceManager.device.getSurfaceUpdater()
				.getVirtualScreen();
		screenWidth = screenBuffer.getWidth();
		screenHeight = screenBuffer.getHeight();		
		scaleScreen(screenWidth, screenHeight);
		scalePaint.setFilterBitmap(true);
	}
	
	/**
	 * Scale the screen to the given size.
	 */
	@Override
	public void scaleScreen(int newWidth, int newHeight) {
			// targetRect keeps left and top at 0.
			targetRect.right = newWidth;
			targetRect.bottom = newHeight;
			deviceRect.left = screenX;
			deviceRect.top = screenY;
			deviceRect.right = screenX + newWidth;
			deviceRect.bottom = screenY + newHeight;
		// A 240x320 buffer on a 480x800 display gives widthS 2.0 and heightS 2.5. The axes scale
		// independently, so the aspect ratio is not kept. Before setupScreen the divisor is 0 and
		// the float result is Infinity.
		widthS = (float) newWidth / screenWidth;
		heightS = (float) newHeight / screenHeight;

	}

	@Override
	public void turnOnFeature(int feature) {
		switch (feature) {
		case -13:
			smoothScale = true;
			break;
		default:
			Log.w(LOG_TAG, "Turn on invalid Virtual Device Feature:" + feature);
		}
	}

	@Override
	public void turnOffFeature(int feature) {
		switch (feature) {
		case -13:
			smoothScale = false;
			break;
		default:
			Log.w(LOG_TAG, "Turn off invalid Virtual Device Feature:" + feature);
		}
	}

	@Override
	public int getDeviceOrientation() {
		return 4;
	}
	
	
}
