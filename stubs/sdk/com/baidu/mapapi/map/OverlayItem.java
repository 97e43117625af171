package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's marker item (com.baidu.mapapi.map.OverlayItem).
 */
public class OverlayItem {
	private GeoPoint point;

	/** title and snippet are not shown by the stand-in. */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		// The title and snippet are dropped here, unlike the Baidu SDK's OverlayItem, which keeps
		// them for getTitle and getSnippet.
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
