package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView).
 * A plain View without map tiles: it draws the markers of its overlays around its centre
 * (256 * 2^zoom pixels for 360 degrees, latitude and longitude scaled alike), centres on
 * MapController.animateTo, and hands a tapped marker to its overlay's onTap(index).
 * performTap(n) taps the n-th item counted through the overlays in the order they were added.
 */
public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private List<ItemizedOverlay> overlays = new ArrayList<ItemizedOverlay>();
	private MapController controller = new MapController(this);
	private Paint paint = new Paint();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay> getOverlays() {
		return overlays;
	}

	/** Redraws after the overlays changed; may be called from any thread. */
	public void refresh() {
		postInvalidate();
	}

	/** Taps the n-th item counted through all overlays; true when an overlay handled it. */
	public boolean performTap(int n) {
		for (ItemizedOverlay overlay : new ArrayList<ItemizedOverlay>(overlays)) {
			if (n < overlay.size()) {
				return overlay.onTap(n);
			}
			n -= overlay.size();
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE2));
		for (ItemizedOverlay overlay : overlays) {
			for (OverlayItem item : overlay.getAllItem()) {
				Rect r = markerRect(overlay, item);
				Drawable marker = overlay.getMarker();
				if (marker != null) {
					marker.setBounds(r);
					marker.draw(canvas);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The topmost marker under the finger: later overlays and items are drawn above.
			for (int o = overlays.size() - 1; o >= 0; o--) {
				ItemizedOverlay overlay = overlays.get(o);
				for (int i = overlay.size() - 1; i >= 0; i--) {
					if (markerRect(overlay, overlay.getItem(i)).contains((int) event.getX(), (int) event.getY())) {
						return overlay.onTap(i);
					}
				}
			}
		}
		// Every touch is consumed and none pans or zooms the map, unlike the real MapView, which
		// pans on drag and zooms on pinch.
		return true;
	}

	/** The marker's screen bounds: centred above its point, its bottom edge on the point. */
	private Rect markerRect(ItemizedOverlay overlay, OverlayItem item) {
		double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
		GeoPoint p = item.getPoint();
		int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
		// Latitude is scaled linearly like longitude, so markers far from the centre sit apart
		// from where Baidu's Mercator map would place them.
		int y = getHeight() / 2 - (int) ((p.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
		Drawable marker = overlay.getMarker();
		int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 20;
		int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 20;
		return new Rect(x - w / 2, y - h, x + w - w / 2, y);
	}
}
