package com.creative.base;

import java.util.List;

/**
 * Stand-in for the Creative device SDK's data holders (com.creative.base.BaseDate).
 */
public class BaseDate {

	/** ECG samples of one real-time frame (12-bit values, 2048 is the baseline). */
	public static class ECGData {
		public List<Integer> data;

		public ECGData(List<Integer> data) {
			this.data = data;
		}
	}

	/** One point of the oximeter's pulse wave. */
	public static class Wave {
		public int data;

		public Wave(int data) {
			this.data = data;
		}
	}
}
