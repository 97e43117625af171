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
	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	/** The map draws the overlays in its getOverlays(), so mapView is not kept. */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		items.addAll(list);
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

	/** Called when item index is tapped; true when the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
