/*
 * Drives a submit in three steps that share the result field: checkFormData on the caller's
 * thread, executeSubmitFormData off the UI thread to fill result, then submitFormDataCallBack to
 * read and report it. The reflection helpers match every non-static, non-final field of an entity
 * and its superclasses to a view whose resource id has the same name. Text becomes a field value
 * through convert, and field values become text with a fixed yyyy-MM-dd pattern for dates.
 */
package com.fenlarix.platform.activity;

import android.view.View;
import android.widget.EditText;

import com.fenlarix.platform.tools.JEREHCommThreadTools;
import com.fenlarix.platform.ui.UICalender;
import com.fenlarix.platform.ui.UISpinner;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the form screens. A submit button's delegate calls onSubmitFormDataListener, which
 * checks the form, shows submitHintMsg, runs executeSubmitFormData on a worker thread and then
 * submitFormDataCallBack on the UI thread.
 * The form helpers copy between an object's fields and the input views whose id has the field's
 * name; only inputs (EditText, UICalender, UISpinner) are read or written.
 */
public abstract class JEREHBaseFormActivity extends JEREHBaseActivity {

	/**
	 * Optional: subclasses that create it get the loading message shown and have it dismissed if
	 * the callback throws.
	 */
	protected UIAlertNormal alert;
	/**
	 * Written by executeSubmitFormData on the worker thread and read in submitFormDataCallBack
	 * afterwards; null until a subclass sets it.
	 */
	protected DataControlResult result;
	/** 提交时的提示信息 */
	protected String submitHintMsg = "正在提交";

	public void onSubmitFormDataListener(Integer tg) {
		// A failed check returns before the loading alert, so the check can show its own message.
		if (!checkFormData())
			return;
		if (alert != null) {
			alert.updateViewByLoading(submitHintMsg);
			alert.showDialog();
		}
		JEREHCommThreadTools.runThenCallBack(new Runnable() {
			public void run() {
				executeSubmitFormData();
			}
		}, new Runnable() {
			public void run() {
				try {
					submitFormDataCallBack();
				} catch (Exception e) {
					// Without this the loading message would stay up.
					if (alert != null)
						alert.dismiss();
				}
			}
		});
	}

	/** 校验表单数据 */
	public boolean checkFormData() {
		return true;
	}

	/** 提交数据, on a worker thread */
	public void executeSubmitFormData() {

	}

	/** 提交后的回调, on the UI thread */
	public void submitFormDataCallBack() {

	}

	/**
	 * Copies the input views' values into entity's fields of the same name. With trim set the
	 * texts are trimmed. Numbers and dates that do not parse leave their field as it is.
	 */
	public void getFormObjectValue(Object entity, boolean trim) {
		if (entity == null)
			return;
		// Superclass fields are included; if two classes declare the same name, both are set from
		// the one view.
		for (Field field : getFields(entity)) {
			View v = findFormView(field.getName());
			String value = getInputValue(v);
			// Fields with no view of their name, or with a non-input view such as a label, are
			// left untouched.
			if (value == null)
				continue;
			if (trim)
				value = value.trim();
			try {
				// An empty text sets a String field to "" but leaves number and date fields as
				// they were, because convert returns null for them.
				Object o = convert(value, field.getType());
				if (o != null)
					field.set(entity, o);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Fills the input views from entity's fields of the same name; null fields are skipped.
	 */
	public void setFormObjectValue(Object entity) {
		if (entity == null)
			return;
		for (Field field : getFields(entity)) {
			View v = findFormView(field.getName());
			if (v == null)
				continue;
			try {
				Object o = field.get(entity);
				if (o == null)
					continue;
				// Dates are written as yyyy-MM-dd, so any time part of a date field is not shown.
				String value = o instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) o) : String.valueOf(o);
				if (v instanceof EditText)
					((EditText) v).setText(value);
				else if (v instanceof UICalender)
					((UICalender) v).setText(value);
				else if (v instanceof UISpinner)
					((UISpinner) v).setSpinnerKey(value);
			} catch (Exception e) {

			}
		}
	}

	private View findFormView(String name) {
		// getIdentifier returns 0 when the package has no id of that name, e.g. a field named age
		// maps to R.id.age only if the layout defines it.
		int id = getResources().getIdentifier(name, "id", getPackageName());
		return id == 0 ? null : findViewById(id);
	}

	/**
	 * The value of an input view, or null for any other view (text views show labels, not
	 * values).
	 */
	private static String getInputValue(View v) {
		if (v instanceof EditText)
			return ((EditText) v).getText().toString();
		if (v instanceof UICalender)
			return ((UICalender) v).getValue();
		if (v instanceof UISpinner)
			return ((UISpinner) v).getSpinnerKey();
		return null;
	}

	private static List<Field> getFields(Object entity) {
		List<Field> list = new ArrayList<Field>();
		// Walks up from the runtime class and stops before Object.
		for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
					continue;
				// Needed for private fields; without it get and set throw IllegalAccessException.
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * value as type; null when it does not parse (an empty text is "" only for String).
	 */
	private static Object convert(String value, Class<?> type) {
		if (type == String.class)
			return value;
		// An empty text becomes null for every non-String type, so an empty input never zeroes a
		// number.
		if (value.length() == 0)
			return null;
		try {
			if (type == int.class || type == Integer.class)
				return Integer.valueOf(value);
			if (type == long.class || type == Long.class)
				return Long.valueOf(value);
			if (type == double.class || type == Double.class)
				return Double.valueOf(value);
			if (type == float.class || type == Float.class)
				return Float.valueOf(value);
			// Boolean.valueOf never fails: only "true" in any letter case gives true, any other
			// text false.
			if (type == boolean.class || type == Boolean.class)
				return Boolean.valueOf(value);
			if (Date.class.isAssignableFrom(type)) {
				// The length picks the pattern: a 10-character value like yyyy-MM-dd uses the date
				// form, a longer one like yyyy-MM-dd HH:mm:ss (19 characters) the date-time form.
				String pattern = value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
				Date d = new SimpleDateFormat(pattern).parse(value);
				// Timestamp fields get a Timestamp built from the parsed millis; other Date types
				// get a plain Date.
				return type == Timestamp.class ? new Timestamp(d.getTime()) : d;
			}
		} catch (Exception e) {

		}
		// Reached for types not listed above and for parse failures; both leave the field
		// unchanged.
		return null;
	}
}
