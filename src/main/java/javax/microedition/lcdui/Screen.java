package javax.microedition.lcdui;

/**
 * A Displayable shown as its own Android view (set with setView), which the device makes the
 * content view. Type 2.
 */
public abstract class Screen extends Displayable {

	public int getDisplayableType() {
		return 2;
	}
}
