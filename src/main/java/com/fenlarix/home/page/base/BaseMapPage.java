/*
 * Keeps two marker layers on the page's MapView, one for the list items and one for the user's own
 * position, and rebuilds both on each initOverlayPoint. Taps are forwarded by the anonymous
 * overlays to the click hooks. setMapView must have been called first, or initOverlayPoint only
 * clears overlayList.
 */
package com.fenlarix.home.page.base;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenlarix.common.entity.BbsGPSLocation;
import com.fenlarix.platform.activity.JEREHBaseMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map pages: the search cycle of BasePage plus markers. After a search the subclass
 * calls initOverlayPoint(myLocation) and then fills overlayList in setOverlayPoint; the items
 * reach the map right after that callback. Tapping item i calls onOverlayClickListener(i), tapping
 * the own location calls onLocationOverlayClickListener(0).
 */
public class BaseMapPage extends BasePage {
	/** 标注点, item i belongs to list row i */
	protected List<OverlayItem> overlayList = new ArrayList<OverlayItem>();
	protected MapView mapView;
	/** 本人位置标注图片 */
	protected int localMarker;
	private ItemizedOverlay itemOverlay;
	private ItemizedOverlay locationOverlay;

	/**
	 * data (列表数据) and type (页面类型, 0 for the trail page) are not kept: the subclass fills
	 * overlayList from its own list.
	 */
	public BaseMapPage(Context ctx, List<?> data, int type) {
		this.ctx = ctx;
	}

	/**
	 * Rebuilds the markers: clears overlayList and the page's overlays, marks myLocation (when
	 * given) and schedules the items of overlayList, which setOverlayPoint fills next, for the map.
	 */
	public void initOverlayPoint(BbsGPSLocation myLocation) {
		// overlayList is cleared even when no map is set, so the subclass always fills it from
		// empty.
		overlayList.clear();
		if (mapView == null)
			return;
		// Removing the previous overlays keeps repeated calls from stacking layers on the map.
		mapView.getOverlays().remove(itemOverlay);
		mapView.getOverlays().remove(locationOverlay);
		locationOverlay = null;
		if (myLocation != null) {
			// Without a marker resource (localMarker 0) the overlay gets a null drawable.
			locationOverlay = new ItemizedOverlay(localMarker > 0 ? ctx.getResources().getDrawable(localMarker) : null,
					mapView) {
				@Override
				protected boolean onTap(int index) {
					onLocationOverlayClickListener(index);
					return true;
				}
			};
			// GeoPoint takes microdegrees: latitude 36.123456 becomes 36123456, and the cast drops
			// any further fraction.
			locationOverlay.addItem(new OverlayItem(new GeoPoint((int) (myLocation.getLatitude() * 1E6),
					(int) (myLocation.getLongitude() * 1E6)), "", ""));
			mapView.getOverlays().add(locationOverlay);
		}
		itemOverlay = new ItemizedOverlay(null, mapView) {
			@Override
			protected boolean onTap(int index) {
				onOverlayClickListener(index);
				return true;
			}
		};
		// First in the map's list, so the map's tap order matches the list rows.
		mapView.getOverlays().add(0, itemOverlay);
		// Captured so the posted task fills the overlay of this call even if initOverlayPoint runs
		// again before the task runs.
		final ItemizedOverlay overlay = itemOverlay;
		// new Handler() binds to the calling thread, which needs a Looper. The task runs after the
		// current message, by which time setOverlayPoint has filled overlayList. A copy is added
		// so a later clear does not empty the map.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				overlay.addItem(new ArrayList<OverlayItem>(overlayList));
				mapView.refresh();
			}
		});
		// Shows the removal of the old markers at once; the posted task refreshes again with the
		// new items.
		mapView.refresh();
	}

	/**
	 * Fills overlayList; called after initOverlayPoint.
	 */
	protected void setOverlayPoint() {

	}

	/** 点击第index个标注 */
	public void onOverlayClickListener(Integer index) {

	}

	/** 点击本人位置标注 */
	public void onLocationOverlayClickListener(Integer index) {

	}

	public void setLocalMarker(int drawableRes) {
		this.localMarker = drawableRes;
	}

	/**
	 * Also hands the map to a map activity host, for its initMapViewControl.
	 */
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
		// For any other host only this page keeps the map.
		if (ctx instanceof JEREHBaseMapActivity)
			((JEREHBaseMapActivity) ctx).setMapView(mapView);
	}

	public MapView getMapView() {
		return mapView;
	}
}
