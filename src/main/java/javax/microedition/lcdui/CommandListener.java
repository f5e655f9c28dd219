package javax.microedition.lcdui;

/**
 * Receives the commands of the Displayables it is set on.
 */
public interface CommandListener {

	void commandAction(Command command, Displayable displayable);
}
