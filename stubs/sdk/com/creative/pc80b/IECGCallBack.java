package com.creative.pc80b;

import com.creative.base.BaseDate;

import java.util.Vector;

/**
 * Stand-in for the PC80B ECG SDK's callback interface (com.creative.pc80b.IECGCallBack).
 * ECG calls these on its reading thread; see ECG for the frame each one comes from.
 */
public interface IECGCallBack {
	void OnConnectLose();

	void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor, int nALMajor, int nALMinor);

	/** A chunk of the transferred file (bEnd false), or the end of the file (bEnd true, empty). */
	void OnGetFileTransmit(boolean bEnd, Vector<Integer> data);

	void OnGetPower(int nPower);

	void OnGetRealTimeMeasure(boolean bLeadOff, BaseDate.ECGData data, int nHR, int nGain, int nPower, int nTime);

	void OnGetRealTimePrepare(boolean bLeadOff, BaseDate.ECGData data, int nGain);

	void OnGetRealTimeResult(String sTime, int nResult, int nHR, int nPower);

	void OnGetRequest(String sDeviceID, String sFileName, int nFileSize, int nType);
}
