/*
 * A date field whose text is its value. showChooser opens a date picker at the date in the current
 * text, or at today when the text does not parse, and writes the pick back as yyyy-MM-dd.
 * setDateTime and showChooser share parse, which tries that pattern first and then the default
 * locale's date-time format.
 */
package com.fenlarix.platform.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date field: a tap opens a date picker, and the chosen date is shown as yyyy-MM-dd.
 */
public class UICalender extends UIChoiceField {
	private static final String PATTERN = "yyyy-MM-dd";

	public UICalender(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void showChooser() {
		Calendar c = Calendar.getInstance();
		Date date = parse(getValue());
		if (date != null) {
			c.setTime(date);
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				// The picker's month is 0-based, as Calendar expects, so it passes through
				// unchanged. The time of day stays at the current time, which the pattern drops.
				picked.set(year, month, day);
				setText(new SimpleDateFormat(PATTERN).format(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 选择的日期 yyyy-MM-dd
	 */
	public String getValue() {
		return getText().toString();
	}

	/**
	 * 设置日期, 接受 yyyy-MM-dd(HH:mm:ss) 或 Date.toLocaleString() 的格式, 显示为 yyyy-MM-dd
	 */
	public void setDateTime(String dateTime) {
		Date date = parse(dateTime);
		if (date != null) {
			// An unparsable value leaves the current text as it is.
			setText(new SimpleDateFormat(PATTERN).format(date));
		}
	}

	private Date parse(String s) {
		try {
			// DateFormat.parse reads only as much of the text as it needs, so a value with a time
			// after yyyy-MM-dd still parses here.
			return new SimpleDateFormat(PATTERN).parse(s);
		} catch (ParseException e) {
		}
		try {
			return DateFormat.getDateTimeInstance().parse(s);
		} catch (ParseException e) {
		}
		return null;
	}
}
