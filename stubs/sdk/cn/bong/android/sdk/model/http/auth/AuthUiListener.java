package cn.bong.android.sdk.model.http.auth;

/**
 * Stand-in for the wristband SDK's sign-in listener (cn.bong.android.sdk.model.http.auth.AuthUiListener).
 */
public interface AuthUiListener {
	void onSucess(AuthInfo result);

	void onError(AuthError error);

	void onCancel();
}
