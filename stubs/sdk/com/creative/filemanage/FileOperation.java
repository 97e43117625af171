package com.creative.filemanage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the PC80B ECG SDK's file parser (com.creative.filemanage.FileOperation).
 * The transferred file has the stand-in's own simple layout (not a real SCP-ECG file):
 *
 * <pre>
 * bytes 0..2   'S' 'C' 'P'
 * byte 3       analysis result code (ECGFile.nAnalysis)
 * bytes 4..5   sample count N, high byte first
 * then         N samples, two bytes each, high byte first (ECGFile.ecgData)
 * </pre>
 */
public class FileOperation {

	/**
	 * Parses the received file bytes (0..255 each); null when they are not such a file.
	 */
	public static ECGFile AnalyseSCPFile(Vector<Integer> bytes) {
		if (bytes == null || bytes.size() < 6 || bytes.get(0) != 'S' || bytes.get(1) != 'C' || bytes.get(2) != 'P') {
			return null;
		}
		int count = (bytes.get(4) << 8) | bytes.get(5);
		if (bytes.size() < 6 + count * 2) {
			return null;
		}
		List<Integer> samples = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			samples.add((bytes.get(6 + i * 2) << 8) | bytes.get(7 + i * 2));
		}
		ECGFile file = new ECGFile();
		file.nAnalysis = bytes.get(3);
		file.ecgData = samples;
		return file;
	}
}
