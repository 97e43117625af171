package com.fenlarix.implement.plate.measure.activity;

/**
 * 健康测量 - 血糖仪 (BLE), started with "type" 2: the same screen as MeasureEarActivity.
 */
public class MeasureGluActivity extends MeasureEarActivity {
}
