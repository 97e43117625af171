package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's marker layer (com.baidu.mapapi.map.ItemizedOverlay).
 * Add it to MapView.getOverlays(); a tap on item i calls onTap(i), which subclasses override.
 */
public class ItemizedOverlay {
	private Drawable marker;
	private MapView mapView;
	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		items.addAll(list);
	}

	public void removeAll() {
		items.clear();
	}

	public List<OverlayItem> getAllItem() {
		return items;
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public Drawable getMarker() {
		return marker;
	}

	public MapView getMapView() {
		return mapView;
	}

	/** Called when item index is tapped; true when the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
