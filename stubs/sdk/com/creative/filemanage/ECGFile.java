package com.creative.filemanage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PC80B ECG SDK's parsed file (com.creative.filemanage.ECGFile).
 */
public class ECGFile {
	/** The file's samples (an ArrayList; 12-bit values, 2048 is the baseline). */
	@SuppressWarnings("rawtypes")
	public List ecgData = new ArrayList<Integer>();
	/** The file's analysis result code. */
	public int nAnalysis;
}
