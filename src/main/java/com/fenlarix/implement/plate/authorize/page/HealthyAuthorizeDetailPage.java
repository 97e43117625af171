/*
 * Shows one authorizing institution's details and lets the user switch three separate
 * authorization states on it: health, locus and case. For each state,
 * AuthorizeControlService.getAuthTitleByStatus turns the state code into a map. Its "status" and
 * "change" entries are label texts, and its "changeStatus" entry is the code to switch to. A
 * toggle updates the JkAuthorize in place, rebuilds that map, refreshes the labels and the send
 * panel, and then sends the change on a worker thread, reporting the outcome in a dialog. Tag 4
 * opens the chat room for this institution instead.
 */
package com.fenlarix.implement.plate.authorize.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.activity.HealthyAuthorizeDetailActivity;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.HashMap;

/**
 * 健康授权
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyAuthorizeDetailPage extends BasePage {
    private TextView name;
    private TextView linkMan;
    private TextView linkPhone;
    private TextView address;
    private TextView summary;
    private UITextView sendBtn;
    private UITextView careBtn;

    private JkAuthorize authorize;

    private AuthorizeControlService careControlService;
    private UITextView jkHealthy;
    private UITextView jkHealthyText;
    private UITextView jkLocus;
    private UITextView jkLocusText;


    private Runnable callBack;
    private Thread thread;
    private Handler handler;
    private UILinearLayout consulationPanel;
    private UILinearLayout sendPanel;
    private UITextView jkCase;
    private UITextView jkCaseText;

    /**
     * Fields with initializers, including the three maps below, are set before this constructor
     * body runs, so initPages can use them.
     */
    public HealthyAuthorizeDetailPage(Context ctx, JkAuthorize care) {
        this.ctx = ctx;
        authorize = care;
        careControlService = new AuthorizeControlService(ctx);
        alert = new UIAlertNormal(ctx);
        initPages();
    }

    /**
     * Each map is replaced as a whole by getAuthTitleByStatus in initElement and on every toggle,
     * so these empty starting maps are never displayed.
     */
    private HashMap<String,String> healthAuthMap = new HashMap<String,String>();
    private HashMap<String,String> locusAuthMap = new HashMap<String,String>();
    private HashMap<String,String> caseAuthMap = new HashMap<String,String>();

    public void initPages() {
        view = LayoutInflater.from(ctx).inflate(R.layout.healthy_authorize_detail_page, null);
        name = (UITextView)view.findViewById(R.id.userName);
        linkMan = (TextView)view.findViewById(R.id.linkMan);
        linkPhone =(TextView)view.findViewById(R.id.linkPhone);
        address=(TextView)view.findViewById(R.id.address);
        summary = (TextView)view.findViewById(R.id.summary);
        jkHealthyText=(UITextView)view.findViewById(R.id.jkHealthyText);
        jkHealthy =(UITextView)view.findViewById(R.id.jkHealthy);

        jkLocusText =(UITextView)view.findViewById(R.id.jkLocusText);
        jkLocus=(UITextView)view.findViewById(R.id.jkLocus);

        jkCaseText=(UITextView)view.findViewById(R.id.jkCaseText);
        jkCase=(UITextView)view.findViewById(R.id.jkCase);

        sendPanel =(UILinearLayout)view.findViewById(R.id.sendPanel);

        jkHealthy.setDetegeObject(this);
        jkLocus.setDetegeObject(this);
        jkCase.setDetegeObject(this);
        sendPanel.setDetegeObject(this);
        initElement();
    }

    public void initElement() {
        UITextView leftBtn =(UITextView)view.findViewById(R.id.leftBtn);
        leftBtn.setText("授权");
        JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
        name.setText(authorize.getName());
        linkMan.setText(JEREHCommStrTools.getFormatStr(authorize.getLinkMan(),"暂无信息"));
        linkPhone.setText(JEREHCommStrTools.getFormatStr(authorize.getLinkPhone(),"暂无信息"));
        address.setText(JEREHCommStrTools.getFormatStr(authorize.getAddress(),"暂无信息"));
        // setTextByState reads these maps, so they are built first.
        healthAuthMap =careControlService.getAuthTitleByStatus(authorize.getJkState());
        locusAuthMap =careControlService.getAuthTitleByStatus(authorize.getLocusState());
        caseAuthMap =careControlService.getAuthTitleByStatus(authorize.getCaseState());
        setTextByState();
        setBtnDisplay();
    }

    /**
     * 设置发送按钮状态
     */
    public void setBtnDisplay(){
        // The send panel is shown when at least one of the three states equals "103002", otherwise
        // it is hidden. Each state passes checkNotEmpty before equals is called, so a null state
        // never reaches equals.
        if((JEREHCommStrTools.checkNotEmpty(authorize.getJkState()) && authorize.getJkState().equals("103002"))
                || ( JEREHCommStrTools.checkNotEmpty(authorize.getLocusState()) && authorize.getLocusState().equals("103002")) ||
                (JEREHCommStrTools.checkNotEmpty(authorize.getCaseState()) && authorize.getCaseState().equals("103002"))
                ){
            sendPanel.setVisibility(View.VISIBLE);
        }else{
            sendPanel.setVisibility(View.GONE);
        }
    }
    /**
     * 设置状态显示
     */
    public void setTextByState(){
        // Labels come from the "status" and "change" keys; a missing key gives null from
        // HashMap.get.
        jkHealthyText.setText(healthAuthMap.get("status"));
        jkHealthy.setText(healthAuthMap.get("change"));

        jkLocusText.setText(locusAuthMap.get("status"));
        jkLocus.setText(locusAuthMap.get("change"));

        jkCaseText.setText(caseAuthMap.get("status"));
        jkCase.setText(caseAuthMap.get("change"));

    }

    public void onSettingBtnClickLisenter(Integer tag) {
        // Cases 1, 2 and 3 run the same steps for the health, locus and case states. Each stores
        // the map's "changeStatus" code on authorize, rebuilds that map from the new code,
        // refreshes labels and the send panel, and then submits. For example, tag 2 changes only
        // locusState and locusAuthMap. The local change comes first, so the authorize object
        // passed to changeStatus already carries the new state.
        switch (tag){
            case 1:
                authorize.setJkState(healthAuthMap.get("changeStatus"));
                healthAuthMap =careControlService.getAuthTitleByStatus(authorize.getJkState());
                setTextByState();
                setBtnDisplay();
                onInfoEditBtnClickLisenter(tag);
                break;
            case 2:
                authorize.setLocusState(locusAuthMap.get("changeStatus"));
                locusAuthMap =careControlService.getAuthTitleByStatus(authorize.getLocusState());
                setTextByState();
                setBtnDisplay();
                onInfoEditBtnClickLisenter(tag);
                break;
            case 3:
                authorize.setCaseState(caseAuthMap.get("changeStatus"));
                caseAuthMap =careControlService.getAuthTitleByStatus(authorize.getCaseState());
                setTextByState();
                setBtnDisplay();
                onInfoEditBtnClickLisenter(tag);
                break;
            case 4:
                // Tag 4 puts the institution's id and name into a JkCareRelation and passes it
                // under the key "care" to ChatRoomActivity. ctx must be a
                // HealthyAuthorizeDetailActivity for the cast to work.
                JkCareRelation jkcare = new JkCareRelation();
                jkcare.setCaredUserId(authorize.getId());
                jkcare.setName(authorize.getName());
                jkcare.setAge(authorize.getCompanyId());
                ActivityAnimationUtils.commonTransition((HealthyAuthorizeDetailActivity)ctx, ChatRoomActivity.class, 5, jkcare, "care", false);
                break;
            default:
                break;
        }
    }

    public void onInfoEditBtnClickLisenter(final Integer tag) {
        alert.updateViewByLoading("提交请求");
        alert.showDialog();

        // A Handler created with no arguments is bound to the calling thread's Looper, so callBack
        // runs on the thread that called this method and can update the dialog from there.
        handler = new Handler();
        callBack = new Runnable() {
            @Override
            public void run() {
                // The worker writes result before it calls handler.post, so the callback sees the
                // reply. Success is a case-insensitive match against CODE_SUCCESS.
                if(result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
                    alert.updateView("操作成功！", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
                    alert.showDialog();
                }else{
                    alert.updateView("修改授权状态失败！", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
                    alert.showDialog();
                }
            }
        };
        thread = new Thread() {
            @Override
            public void run() {
                // changeStatus receives the whole JkAuthorize and the tag, and it runs here, away
                // from the calling thread, so a slow call does not block it.
                result= careControlService.changeStatus(authorize,tag);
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
}
