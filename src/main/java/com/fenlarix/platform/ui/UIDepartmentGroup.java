/*
 * Department picker that shows names from one string array and stores the matching number from a
 * parallel array.
 */
package com.fenlarix.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.fenlarix.jkyz4.main.R;

/**
 * Department field: a tap opens the department list; the pick shows its name and keeps its number
 * as the view tag.
 */
public class UIDepartmentGroup extends UIChoiceField {

	public UIDepartmentGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void showChooser() {
		final String[] names = getResources().getStringArray(R.array.ui_department_names);
		// The pick's index is used in both arrays, so ui_department_names and ui_department_nos
		// must list departments in the same order and have the same length.
		final String[] nos = getResources().getStringArray(R.array.ui_department_nos);
		new AlertDialog.Builder(getContext()).setTitle("选择科室")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setText(names[which]);
						// The text holds only the name, so callers read the number with getTag().
						setTag(nos[which]);
					}
				}).show();
	}
}
