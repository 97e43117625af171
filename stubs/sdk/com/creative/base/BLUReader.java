package com.creative.base;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Creative device SDK's stream reader (com.creative.base.BLUReader).
 * It cuts the Bluetooth socket's input stream into frames of the stand-in's own format:
 *
 * <pre>
 * byte 0        0xAA            start byte
 * byte 1        type            frame type (see ECG and FingerOximeter)
 * byte 2        N               payload length, 0..255
 * bytes 3..N+2  payload         N bytes; 16-bit values are two bytes, high byte first
 * byte N+3      checksum        (type + N + sum of the payload bytes) &amp; 0xFF
 * </pre>
 *
 * Bytes before a start byte are skipped, and a frame whose checksum does not match is dropped.
 */
public class BLUReader {
	public static final int START = 0xAA;

	private InputStream in;

	public BLUReader(InputStream in) {
		this.in = in;
	}

	/**
	 * Blocks until the next valid frame; the end of the stream is an EOFException.
	 */
	public Frame readFrame() throws IOException {
		while (true) {
			if (next() != START) {
				continue;
			}
			int type = next();
			int len = next();
			int[] data = new int[len];
			int sum = type + len;
			for (int i = 0; i < len; i++) {
				data[i] = next();
				sum += data[i];
			}
			if (next() == (sum & 0xFF)) {
				return new Frame(type, data);
			}
		}
	}

	private int next() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	/** One frame: its type and payload bytes (0..255). */
	public static class Frame {
		public final int type;
		public final int[] data;

		public Frame(int type, int[] data) {
			this.type = type;
			this.data = data;
		}

		/** The 16-bit value at payload bytes index, index+1 (high byte first). */
		public int word(int index) {
			return (data[index] << 8) | data[index + 1];
		}

		/** Payload bytes from..to-1 as ASCII text. */
		public String text(int from, int to) {
			StringBuilder sb = new StringBuilder();
			for (int i = from; i < to; i++) {
				sb.append((char) data[i]);
			}
			return sb.toString();
		}
	}
}
