package javax.microedition.lcdui;

import android.view.View;

import com.cn.quademex.core.DeviceManager;
import com.cn.quademex.core.JavaApplicationManager;

/**
 * A Displayable the MIDlet paints itself, on the device's screen buffer. Key and pointer events
 * reach the protected hooks, which do nothing unless a subclass overrides them; pointer2Pressed,
 * pointer2Released (a second pointer), pointerNotInRect (a touch outside the emulated screen, in
 * view coordinates) and getCurrentPointer (the positions of two pointers) are this runtime's own
 * hooks. Key codes and game actions come from the device configuration.
 */
public abstract class Canvas extends Displayable {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int GAME_A = 9;
	public static final int GAME_B = 10;
	public static final int GAME_C = 11;
	public static final int GAME_D = 12;

	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	public int getDisplayableType() {
		return 0;
	}

	/**
	 * Every Canvas shows on the device's surface, also one made current while the surface is
	 * already the content view (the device gives the view only to the first).
	 */
	public View getView() {
		return DeviceManager.device.getSurfaceUpdater().getSurfaceView();
	}

	protected abstract void paint(Graphics g);

	/**
	 * Paints the canvas at once into the screen buffer, with the Graphics reset (whole buffer
	 * clip, black, default font), then has the device show the buffer. Only the current Canvas is
	 * painted, and nothing while the application is paused or destroyed. A GameCanvas has already
	 * drawn into the buffer, so it is only shown.
	 */
	public final void repaint() {
		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		if (Display.getCurrentDisplayAccess().getCurrent() != this || jam.isPaused() || jam.isDestroyed())
			return;
		if (getDisplayableType() == 0) {
			Graphics g = DeviceManager.device.getGraphics();
			synchronized (g) {
				g.resetGraphics();
				paint(g);
			}
		}
		DeviceManager.device.repaint();
	}

	public final void serviceRepaints() {
		DeviceManager.device.serviceRepaints();
	}

	public int getGameAction(int keyCode) {
		return DeviceManager.device.getGameAction(keyCode);
	}

	public int getKeyCode(int gameAction) {
		return DeviceManager.device.getKeyCode(gameAction);
	}

	public String getKeyName(int keyCode) {
		return DeviceManager.device.getKeyName(keyCode);
	}

	public boolean hasPointerEvents() {
		return DeviceManager.device.hasPointerEvents();
	}

	public boolean hasPointerMotionEvents() {
		return DeviceManager.device.hasPointerMotionEvents();
	}

	public boolean hasRepeatEvents() {
		return DeviceManager.device.hasRepeatEvents();
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointer2Pressed(int x, int y) {
	}

	protected void pointer2Released(int x, int y) {
	}

	protected void pointerNotInRect(int x, int y) {
	}

	protected void getCurrentPointer(int id, int[] x, int[] y) {
	}
}
