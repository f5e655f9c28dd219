package javax.microedition.lcdui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.cn.quademex.core.JavaApplicationManager;

/**
 * A message the device shows in a dialog with the title, dismissed after the timeout unless it is
 * FOREVER. Type 5.
 */
public class Alert extends Screen {

	public static final int FOREVER = -2;

	private final String text;

	private final Image image;

	private final AlertType type;

	private int timeout = getDefaultTimeout();

	public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
		setTitle(title);
		text = alertText;
		image = alertImage;
		type = alertType;
	}

	public int getDisplayableType() {
		return 5;
	}

	public AlertType getType() {
		return type;
	}

	/**
	 * In milliseconds.
	 */
	public int getDefaultTimeout() {
		return 2000;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int time) {
		timeout = time;
	}

	/**
	 * The dialog's contents, made on first use: the text, with the image above it if there is one.
	 */
	public View getView() {
		if (super.getView() == null) {
			Activity activity = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity();
			TextView view = new TextView(activity);
			view.setText(text);
			view.setPadding(20, 20, 20, 20);
			if (image != null)
				view.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(activity.getResources(), image.getBitmap()), null, null);
			setView(view);
		}
		return super.getView();
	}
}
