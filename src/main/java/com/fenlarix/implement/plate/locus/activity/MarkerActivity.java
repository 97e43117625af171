package com.fenlarix.implement.plate.locus.activity;

/**
 * 行动轨迹: the day's positions as map markers, of a family member ("jkFamliy" extra) or, without
 * the extra, of the logged-in user; the same screen as LocusListActivity.
 */
public class MarkerActivity extends LocusListActivity {
}
