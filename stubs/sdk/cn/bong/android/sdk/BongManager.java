package cn.bong.android.sdk;

import android.content.Context;

import java.util.UUID;

import cn.bong.android.sdk.model.http.auth.AuthInfo;
import cn.bong.android.sdk.model.http.auth.AuthUiListener;
import cn.bong.android.sdk.model.http.data.DataSyncState;
import cn.bong.android.sdk.model.http.data.DataSyncUiListener;

/**
 * Stand-in for the wristband SDK's entry point (cn.bong.android.sdk.BongManager).
 * There is no wristband service behind it: it answers at once through the listeners it is given.
 */
public class BongManager {
	/** Seconds a locally made access token is said to stay valid (30 days). */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	/**
	 * Signs in: onSucess with a uid made from the app id and the app's package, and fresh tokens.
	 */
	public static void bongAuth(Context ctx, String appId, AuthUiListener listener) {
		AuthInfo info = new AuthInfo();
		// The uid depends only on the app id and package, so every sign-in yields the same uid,
		// whereas the real SDK's uid names the signed-in user's account.
		info.uid = UUID.nameUUIDFromBytes((appId + "/" + ctx.getPackageName()).getBytes()).toString();
		info.accessToken = UUID.randomUUID().toString();
		info.refreshToken = UUID.randomUUID().toString();
		info.expiresIn = EXPIRES_IN;
		info.refreshTokenExpiration = System.currentTimeMillis() + 2 * EXPIRES_IN * 1000;
		listener.onSucess(info);
	}

	/** Syncs: walks Scanning, Connecting, Uploading and ends with onSucess. */
	public static void bongDataSyncnizedByUpdate(DataSyncUiListener listener) {
		listener.onStateChanged(DataSyncState.Scanning);
		listener.onStateChanged(DataSyncState.Connecting);
		listener.onStateChanged(DataSyncState.Uploading);
		listener.onSucess();
	}

	/** Refreshes the band's address; the stand-in keeps none, so there is nothing to refresh. */
	public static void bongRefreshMacAsync(DataSyncUiListener listener) {
	}
}
