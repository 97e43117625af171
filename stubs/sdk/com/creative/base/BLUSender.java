package com.creative.base;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Creative device SDK's stream writer (com.creative.base.BLUSender).
 * Writes command frames to the device in the format described in BLUReader.
 */
public class BLUSender {
	private OutputStream out;

	public BLUSender(OutputStream out) {
		this.out = out;
	}

	/**
	 * Sends one frame; false when the stream fails (the reader then reports the lost connection).
	 */
	public boolean send(int type, int... payload) {
		byte[] frame = new byte[payload.length + 4];
		int sum = type + payload.length;
		frame[0] = (byte) BLUReader.START;
		frame[1] = (byte) type;
		frame[2] = (byte) payload.length;
		for (int i = 0; i < payload.length; i++) {
			frame[3 + i] = (byte) payload[i];
			sum += payload[i] & 0xFF;
		}
		frame[frame.length - 1] = (byte) sum;
		try {
			out.write(frame);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
