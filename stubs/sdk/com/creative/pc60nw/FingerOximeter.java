package com.creative.pc60nw;

import com.creative.base.BLUReader;
import com.creative.base.BLUSender;
import com.creative.base.BaseDate;
import com.creative.base.DeviceReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PC-60NW oximeter SDK (com.creative.pc60nw.FingerOximeter).
 * Reads frames (format in BLUReader) on its own thread after Start() and calls
 * IFingerOximeterCallBack:
 *
 * <pre>
 * type  payload                                   callback
 * 0x01  4 bytes v0..v3                            OnGetDeviceVer(v0..v3)
 * 0x02  spo2, pr, pi (tenths), status, mode, power  OnGetSpO2Param(...), while SetParamAction(true)
 * 0x03  any bytes, one wave point each            OnGetSpO2Wave(points), while SetWaveAction(true)
 * </pre>
 *
 * Commands to the device: 0x81 [1|0] parameters on/off, 0x82 [1|0] wave on/off.
 * The end of the stream gives OnConnectLose().
 */
public class FingerOximeter extends DeviceReader {
	private IFingerOximeterCallBack callBack;
	private volatile boolean paramOn;
	private volatile boolean waveOn;

	public FingerOximeter(BLUReader reader, BLUSender sender, IFingerOximeterCallBack callBack) {
		super(reader, sender);
		this.callBack = callBack;
	}

	public void SetParamAction(boolean on) {
		paramOn = on;
		sender.send(0x81, on ? 1 : 0);
	}

	public void SetWaveAction(boolean on) {
		waveOn = on;
		sender.send(0x82, on ? 1 : 0);
	}

	@Override
	protected void onFrame(BLUReader.Frame f) {
		int[] d = f.data;
		switch (f.type) {
		case 0x01:
			callBack.OnGetDeviceVer(d[0], d[1], d[2], d[3]);
			break;
		case 0x02:
			if (paramOn) {
				callBack.OnGetSpO2Param(d[0], d[1], d[2], d[3], d[4], d[5]);
			}
			break;
		case 0x03:
			if (waveOn) {
				List<BaseDate.Wave> waves = new ArrayList<BaseDate.Wave>();
				for (int b : d) {
					waves.add(new BaseDate.Wave(b));
				}
				callBack.OnGetSpO2Wave(waves);
			}
			break;
		}
	}

	@Override
	protected void onConnectLose() {
		callBack.OnConnectLose();
	}
}
