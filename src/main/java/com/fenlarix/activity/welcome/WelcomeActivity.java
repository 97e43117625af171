/*
 * Entry screen: it first puts the bundled database in place, then opens home for a stored user who
 * is not marked quit and login otherwise, and finishes so back does not return here.
 */
package com.fenlarix.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.platform.db.JEREHDBCopyTools;

/**
 * 启动页：放好本地数据库，已登录的用户进入首页，否则进入登录页
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 本地库不存在，或安装包带的库版本更新时，用安装包里的库覆盖
		if (JEREHDBCopyTools.getDataBaseVersion() < JEREHDBCopyTools.getApkDataBaseVersion(this)) {
			JEREHDBCopyTools.coverDatabase(this);
		}
		// getUserInfo caches the user statically, so this read also serves later callers.
		CommonUser user = UserContants.getUserInfo(this);
		startActivity(new Intent(this, user != null && !user.isQuit() ? HomeActivity.class : LoginActivity.class));
		finish();
	}
}
