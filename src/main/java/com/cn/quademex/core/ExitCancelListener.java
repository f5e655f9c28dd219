package com.cn.quademex.core;

import android.content.DialogInterface;

/**
 * 退出取消事件监听器.
 * 
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	/**
	 * 当前程序宿主Activity.
	 */
	final JoyLibActivity activity;

	/**
	 * 退出取消监听器.
	 * 
	 * @param activity
	 *            当前程序宿主Activity
	 */
	ExitCancelListener(JoyLibActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击取消事件,中断退出事件.
	 * 
	 * @param dialog
	 *            确认框对象
	 * @param which
	 *            选择按钮Id
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Resetting the flag allows the exit dialog to be shown again after a cancel.
		dialog.dismiss();
		activity.isShownExit = false;
	}

}
