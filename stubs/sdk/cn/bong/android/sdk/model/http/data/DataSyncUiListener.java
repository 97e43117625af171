package cn.bong.android.sdk.model.http.data;

/**
 * Stand-in for the wristband SDK's sync listener (cn.bong.android.sdk.model.http.data.DataSyncUiListener).
 */
public interface DataSyncUiListener {
	void onStateChanged(DataSyncState state);

	void onError(DataSyncError error);

	void onSucess();
}
