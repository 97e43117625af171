/*
 * Wraps a String array without copying it; UIWheelView reads the count, the items and the longest
 * item length from it.
 */
package com.fenlarix.platform.ui.adapter;

/**
 * Wheel adapter over a fixed array of strings.
 */
public class StrericWheelAdapter {
	/**
	 * 选项
	 */
	private String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		// Out-of-range indexes give null rather than throwing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	/**
	 * 最长选项的字符数
	 */
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
