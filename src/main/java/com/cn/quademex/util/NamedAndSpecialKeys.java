package com.cn.quademex.util;

/**
 * Names of the keys that bin/device.bin maps to codes as "key.NAME".
 */
public interface NamedAndSpecialKeys {
	/** up, down, left, right, fire, game A to D, left soft, right soft. */
	String[] NAME_KEYS = { "UP", "DOWN", "LEFT", "RIGHT", "SELECT", "GAME_A", "GAME_B", "GAME_C",
			"GAME_D", "SOFT_LEFT", "SOFT_RIGHT" };

	String[] SPECIAL_KEYS = { "CLEAR", "SEND", "END", "POWER" };
}
