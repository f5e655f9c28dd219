package com.cn.quademex.util;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet信息上下文
 *
 */
public class MIDletContext {

	/** MIDlet访问对象 * */
	private MIDletAccess midletAccess;

	/**
	 * 获取MIDlet程序
	 * 
	 * @return MIDlet程序
	 */
	public MIDlet getMIDlet() {
		// Returns null rather than throwing while no access object has been set.
		return midletAccess == null ? null : midletAccess.midlet;
	}

	/**
	 * MIDlet访问对象
	 * 
	 * @return MIDlet访问对象
	 */
	public MIDletAccess getMIDletAccess() {
		return midletAccess;
	}

	/**
	 * 设置MIDlet访问对象
	 * 
	 * @param midletAccess
	 *            MIDlet访问对象
	 */
	protected void setMIDletAccess(MIDletAccess midletAccess) {
		// Protected, so only this package and subclasses can set it.
		this.midletAccess = midletAccess;
	}

}
