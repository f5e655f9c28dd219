package com.cn.quademex.core;

import android.view.Menu;
import android.view.MenuItem;

import com.cn.quademex.util.OptionMenuItem;

import java.util.Vector;

/**
 * Keeps the items of the activity's options menu, shown in the order they were added.
 */
public final class OptionMenuManager {
	private static final Vector<OptionMenuItem> items = new Vector<OptionMenuItem>();

	public static void addOptionMenuItem(OptionMenuItem item) {
		items.add(item);
	}

	public static boolean isEmpty() {
		return items.isEmpty();
	}

	public static void onDestroy() {
		items.clear();
	}

	/**
	 * Fills the menu afresh, so labels that name a current mode are up to date.
	 */
	static void onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		for (int i = 0; i < items.size(); i++) {
			OptionMenuItem item = items.get(i);
			menu.add(0, item.getId(), i, item.getString());
		}
	}

	/**
	 * Runs the item with the chosen id; false when no item has it.
	 */
	static boolean onOptionsItemSelected(MenuItem menuItem) {
		for (OptionMenuItem item : items) {
			if (item.getId() == menuItem.getItemId()) {
				item.onSelect();
				return true;
			}
		}
		return false;
	}
}
