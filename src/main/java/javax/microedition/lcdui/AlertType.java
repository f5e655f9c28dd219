package javax.microedition.lcdui;

/**
 * The kind of an Alert; the device keeps confirmation, warning and alarm alerts of timeout 0 up.
 */
public class AlertType {

	public static final AlertType ALARM = new AlertType();
	public static final AlertType CONFIRMATION = new AlertType();
	public static final AlertType ERROR = new AlertType();
	public static final AlertType INFO = new AlertType();
	public static final AlertType WARNING = new AlertType();

	protected AlertType() {
	}
}
