package com.fenlarix.implement.plate.measure.activity;

/**
 * 健康测量 - 血压计 (BLE), started with "type" 1: the same screen as MeasureEarActivity.
 */
public class MeasureBpActivity extends MeasureEarActivity {
}
