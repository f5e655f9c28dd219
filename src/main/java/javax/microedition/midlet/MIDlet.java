/*
 * Base class of every MIDlet. The runtime reaches the protected startApp, pauseApp and destroyApp
 * only through the access object, whose three methods each forward to the subclass. The final
 * request methods all pass straight to the JavaApplicationManager singleton, and getAppProperty
 * also hands over access along with the key.
 */
package javax.microedition.midlet;

import com.cn.quademex.core.JavaApplicationManager;
import com.cn.quademex.util.MIDletAccess;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The application the runtime starts. The runtime drives the protected lifecycle methods through
 * the access object the MIDlet hands out; the MIDlet's own requests go to JavaApplicationManager.
 */
public abstract class MIDlet {

	/**
	 * Made together with the MIDlet, so each instance has one access object for its whole life and
	 * getMidletAccess returns that same object every time.
	 */
	private final MIDletAccess access = new MIDletAccess(this) {
		public void startApp() throws MIDletStateChangeException {
			MIDlet.this.startApp();
		}

		public void pauseApp() {
			MIDlet.this.pauseApp();
		}

		public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
			MIDlet.this.destroyApp(unconditional);
		}
	};

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public MIDletAccess getMidletAccess() {
		return access;
	}

	public final String getAppProperty(String key) {
		return JavaApplicationManager.getInstance().getAppProperty(access, key);
	}

	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		return JavaApplicationManager.getInstance().platformRequest(url);
	}

	public final void notifyDestroyed() {
		JavaApplicationManager.getInstance().notifyDestroyed();
	}

	public final void notifyPaused() {
		JavaApplicationManager.getInstance().notifyPaused();
	}
}
