/*
 * Shows the citizen-card sign-in page in a UIWebView and receives the card id from that page
 * through a JsOperation registered as client. The intent extra flag decides what happens to the
 * id: logined binds the card to the current user through UserCenterControlService, and any other
 * value opens RegisterActivity with the card id. Binding runs the service call on a worker thread,
 * which stores its answer in cardResult and then posts a runnable through a Handler. That runnable
 * closes the loading dialog and reports the result.
 */
package com.fenlarix.implement.plate.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWebView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

/**
 * 市民卡登录页
 */
public class CardLoginViewActivity extends JEREHBaseActivity
{
    private UITextView leftbtn;
    private String title;
    private String oldtitle;
    private String url;
    /**
     * Set from the intent extra flag; only the value logined means a user is already signed in.
     */
    private String flag;

    private UIWebView webView;
    /**
     * Written by the worker thread in updateUserInfo and read by the runnable that thread posts
     * afterwards.
     */
    private DataControlResult cardResult;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_web_view);

        initFormObject();

        initLayout();

    }

    public boolean initFormObject()
    {
        url = JEREHCommImageTools.realWholeImageUrl(JEREHCommStrTools.getFormatStr(this.getIntent().getSerializableExtra("messageURL")));

        oldtitle = JEREHCommStrTools.getFormatStr(this.getIntent().getSerializableExtra("messageTitle"));

        flag = JEREHCommStrTools.getFormatStr(this.getIntent().getSerializableExtra("flag"));

        title = oldtitle;
        // An empty title gives the default; a title longer than 9 characters gives its first 9
        // plus "...".
        if (oldtitle.equalsIgnoreCase(""))
        {
            title = "客户掌中宝";
        }
        if (oldtitle.length() > 9)
        {
            title = oldtitle.subSequence(0, 9) + "...";
        }

        return false;
    }

    public void initLayout()
    {
        webView = (UIWebView) this.findViewById(R.id.webview);
        webView.execLoadURL(url);

        // 设置与Js交互的权限
        webView.addJavascriptInterface(new JsOperation(this), "client");

        UITextView topTitle = (UITextView) this.findViewById(R.id.topTitle);
        topTitle.setText(title);

        leftbtn = (UITextView) this.findViewById(R.id.leftBtn);
        leftbtn.setText("市民卡登录");
        JEREHCommBasicTools.setPageTitle(this, leftbtn, 2);

        UIButton flushBtn = (UIButton) this.findViewById(R.id.bottomFlushBtn);

        flushBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                webView.reload();
            }
        });
    }

    @Override
    public void jumpToActivity()
    {
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void updateUserInfo(final String cardId)
    {

        // The loading dialog stays up until the posted runnable dismisses it.
        final UIAlertNormal alert = new UIAlertNormal(this);
        alert.updateViewByLoading("正在绑定市民卡");
        alert.showDialog();

        final UserCenterControlService userCenterControlService = new UserCenterControlService();

        // Created here, so the posted runnable runs on the thread whose looper this Handler was
        // bound to when updateUserInfo was called.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                alert.dismiss();

                CommonUser member = UserContants.getUserInfo(CardLoginViewActivity.this);

                // Only a non-null result carrying the success code binds the card. The card id is
                // set on the current user, which is stored both in UserContants and in the local
                // database; a success alert is shown and the activity finishes. Any other result
                // shows the server's message in a failure alert and keeps the page open.
                if (cardResult != null && cardResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS))
                {
                    // 将市民卡号保存到用户信息
                    member.setCardId(cardId);
                    UserContants.setUserInfo(member);
                    JEREHDBService.saveOrUpdate(CardLoginViewActivity.this, member);

                    new UIAlertNormal(CardLoginViewActivity.this, "绑定成功!", R.drawable.alert_success_tip,
                            UserContants.ALERT_SHOW_TIME).showDialog();
                    CardLoginViewActivity.this.finish();
                }
                else
                {
                    new UIAlertNormal(CardLoginViewActivity.this, cardResult.getResultMessage(),
                            R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME_LONG).showDialog();
                }
            }
        };

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // cardResult is assigned before the post, so the runnable always reads this call's
                // answer.
                cardResult = userCenterControlService
                        .updateCardInfo(CardLoginViewActivity.this, cardId);
                handler.post(runnable);
            }
        }).start();
    }

    class JsOperation
    {
        Activity mActivity;

        public JsOperation(Activity mActivity)
        {
            super();
            this.mActivity = mActivity;
        }

        // js获取用户信息方法
        @JavascriptInterface
        public void getUserInfo(String cardId)
        {
            // An empty card id is ignored.
            if (JEREHCommStrTools.checkNotEmpty(cardId))
            {
                // 如果已经登录了
                if (JEREHCommStrTools.checkNotEmpty(flag) && flag.equals("logined"))
                {
                    // Reached only when flag is exactly logined; otherwise, including an empty
                    // flag, the else branch opens RegisterActivity with the card id passed as
                    // cardId.
                    updateUserInfo(cardId);
                }
                else
                {

                    // 跳转到注册页面
                    ActivityAnimationUtils.commonTransition(CardLoginViewActivity.this, RegisterActivity.class, 5,
                            new HysProperty("cardId", cardId), false);

                }

            }
        }
    }
}
