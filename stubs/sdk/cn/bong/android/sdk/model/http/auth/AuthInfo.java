package cn.bong.android.sdk.model.http.auth;

/**
 * Stand-in for the wristband SDK's sign-in result (cn.bong.android.sdk.model.http.auth.AuthInfo).
 */
public class AuthInfo {
	public String uid;
	public String accessToken;
	public String refreshToken;
	/** Seconds the access token stays valid. */
	public long expiresIn;
	/** Time (ms since 1970) when the refresh token expires. */
	public long refreshTokenExpiration;
}
