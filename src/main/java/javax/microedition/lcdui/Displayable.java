package javax.microedition.lcdui;

import android.view.View;

import com.cn.quademex.core.DeviceManager;

import java.util.Vector;

/**
 * Something the Display can show. The type tells the device how: 0 Canvas, 1 GameCanvas, 2 to 4
 * a Screen with its own Android view, 5 Alert.
 */
public abstract class Displayable {

	private String title;

	private View view;

	CommandListener listener;

	final Vector<Command> commands = new Vector<Command>();

	public abstract int getDisplayableType();

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addCommand(Command command) {
		if (!commands.contains(command))
			commands.addElement(command);
	}

	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	public int getWidth() {
		return DeviceManager.device.getWidth();
	}

	public int getHeight() {
		return DeviceManager.device.getHeight();
	}
}
