package cn.bong.android.sdk.model.http.data;

/**
 * Stand-in for the wristband SDK's sync error (cn.bong.android.sdk.model.http.data.DataSyncError).
 */
public class DataSyncError {
	private int code;

	public DataSyncError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
