/*
 * Answers a platform request for a URL, or throws ConnectionNotFoundException.
 */
package com.cn.quademex.util;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformRequestListener {
	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
