package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's engine manager (com.baidu.mapapi.BMapManager).
 * The stand-in map (MapView) draws by itself and has no engine, so start, stop and destroy
 * have nothing to do.
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
