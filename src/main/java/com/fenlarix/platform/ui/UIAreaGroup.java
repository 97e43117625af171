/*
 * Address picker built as a chain of dialogs. showChooser lists provinces from ui_areas, each pick
 * opens the next list through chooseCity and chooseCounty, and inputStreet finishes by writing
 * province, city, county and street into the field as one string. The getters parse that string
 * back with ADDRESS, so the text is the only state.
 */
package com.fenlarix.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenlarix.jkyz4.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Address field: a tap picks province, city and county from the built-in list, then asks for the
 * street. The text is the whole address (e.g. 山东省烟台市芝罘区幸福路1号) and the getters split it
 * by the administrative suffixes, so an address given with setText reads back the same way.
 */
public class UIAreaGroup extends UIChoiceField {
	/**
	 * There are four groups: a province ending in 省, 自治区, 特别行政区 or 市; a prefecture ending in 自治州,
	 * 地区, 盟 or 市; a county ending in 区, 县, 旗 or 市; and the rest as the street. The first three are
	 * optional and lazy, and text with none of these suffixes, such as 幸福路1号, fills only group 4.
	 */
	private static final Pattern ADDRESS = Pattern.compile(
			"^(.+?(?:省|自治区|特别行政区|市))?(.+?(?:自治州|地区|盟|市))?(.+?(?:区|县|旗|市))?(.*)$");

	public UIAreaGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 省|市|区县,区县 */
	private String[][] areas() {
		String[] items = getResources().getStringArray(R.array.ui_areas);
		String[][] areas = new String[items.length][];
		for (int i = 0; i < items.length; i++) {
			// The "|" is escaped because split takes a regex.
			areas[i] = items[i].split("\\|");
		}
		return areas;
	}

	/** 选择省份, then the city, the county and the street */
	@Override
	protected void showChooser() {
		final List<String> provinces = new ArrayList<String>();
		for (String[] area : areas()) {
			// Several entries share a province, so duplicates are skipped and the first-seen order
			// is kept.
			if (!provinces.contains(area[0])) {
				provinces.add(area[0]);
			}
		}
		choose("选择省份", provinces, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				chooseCity(provinces.get(which));
			}
		});
	}

	private void chooseCity(final String province) {
		final List<String[]> cities = new ArrayList<String[]>();
		List<String> names = new ArrayList<String>();
		for (String[] area : areas()) {
			if (area[0].equals(province)) {
				// cities keeps the whole entry at the same index as its name in names, so which
				// selects both the city name and its county list.
				cities.add(area);
				names.add(area[1]);
			}
		}
		choose("选择城市", names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				chooseCounty(province, cities.get(which)[1], cities.get(which)[2].split(","));
			}
		});
	}

	private void chooseCounty(final String province, final String city, final String[] counties) {
		choose("选择区县", Arrays.asList(counties), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The three names are joined with no separators, which is the form ADDRESS splits
				// again.
				inputStreet(province + city + counties[which]);
			}
		});
	}

	private void inputStreet(final String area) {
		final EditText street = new EditText(getContext());
		// Prefills the street already in the field, so picking the area again keeps the typed
		// street.
		street.setText(getStreet());
		new AlertDialog.Builder(getContext()).setTitle("详细地址").setView(street)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button writes. Cancelling or dismissing any step leaves
						// the previous address unchanged.
						setText(area + street.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void choose(String title, List<String> items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getContext()).setTitle(title)
				.setItems(items.toArray(new String[items.size()]), listener).show();
	}

	private String part(int group) {
		Matcher m = ADDRESS.matcher(getText().toString());
		// group returns null for a skipped optional group, and both that and a failed match give
		// "".
		if (!m.matches() || m.group(group) == null) {
			return "";
		}
		return m.group(group);
	}

	public String getProviceName() {
		return part(1);
	}

	public String getCityName() {
		return part(2);
	}

	public String getCountyName() {
		return part(3);
	}

	public String getStreet() {
		return part(4);
	}
}
