package cn.bong.android.sdk.model.http.auth;

/**
 * Stand-in for the wristband SDK's sign-in error (cn.bong.android.sdk.model.http.auth.AuthError).
 */
public class AuthError {
	public int code;
	public String message;
	public String errorDetail;

	public AuthError(int code, String message, String errorDetail) {
		this.code = code;
		this.message = message;
		this.errorDetail = errorDetail;
	}
}
