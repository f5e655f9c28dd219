package javax.microedition.media;

import java.io.IOException;

/**
 * MIDP: a media operation failed. Here an IOException, so the device may throw it where
 * IOException is declared.
 */
public class MediaException extends IOException {
	public MediaException() {
	}

	public MediaException(String reason) {
		super(reason);
	}
}
