package com.cn.quademex.util;

/**
 * An area of the emulated screen, in its pixels.
 */
public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
