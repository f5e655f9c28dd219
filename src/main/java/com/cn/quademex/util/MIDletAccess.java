package com.cn.quademex.util;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Lets the runtime drive a MIDlet's protected lifecycle methods; the MIDlet hands it out.
 */
public abstract class MIDletAccess {
	public MIDlet midlet;

	public MIDletAccess(MIDlet midlet) {
		this.midlet = midlet;
	}

	public abstract void startApp() throws MIDletStateChangeException;

	public abstract void pauseApp() throws MIDletStateChangeException;

	public abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;
}
