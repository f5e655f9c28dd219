package com.cn.quademex.core;

import android.content.DialogInterface;

/**
 * 退出确认事件监听器.
 * 
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * 当前程序宿主Activity.
	 */
	final JoyLibActivity activity;

	/**
	 * 构造退出确认监听器.
	 * 
	 * @param activity
	 *            当前程序宿主Activity
	 */
	ExitConfirmListener(JoyLibActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击确认退出,释放资源,退出程序.
	 * 
	 * @param dialog
	 *            确认框对象
	 * @param which
	 *            选择按钮Id
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Any other button leaves the dialog without exiting.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// 退出MIDlet主应用程序
			activity.jam.notifyDestroyed();
			// 安全退出J2ME虚拟机,释放资源
			activity.safeExit();
		}
	}
}
