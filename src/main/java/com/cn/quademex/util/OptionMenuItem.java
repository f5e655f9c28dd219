package com.cn.quademex.util;

/**
 * An item of the activity's options menu.
 */
public interface OptionMenuItem {
	int getId();

	String getString();

	void onSelect();
}
