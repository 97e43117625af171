package cn.bong.android.sdk.model.http.data;

/**
 * Stand-in for the wristband SDK's sync states (cn.bong.android.sdk.model.http.data.DataSyncState),
 * in the order a sync walks through them.
 */
public enum DataSyncState {
	Scanning, Connecting, Uploading
}
