package cn.bong.android.sdk.model.http.data;

/**
 * Stand-in for the wristband SDK's sync error (cn.bong.android.sdk.model.http.data.DataSyncError).
 * The stand-in never reports one.
 */
public class DataSyncError {
	private int code;

	public int getCode() {
		return code;
	}
}
