package javax.microedition.lcdui.game;

import com.cn.quademex.core.DeviceManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A Canvas the game draws on whenever it likes. Its off-screen buffer is the device's screen
 * buffer itself: getGraphics draws there and flushGraphics shows it (so repaint only shows it and
 * does not call paint). Key events reach the hooks whatever suppressKeyEvents says. Type 1.
 */
public abstract class GameCanvas extends Canvas {

	/** The keys down now. */
	private int keyStates;

	/** The keys pressed since the last getKeyStates. */
	private int latchedStates;

	protected GameCanvas(boolean suppressKeyEvents) {
	}

	public int getDisplayableType() {
		return 1;
	}

	protected Graphics getGraphics() {
		return DeviceManager.device.getGraphics();
	}

	public void flushGraphics() {
		DeviceManager.device.flushGraphics();
	}

	/**
	 * One bit per game action, 1 << action: the keys down now or pressed since the last call.
	 */
	public int getKeyStates() {
		int states = keyStates | latchedStates;
		latchedStates = 0;
		return states;
	}

	/**
	 * The device sets the keys down after each key event.
	 */
	public void setKeyStates(int states) {
		keyStates = states;
		latchedStates |= states;
	}
}
