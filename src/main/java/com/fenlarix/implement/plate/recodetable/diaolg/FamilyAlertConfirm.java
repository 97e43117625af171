/*
 * Shows a confirm, rename or delete dialog whose buttons call back into a caller object by
 * reflection. Callers set options through the constructors and setters, then call showDialog,
 * which shows the window, builds and wires the content view, and applies the optional auto-close
 * timer and window dimming. After showDialog, deleteElement or updateElement switches the same
 * layout between its delete and rename modes. Each button dismisses the dialog first and then
 * invokes the named public method on detegeObj with Integer 0. The confirm button also stores the
 * edit field's text in message, where getMessage can read it. dismiss stops any running timer and,
 * when isLogin is set, asks the context activity to jump.
 */
package com.fenlarix.implement.plate.recodetable.diaolg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class FamilyAlertConfirm extends Dialog implements DialogInterface {

    /**
     * Null until createView inflates it, unless a constructor or setView supplies it;
     * deleteElement and updateElement need it non-null.
     */
    private View view;
    private UITextView familyPersion;
    public Context ctx;
    public int layout; //布局
    public int showTime; //显示时间
    private String message; //消息提示
    private int icon; //图标
    private String title = ""; //标题
    public float alpha; //透明度
    public int contentAlpha; //内容区域透明度
    public boolean outSideClose; //外部点击是否关闭
    private String cancelMethodName; // 取消按钮
    private String cancelBtnText; //取消按钮文字
    private String confirmBtnText; //确认按钮文字
    private String confirmMethodName;// 确定按钮
    private String threeMethodName;// 第三按钮,专门用来删除
    private String threeBtnText;
    private int position;
    /**
     * Object whose public methods, named by the three method-name fields, receive the button
     * callbacks.
     */
    public Object detegeObj;
    /**
     * Read by dismiss: when true, closing the dialog triggers jumpToActivity on the context.
     * Confirm clears it first, so only cancel, delete or the timer can trigger the jump.
     */
    private boolean isLogin;//是否登录
    private Timer mTimer;//自动关闭的计时器

    /**
     * Every constructor but the last one fills in default callback names for confirm and cancel.
     * The delete callback stays null until setThreeMethodName is called.
     */
    public FamilyAlertConfirm(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
        this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
    }

    public FamilyAlertConfirm(Context ctx, Object detegeObj) {
        super(ctx);
        this.ctx = ctx;
        this.detegeObj = detegeObj;
        this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
        this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
    }

    /**
     * A view passed here is returned by createView as is, so no layout is inflated and no button
     * listeners are attached.
     */
    public FamilyAlertConfirm(Context ctx, Object detegeObj, View view) {
        super(ctx);
        this.ctx = ctx;
        this.detegeObj = detegeObj;
        this.view = view;
        this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
        this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
    }

    public FamilyAlertConfirm(Context ctx, Object detegeObj, String message) {
        super(ctx);
        this.ctx = ctx;
        this.detegeObj = detegeObj;
        this.message = message;
        this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
        this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
    }

    public FamilyAlertConfirm(Context ctx, Object detegeObj, String title, String message) {
        super(ctx);
        this.ctx = ctx;
        this.detegeObj = detegeObj;
        this.title = title;
        this.message = message;
        this.confirmMethodName = "onSimpleConfirmPopMenuCancelListener";
        this.cancelMethodName = "onSimpleCancelPopMenuCancelListener";
    }

    public FamilyAlertConfirm(Context ctx, Object detegeObj, String message, String confirmMethodName, String cancelMethodName) {
        super(ctx);
        this.ctx = ctx;
        this.detegeObj = detegeObj;
        this.message = message;
        this.confirmMethodName = confirmMethodName;
        this.cancelMethodName = cancelMethodName;
    }

    /**
     * show() runs before setContentView, so the window already exists when createView sets its
     * soft-input mode.
     */
    public void showDialog() {
        this.show();
        setContentView(createView());
        // outSideClose defaults to false, so a touch outside does not close the dialog unless the
        // flag was set before this call.
        setCanceledOnTouchOutside(outSideClose);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // showTime is the delay in milliseconds before the timer closes the dialog. For example,
        // 3000 closes it about three seconds after showing, and 0 or less means it stays open.
        if (showTime > 0) {
            updateTime();
        }
        // Dimming and full-screen sizing happen only for a positive alpha. initWindowAlpha casts
        // ctx to Activity, so ctx must be an Activity here.
        if (alpha > 0) {
            initWindowAlpha(alpha);
        }
    }

    public View createView() {
        if (view == null) {
            // A positive layout id replaces the default layout. Any replacement must still contain
            // the name, confirmBtn, cancelBtn, deleteBtn and family_name views, or the lookups
            // below fail.
            view = LayoutInflater.from(getContext()).inflate(layout > 0 ? layout : R.layout.dialog_family_deleteorupdate, null);
            getWindow().setSoftInputMode(
            			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘避免控件
            familyPersion = (UITextView) view.findViewById(R.id.name);
            final UITextView confirmBtn = (UITextView) view.findViewById(R.id.confirmBtn);
            // An empty configured text falls back to the default label.
            confirmBtn.setText(JEREHCommStrTools.getFormatStr(confirmBtnText).equalsIgnoreCase("") ? "确认" : confirmBtnText);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLogin = false;
                    // The typed text is read before dismiss, so the callback can fetch it with
                    // getMessage. Whatever message held before, such as the hint set in
                    // updateElement, is overwritten, even by an empty string.
                    message =((UIEditText) view.findViewById(R.id.family_name)).getValue();
                    dismiss();
                    if (confirmMethodName != null && !confirmMethodName.equalsIgnoreCase("")) {
                        Method cMethod;
                        try {
                            // getMethod finds only a public method with exactly one
                            // java.lang.Integer parameter, so a method declared with a primitive
                            // int does not match. Any lookup or invocation error, including a null
                            // detegeObj, is printed and swallowed, and the dialog stays closed.
                            cMethod = detegeObj.getClass().getMethod(confirmMethodName, Class.forName("java.lang.Integer"));
                            cMethod.invoke(detegeObj, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            UITextView cancelBtn = (UITextView) view.findViewById(R.id.cancelBtn);
            cancelBtn.setText(JEREHCommStrTools.getFormatStr(cancelBtnText).equalsIgnoreCase("") ? "取消" : cancelBtnText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                    if (cancelMethodName != null && !cancelMethodName.equalsIgnoreCase("")) {
                        Method cMethod;
                        try {
                            cMethod = detegeObj.getClass().getMethod(cancelMethodName, Class.forName("java.lang.Integer"));
                            cMethod.invoke(detegeObj, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            UITextView deleteBtn = (UITextView) view.findViewById(R.id.deleteBtn);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The delete callback fires only when threeMethodName was set; otherwise this
                    // button just closes the dialog.
                    if (threeMethodName != null && !threeMethodName.equalsIgnoreCase("")) {
                        Method cMethod;
                        try {
                            cMethod = detegeObj.getClass().getMethod(threeMethodName, Class.forName("java.lang.Integer"));
                            cMethod.invoke(detegeObj, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Applied only to a freshly inflated view; zero or less leaves the content opacity
            // untouched.
            if (contentAlpha > 0) {
                UIControlUtils.recursionViewAlpha(view, contentAlpha);
            }
        }
        return view;
    }

    /**
     * The Timer thread cannot touch the dialog, so it posts to a Handler bound to the calling
     * thread's Looper; call this from the main thread. The first tick, after showTime ms,
     * dismisses and cancels the timer; closing earlier cancels it in dismiss().
     */
    public void updateTime() {
        mTimer = new Timer();
        final Handler handleProgress = new Handler() {

            public void handleMessage(Message msg) {
                dismiss();
                mTimer.cancel();
            }
        };
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handleProgress.sendEmptyMessage(0);//告诉主线程执行任务
            }
        };

        // The delay is showTime. The period only matters if a tick fires before the handler's
        // cancel takes effect.
        mTimer.schedule(mTimerTask, showTime, UserContants.ALERT_SHOW_TIME);
    }

    /**
     * Stretches the window to the display size, centres it and dims what lies behind by the shared
     * constant. The alpha argument does not change any of these values.
     */
    public void initWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
        lp.height = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight(); // 设置高度
        lp.dimAmount = UserContants.DIALOG_BACKGROUND_ALPHA;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        getWindow().setAttributes(lp);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The timer is cancelled before the window closes, so a later tick cannot post another
        // dismiss. When isLogin is set, ctx must be a JEREHBaseActivity.
        super.dismiss();
        if (isLogin) {
            ((JEREHBaseActivity) ctx).jumpToActivity();
        }
    }

    /**
     * Delete mode: shows the delete text and button, hides the rename field and the confirm
     * button, and relabels cancel. It needs the view built by showDialog or createView.
     */
    public void deleteElement() {
        view.findViewById(R.id.del_content).setVisibility(View.VISIBLE);
        view.findViewById(R.id.update_name).setVisibility(View.GONE);
        view.findViewById(R.id.confirmBtn).setVisibility(View.GONE);
        view.findViewById(R.id.deleteBtn).setVisibility(View.VISIBLE);
        ((UITextView) view.findViewById(R.id.cancelBtn)).setText("否");
    }

    /**
     * Rename mode: shows the current message as the field's hint and clears the field, so confirm
     * reports only what the user typed.
     */
    public void updateElement() {
        view.findViewById(R.id.del_content).setVisibility(View.GONE);
        view.findViewById(R.id.deleteBtn).setVisibility(View.GONE);
        view.findViewById(R.id.confirmBtn).setVisibility(View.VISIBLE);
        view.findViewById(R.id.update_name).setVisibility(View.VISIBLE);
        ((UITextView) view.findViewById(R.id.confirmBtn)).setText("修改");
        ((UITextView) view.findViewById(R.id.cancelBtn)).setText("取消");
        ((UIEditText) view.findViewById(R.id.family_name)).setHint(message);
        ((UIEditText) view.findViewById(R.id.family_name)).setText("");
    }



    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public Object getDetegeObj() {
        return detegeObj;
    }

    /**
     * Change this before a button is pressed; each click looks up the method on whatever object is
     * set at that moment.
     */
    public void setDetegeObj(Object detegeObj) {
        this.detegeObj = detegeObj;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setContentAlpha(int contentAlpha) {
        this.contentAlpha = contentAlpha;
    }

    public void setOutSideClose(boolean outSideClose) {
        this.outSideClose = outSideClose;
    }

    public void setCancelMethodName(String cancelMethodName) {
        this.cancelMethodName = cancelMethodName;
    }

    /**
     * Takes effect on the next click; a null or empty name makes confirm only close the dialog.
     */
    public void setConfirmMethodName(String confirmMethodName) {
        this.confirmMethodName = confirmMethodName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting a view before showDialog makes createView skip inflation and button wiring.
     */
    public void setView(View view) {
        this.view = view;
    }

    public String getCancelMethodName() {
        return cancelMethodName;
    }

    public String getConfirmMethodName() {
        return confirmMethodName;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Set it before the dialog closes to make dismiss call jumpToActivity.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
    }

    public String getThreeMethodName() {
        return threeMethodName;
    }

    /**
     * Names the public Integer-parameter method that the delete button calls on detegeObj.
     */
    public void setThreeMethodName(String threeMethodName) {
        this.threeMethodName = threeMethodName;
    }

    public String getThreeBtnText() {
        return threeBtnText;
    }

    public void setThreeBtnText(String threeBtnText) {
        this.threeBtnText = threeBtnText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UITextView getFamilyPersion() {
        return familyPersion;
    }

    public void setFamilyPersion(UITextView familyPersion) {
        this.familyPersion = familyPersion;
    }

}
