/*
 * Holds two view helpers: a recursive walk that fades a whole view tree, and fixed choice lists of
 * HysProperty pairs for pickers. The walk handles the view first and then each child in index
 * order, so every level of nesting gets the same alpha. Each list method builds a new list on
 * every call, so a caller may change the list it gets.
 */
package com.fenlarix.platform.activity.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlarix.platform.model.HysProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件工具
 */
public class UIControlUtils {

	/**
	 * 递归设置内容透明度: the backgrounds and images of view and all its descendants get alpha
	 * (0-255).
	 */
	@SuppressWarnings("deprecation")
	public static void recursionViewAlpha(View view, int alpha) {
		if (view == null)
			return;
		// Only drawables change; text colours are not touched, so text in the tree stays opaque.
		if (view.getBackground() != null)
			view.getBackground().setAlpha(alpha);
		// This is the deprecated int form that the SuppressWarnings covers; it fades the image
		// content on top of any background alpha set above.
		if (view instanceof ImageView)
			((ImageView) view).setAlpha(alpha);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion goes as deep as the layout is nested.
			for (int i = 0; i < group.getChildCount(); i++) {
				recursionViewAlpha(group.getChildAt(i), alpha);
			}
		}
	}

	/**
	 * Choice lists for UISpinner: HysProperty items, name = key, value = label.
	 */
	public static class UIDataControlUtils {

		/** 性别: 0 女, 1 男 */
		public List<HysProperty> getSexList() {
			List<HysProperty> list = new ArrayList<HysProperty>();
			list.add(new HysProperty("0", "女"));
			list.add(new HysProperty("1", "男"));
			return list;
		}

		/** 血型 */
		public List<HysProperty> getBloodList() {
			List<HysProperty> list = new ArrayList<HysProperty>();
			list.add(new HysProperty("A", "A型"));
			list.add(new HysProperty("B", "B型"));
			list.add(new HysProperty("AB", "AB型"));
			list.add(new HysProperty("O", "O型"));
			return list;
		}

		/** 数据同步时间间隔, keys in minutes */
		public List<HysProperty> getUpTimeList() {
			List<HysProperty> list = new ArrayList<HysProperty>();
			// Keys are minutes as text: "60" carries the label for one hour.
			list.add(new HysProperty("5", "5分钟"));
			list.add(new HysProperty("10", "10分钟"));
			list.add(new HysProperty("30", "30分钟"));
			list.add(new HysProperty("60", "1小时"));
			return list;
		}

		/** 提醒频率 */
		public List<HysProperty> getProblemNotyRateUIProperyList() {
			List<HysProperty> list = new ArrayList<HysProperty>();
			// Keys are six-digit codes stored as given; in this class only the labels carry
			// meaning.
			list.add(new HysProperty("102001", "单次"));
			list.add(new HysProperty("102002", "每天"));
			list.add(new HysProperty("102003", "周一到周五"));
			list.add(new HysProperty("102004", "周六，周天"));
			return list;
		}
	}
}
