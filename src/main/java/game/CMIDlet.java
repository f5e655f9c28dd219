package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: loads the save and shows the one game screen; saves on pause and at the end.
 */
public class CMIDlet extends MIDlet {
	public static CGame canvas;

	protected void startApp() {
		SaveData.loadData();
		if (canvas == null) {
			canvas = new CGame();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
		SaveData.saveData();
	}

	protected void destroyApp(boolean unconditional) {
		SaveData.saveData();
	}
}
