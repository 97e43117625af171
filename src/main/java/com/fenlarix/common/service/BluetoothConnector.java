/*
 * Opens a classic Bluetooth RFCOMM connection to one device by trying service UUIDs in turn. The
 * constructor fixes the device, the secure flag, the optional adapter and the candidate list.
 * connect then creates and connects one socket per candidate, and returns the first that connects
 * wrapped in NativeBluetoothSocket. That socket is also stored in the static bluetoothSocket,
 * which every instance shares.
 */
package com.fenlarix.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 经典蓝牙串口(RFCOMM/SPP)连接，用于心电仪和血氧仪。
 */
public class BluetoothConnector {

	/** 串口服务的UUID, used when the caller names no candidates */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** The socket of the last successful connect; BluetoothOpertion closes and clears it. */
	public static BluetoothSocket bluetoothSocket;

	private BluetoothDevice device;
	private boolean secure;
	private BluetoothAdapter adapter;
	private List<UUID> uuidCandidates;

	/**
	 * @param secure false opens an insecure (unauthenticated) socket
	 * @param uuidCandidates the service UUIDs tried in order; null means the SPP UUID
	 */
	public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuidCandidates) {
		this.device = device;
		this.secure = secure;
		this.adapter = adapter;
		this.uuidCandidates = uuidCandidates;
		// An empty list is treated like null. A non-empty list is kept as the caller's own object,
		// so later changes the caller makes to it show up here.
		if (this.uuidCandidates == null || this.uuidCandidates.isEmpty()) {
			this.uuidCandidates = new ArrayList<UUID>();
			this.uuidCandidates.add(SPP_UUID);
		}
	}

	/**
	 * Blocks until a socket is connected. Discovery is cancelled first because it slows the
	 * connection down. Throws the last failure when no candidate connects.
	 */
	public NativeBluetoothSocket connect() throws IOException {
		// A null adapter just skips the cancel step.
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		// This placeholder is thrown only when the loop runs no iteration, which can happen if the
		// caller empties the kept list after construction.
		IOException error = new IOException("no uuid to connect");
		// With candidates [A, B], a failure on A closes A's socket and records its exception. If B
		// then connects, B is returned; if B fails too, B's exception is the one thrown.
		for (UUID uuid : uuidCandidates) {
			BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
					: device.createInsecureRfcommSocketToServiceRecord(uuid);
			try {
				socket.connect();
				bluetoothSocket = socket;
				return new NativeBluetoothSocket(socket);
			} catch (IOException e) {
				error = e;
				// A failure to close is only printed; the recorded connect error is still the one
				// thrown.
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		throw error;
	}

	/**
	 * A connected socket and its streams.
	 */
	public static class NativeBluetoothSocket {

		private BluetoothSocket socket;

		public NativeBluetoothSocket(BluetoothSocket socket) {
			this.socket = socket;
		}

		public InputStream getInputStream() throws IOException {
			return socket.getInputStream();
		}

		public OutputStream getOutputStream() throws IOException {
			return socket.getOutputStream();
		}

		public void close() throws IOException {
			socket.close();
		}
	}
}
