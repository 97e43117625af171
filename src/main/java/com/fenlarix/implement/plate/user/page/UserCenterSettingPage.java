/*
 * Holds the settings screen's inflated layout and routes its actions. Each numeric tag from a
 * settings button maps to an action: opening the profile page, opening the password page, running
 * a version check, opening login, or confirming exit. Clearing data shows a loading alert, runs
 * the clearing on a new thread, then posts the success message back through a Handler created on
 * the calling thread. Every action casts ctx to Activity or JEREHBaseActivity, so the page must be
 * built with such an activity.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterInfoActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterPasswordActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.ui.window.UIAlertNormal;

/**
 * 角色 ： 个人中心. 设置页面
 * 功能 ： 设置
 */
public class UserCenterSettingPage {
    private Context ctx;
    private View view;
    private BbsMobileSoft bbsSoft;

    public UserCenterSettingPage(Context ctx) {
        this.ctx = ctx;
        initPages();
    }

    public void initPages() {
        // The layout is inflated without a parent; the owner attaches it using getView.
        view = LayoutInflater.from(ctx).inflate(R.layout.user_center_base_setting_layout, null);
    }

    // 设置页面点击事件分析
    public void onSettingBtnClickLisenter(Integer integer) {
        // Tags 1 and 3 both open the password activity; tag 2 checks the version with true;
        // unknown tags do nothing.
        switch (integer) {
        case 0:
            ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterInfoActivity.class, 5, false);
            break;
        case 1:
            ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterPasswordActivity.class, 5, false);
            break;
        case 2:
            SystemStartCol.checkVersionByDB((JEREHBaseActivity) ctx, true);
            break;
        case 3:
            ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterPasswordActivity.class, 5, false);
            break;
        case 4:
            ActivityAnimationUtils.commonTransition((Activity) ctx, LoginActivity.class, 5, false);
            break;
        case 5:
            ((JEREHBaseActivity) ctx).commonExitConfirm();
            break;
        default:
            break;
        }
    }
    
    public void onClearDataLisenter(Integer tg){
        // The same alert object shows the loading state and then the result, so the second
        // showDialog reuses it.
        final UIAlertNormal alert= new UIAlertNormal(ctx);
        alert.updateViewByLoading("正在清除...");
        alert.showDialog();
        // new Handler() binds to the calling thread's Looper, so the success message runs on that
        // thread; this method must be called from a thread with a Looper, normally the UI thread.
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            public void run() {
                alert.updateView( "缓存已清空", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
                alert.showDialog();
            }
        };
        Thread thread = new Thread() {
            public void run() {
                // clearData runs off the calling thread, and the message is posted only after it
                // returns.
                SystemStartCol.clearData(ctx);
                handler.post(callBack);
            }
        };
        thread.start();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
