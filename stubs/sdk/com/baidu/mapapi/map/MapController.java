package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's view controller (com.baidu.mapapi.map.MapController).
 */
public class MapController {
	private MapView mapView;

	public MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on the point (at once; the stand-in does not animate). */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.refresh();
	}
}
