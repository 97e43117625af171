/*
 * Gives map screens one shared map engine and a helper that zooms, centres and marks the page's
 * MapView. onCreate starts a BMapManager and stores it in LocationService only when none is stored
 * yet, so later map screens reuse that one. The page must pass its MapView to setMapView before
 * initMapViewControl can do anything, and each call replaces the previous centre marker instead of
 * adding another.
 */
package com.fenlarix.platform.activity;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenlarix.common.entity.BbsGPSLocation;
import com.fenlarix.platform.service.LocationService;

/**
 * Base of the map screens. The hosted page hands over its MapView (BaseMapPage.setMapView), and
 * initMapViewControl then zooms it and marks its centre.
 */
public abstract class JEREHBaseMapActivity extends JEREHBaseActivity {

	/**
	 * Null until the page calls setMapView; initMapViewControl returns at once while it is null.
	 */
	protected MapView mapView;
	private ItemizedOverlay centerOverlay;

	/**
	 * The map engine is started once per process, before the page inflates its MapView; it is
	 * stopped when the app quits.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LocationService.getbMapManager() == null) {
			BMapManager manager = new BMapManager(getApplicationContext());
			manager.start();
			LocationService.setbMapManager(manager);
		}
	}

	/**
	 * Zooms the map to zoomLevel and centres it on center with the marker drawable markerRes.
	 * Without a MapView or a center only the zoom applies.
	 */
	public void initMapViewControl(int zoomLevel, BbsGPSLocation center, int markerRes) {
		if (mapView == null)
			return;
		mapView.getController().setZoom(zoomLevel);
		if (center == null)
			return;
		// GeoPoint takes microdegrees: a latitude of 36.0612 becomes (int)(36.0612 × 1E6) =
		// 36061200, and the cast truncates toward zero.
		GeoPoint p = new GeoPoint((int) (center.getLatitude() * 1E6), (int) (center.getLongitude() * 1E6));
		mapView.getController().setCenter(p);
		// Removing the old marker keeps repeated calls from stacking centre overlays on the map.
		if (centerOverlay != null)
			mapView.getOverlays().remove(centerOverlay);
		centerOverlay = new ItemizedOverlay(getResources().getDrawable(markerRes), mapView);
		centerOverlay.addItem(new OverlayItem(p, "", ""));
		// Appended, so the page's item overlay stays first in the map's tap order.
		mapView.getOverlays().add(centerOverlay);
		// Redraws the map so the new centre and marker show.
		mapView.refresh();
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}
}
