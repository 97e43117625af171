/*
 * Keeps the device's latest position and its reverse-geocoded address in static fields for the
 * whole app. The first getter call starts listening on every enabled provider and seeds the
 * position from the newest last-known fix. Each later fix replaces the position at once and starts
 * a thread that looks up the address and city, so a reader may see a new position with the old
 * address until that thread finishes.
 */
package com.fenlarix.platform.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.fenlarix.common.entity.BbsGPSLocation;

import java.util.List;
import java.util.Locale;

/**
 * 当前位置：第一次取值时开始监听系统LocationManager的各个可用定位源，保存最近一次定位及其地址；
 * 同时保存地图页(JEREHBaseMapActivity)启动的地图引擎管理器BMapManager。没有定位时经纬度为0，地址为空串。
 */
public class LocationService {
	// 定位更新的最短间隔(毫秒)和最短距离(米)
	private static final long MIN_TIME = 60 * 1000;
	private static final float MIN_DISTANCE = 50;

	private static BMapManager bMapManager;
	/**
	 * Package-visible so LocationRegistration can reuse it; null until start has run.
	 */
	static Context appContext;
	/**
	 * Set before any provider call and never cleared, so start's body runs once per process even
	 * if every provider refuses.
	 */
	private static boolean started;
	private static Location location;
	/**
	 * Stays empty until a geocode succeeds; an empty result list keeps the previous value.
	 */
	private static String address = "";
	private static String city = "";

	private static LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location newLocation) {
			// Called on the main looper, which is why update runs the geocode on a thread of its
			// own.
			update(newLocation);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * 当前地址
	 */
	public static String getBaiduLocation(Context ctx) {
		start(ctx);
		return address;
	}

	/**
	 * 当前所在城市(天气查询用)
	 */
	public static String getBaiduCity(Context ctx) {
		start(ctx);
		return city;
	}

	public static double getBaiduLongitude(Context ctx) {
		start(ctx);
		// Answers 0 before any fix.
		return location == null ? 0 : location.getLongitude();
	}

	public static double getBaiduLatitude(Context ctx) {
		start(ctx);
		return location == null ? 0 : location.getLatitude();
	}

	public static BbsGPSLocation getBaiduLocationGPS(Context ctx) {
		BbsGPSLocation gps = new BbsGPSLocation();
		gps.setLatitude(getBaiduLatitude(ctx));
		gps.setLongitude(getBaiduLongitude(ctx));
		gps.setAddress(getBaiduLocation(ctx));
		return gps;
	}

	public static BMapManager getbMapManager() {
		return bMapManager;
	}

	public static void setbMapManager(BMapManager manager) {
		bMapManager = manager;
	}

	// 取各定位源最近的位置并监听更新(回调在主线程)
	private static synchronized void start(Context ctx) {
		if (started) {
			return;
		}
		started = true;
		appContext = ctx.getApplicationContext();
		LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		// Lists only the providers enabled at this moment; one enabled later is not picked up,
		// because start runs once.
		for (String provider : manager.getProviders(true)) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				// Keeps the newest last-known fix across providers, compared by timestamp.
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					update(last);
				}
				// Asks for updates no more often than every 60 s and 50 m. A missing permission
				// throws SecurityException, which is caught for each provider so the others still
				// register.
				manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	// 保存位置，在后台线程中解析地址
	private static void update(final Location newLocation) {
		// The position is stored before its address is looked up.
		location = newLocation;
		new Thread() {
			@Override
			public void run() {
				if (!Geocoder.isPresent()) {
					return;
				}
				try {
					// Locale.CHINA asks for Chinese address text; only the first match is used.
					List<Address> list = new Geocoder(appContext, Locale.CHINA).getFromLocation(
							newLocation.getLatitude(), newLocation.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						Address found = list.get(0);
						// getMaxAddressLineIndex is -1 when the match has no address lines.
						address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : "";
						city = found.getLocality() == null ? "" : found.getLocality();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
