/*
 * Holds HysProperty options and the chosen key; showChooser builds a single-choice dialog from the
 * current list, and a pick updates spinnerKey, the text and then the delegate. setSpinnerKey
 * matches against the list present at the moment it is called.
 */
package com.fenlarix.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.fenlarix.platform.model.HysProperty;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice field: a tap opens the list given to init (HysProperty items, name = key, value =
 * label). A pick shows the label, keeps the key and calls onDelegateListener(Integer position) on
 * the delegate object when one is set.
 */
public class UISpinner extends UIChoiceField {
	/**
	 * 选项
	 */
	private List<HysProperty> items = new ArrayList<HysProperty>();
	/**
	 * 选中项的key
	 */
	private String spinnerKey = "";
	/**
	 * 回调方法所在的对象
	 */
	private Object delegateObject;

	public UISpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置选项
	 */
	public void init(List<HysProperty> list) {
		// Kept by reference, not copied; later edits to the list appear the next time the chooser
		// opens.
		items = list;
	}

	@Override
	protected void showChooser() {
		String[] labels = new String[items.size()];
		// Stays -1 when no name equals spinnerKey, so nothing is checked; with several matches the
		// last one wins.
		int checked = -1;
		for (int i = 0; i < items.size(); i++) {
			labels[i] = String.valueOf(items.get(i).getValue());
			if (items.get(i).getName().equals(spinnerKey)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(labels, checked,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Key and text change before the callback, so the delegate sees the new
						// selection; a missing or throwing method is only printed.
						spinnerKey = items.get(which).getName();
						setText(String.valueOf(items.get(which).getValue()));
						if (delegateObject != null) {
							try {
								Method cMethod = delegateObject.getClass().getMethod(
										"onDelegateListener", Class.forName("java.lang.Integer"));
								cMethod.invoke(delegateObject, Integer.valueOf(which));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).show();
	}

	public String getSpinnerKey() {
		return spinnerKey;
	}

	/**
	 * 设置选中项的key, 有对应选项时同时显示其文字
	 */
	public void setSpinnerKey(Object key) {
		// Numeric keys match by text, e.g. 3 becomes "3"; with no matching item the key is kept
		// and the text left unchanged.
		spinnerKey = String.valueOf(key);
		for (HysProperty item : items) {
			if (item.getName().equals(spinnerKey)) {
				setText(String.valueOf(item.getValue()));
			}
		}
	}

	/**
	 * 选择后回调 onDelegateListener(Integer) 的对象
	 */
	public void setDelegateObject(Object delegateObject) {
		this.delegateObject = delegateObject;
	}
}
