package com.creative.pc80b;

import com.creative.base.BLUReader;
import com.creative.base.BLUSender;
import com.creative.base.BaseDate;
import com.creative.base.DeviceReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the PC80B ECG SDK (com.creative.pc80b.ECG).
 * Reads frames (format in BLUReader) on its own thread after Start() and calls IECGCallBack:
 *
 * <pre>
 * type  payload                                              callback
 * 0x01  6 bytes v0..v5                                       OnGetDeviceVer(v0..v5)
 * 0x02  1 byte power                                         OnGetPower(power)
 * 0x03  n1, n2, L, L bytes text1, rest text2 (ASCII)         OnGetRequest(text1, text2, n1, n2)
 * 0x04  leadOff, gain, samples (16-bit each)                 OnGetRealTimePrepare(leadOff != 0, samples, gain)
 * 0x05  leadOff, hr, gain, power, time, samples (16-bit)     OnGetRealTimeMeasure(leadOff != 0, samples, hr, gain, power, time)
 * 0x06  result, hr, power, rest text (ASCII)                 OnGetRealTimeResult(text, result, hr, power)
 * 0x07  any bytes: a chunk of the file                       OnGetFileTransmit(false, the bytes)
 * 0x08  none: end of the file                                OnGetFileTransmit(true, empty)
 * </pre>
 *
 * Real-time samples are also appended to Receive.originalData. The file's layout is described in
 * com.creative.filemanage.FileOperation. The end of the stream gives OnConnectLose().
 */
public class ECG extends DeviceReader {
	private IECGCallBack callBack;

	public ECG(BLUReader reader, BLUSender sender, IECGCallBack callBack) {
		super(reader, sender);
		this.callBack = callBack;
	}

	@Override
	protected void onFrame(BLUReader.Frame f) {
		int[] d = f.data;
		switch (f.type) {
		case 0x01:
			callBack.OnGetDeviceVer(d[0], d[1], d[2], d[3], d[4], d[5]);
			break;
		case 0x02:
			callBack.OnGetPower(d[0]);
			break;
		case 0x03:
			callBack.OnGetRequest(f.text(3, 3 + d[2]), f.text(3 + d[2], d.length), d[0], d[1]);
			break;
		case 0x04:
			callBack.OnGetRealTimePrepare(d[0] != 0, samples(f, 2), d[1]);
			break;
		case 0x05:
			callBack.OnGetRealTimeMeasure(d[0] != 0, samples(f, 5), d[1], d[2], d[3], d[4]);
			break;
		case 0x06:
			callBack.OnGetRealTimeResult(f.text(3, d.length), d[0], d[1], d[2]);
			break;
		case 0x07:
			Vector<Integer> chunk = new Vector<Integer>();
			for (int b : d) {
				chunk.add(b);
			}
			callBack.OnGetFileTransmit(false, chunk);
			break;
		case 0x08:
			callBack.OnGetFileTransmit(true, new Vector<Integer>());
			break;
		}
	}

	/** The 16-bit samples from payload byte from on, also kept in Receive.originalData. */
	private BaseDate.ECGData samples(BLUReader.Frame f, int from) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = from; i + 1 < f.data.length; i += 2) {
			list.add(f.word(i));
		}
		if (Receive.originalData != null) {
			Receive.originalData.addAll(list);
		}
		return new BaseDate.ECGData(list);
	}

	@Override
	protected void onConnectLose() {
		callBack.OnConnectLose();
	}
}
