package javax.microedition.lcdui;

import com.cn.quademex.core.DeviceManager;

import javax.microedition.midlet.MIDlet;

/**
 * The one display of the application. It remembers the current Displayable, hands the showing of
 * it to the device, and passes the device's events on to the current Canvas (the device sends key
 * and pointer events only while a Canvas is current) or its CommandListener.
 */
public class Display {

	private static final Display display = new Display();

	private Displayable current;

	private Display() {
	}

	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	/**
	 * The display the device drives, the same one getDisplay returns.
	 */
	public static Display getCurrentDisplayAccess() {
		return display;
	}

	/**
	 * A Canvas that stops being current gets hideNotify, one that becomes current gets showNotify
	 * before the device paints it. null keeps the current Displayable, and so does an Alert: its
	 * dialog shows over it, and the device closes the dialog without telling, so the Displayable
	 * under it gets the events again once the dialog is gone.
	 */
	public void setCurrent(Displayable next) {
		if (next != null && next != current && !(next instanceof Alert)) {
			if (current instanceof Canvas)
				((Canvas) current).hideNotify();
			current = next;
			if (next instanceof Canvas)
				((Canvas) next).showNotify();
		}
		DeviceManager.device.updateDisplayable(next);
	}

	public Displayable getCurrent() {
		return current;
	}

	public void callSerially(Runnable runnable) {
		DeviceManager.device.callSerially(runnable);
	}

	public boolean vibrate(int duration) {
		return DeviceManager.device.vibrate(duration);
	}

	/**
	 * Only a command added to the current Displayable reaches its listener.
	 */
	public void commandAction(Command command) {
		if (current != null && current.listener != null && current.commands.contains(command))
			current.listener.commandAction(command, current);
	}

	public void hideNotify() {
		if (current instanceof Canvas)
			((Canvas) current).hideNotify();
	}

	/**
	 * The Canvas is painted again after showNotify, since repaints are skipped while paused.
	 */
	public void showNotify() {
		if (current instanceof Canvas) {
			((Canvas) current).showNotify();
			((Canvas) current).repaint();
		}
	}

	public void repaint() {
		if (current instanceof Canvas)
			((Canvas) current).repaint();
	}

	public void keyPressed(int keyCode) {
		((Canvas) current).keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		((Canvas) current).keyReleased(keyCode);
	}

	public void keyRepeated(int keyCode) {
		((Canvas) current).keyRepeated(keyCode);
	}

	public void pointerPressed(int x, int y) {
		((Canvas) current).pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		((Canvas) current).pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		((Canvas) current).pointerDragged(x, y);
	}

	public void pointer2Pressed(int x, int y) {
		((Canvas) current).pointer2Pressed(x, y);
	}

	public void pointer2Released(int x, int y) {
		((Canvas) current).pointer2Released(x, y);
	}

	public void pointerNotInRect(int x, int y) {
		((Canvas) current).pointerNotInRect(x, y);
	}

	public void getCurrentPointer(int id, int[] x, int[] y) {
		((Canvas) current).getCurrentPointer(id, x, y);
	}
}
