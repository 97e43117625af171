package cn.bong.android.sdk.model.http.auth;

/**
 * Stand-in for the wristband SDK's sign-in error (cn.bong.android.sdk.model.http.auth.AuthError).
 * The stand-in never reports one.
 */
public class AuthError {
	public int code;
	public String message;
	public String errorDetail;
}
