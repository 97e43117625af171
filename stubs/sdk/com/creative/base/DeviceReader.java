package com.creative.base;

import java.io.IOException;

/**
 * Part of the Creative device SDK stand-in: the reading thread shared by ECG and FingerOximeter.
 * Start() lets frames reach onFrame on a thread of its own; Stop() stops handing them on (a frame
 * read after Stop is dropped). The end of the stream or a read error while started ends the
 * thread with onConnectLose().
 */
public abstract class DeviceReader {
	protected BLUReader reader;
	protected BLUSender sender;
	private boolean running;
	private Thread thread;

	protected DeviceReader(BLUReader reader, BLUSender sender) {
		this.reader = reader;
		this.sender = sender;
	}

	public synchronized void Start() {
		running = true;
		// Start() called from a callback after Stop() keeps the current thread going.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(new Runnable() {
				public void run() {
					readLoop();
				}
			});
			thread.start();
		}
	}

	public synchronized void Stop() {
		running = false;
	}

	private void readLoop() {
		while (keepRunning()) {
			BLUReader.Frame frame;
			try {
				frame = reader.readFrame();
			} catch (IOException e) {
				frame = null;
			}
			if (!keepRunning()) {
				return;
			}
			if (frame == null) {
				synchronized (this) {
					running = false;
					thread = null;
				}
				onConnectLose();
				return;
			}
			onFrame(frame);
		}
	}

	private synchronized boolean keepRunning() {
		if (!running) {
			thread = null;
		}
		return running;
	}

	protected abstract void onFrame(BLUReader.Frame frame);

	protected abstract void onConnectLose();
}
