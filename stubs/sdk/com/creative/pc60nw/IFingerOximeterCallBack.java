package com.creative.pc60nw;

import com.creative.base.BaseDate;

import java.util.List;

/**
 * Stand-in for the PC-60NW oximeter SDK's callback interface
 * (com.creative.pc60nw.IFingerOximeterCallBack). FingerOximeter calls these on its reading thread.
 */
public interface IFingerOximeterCallBack {
	void OnConnectLose();

	void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor);

	/** nPI is in tenths of a percent. */
	void OnGetSpO2Param(int nSpO2, int nPR, int nPI, int nStatus, int nMode, int nPower);

	void OnGetSpO2Wave(List<BaseDate.Wave> waves);
}
