/*
 * Lets the user set a blood-glucose warning range using four cyclic wheels: the integer and
 * decimal parts of the maximum, and the integer and decimal parts of the minimum. The constructor
 * inflates the layout and wires the widgets, then fills every wheel from one shared list and
 * positions the wheels from the cached user's saved range. On confirm, each pair of wheels is
 * joined into a double and the range is checked, then stored on the user, cached, persisted and
 * the activity is closed. The default button only moves the wheels to the standard range and saves
 * nothing.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWheelView;
import com.fenlarix.platform.ui.adapter.StrericWheelAdapter;

/**
 * 角色 ： 个人中心. 血糖预警设置页面
 * 功能 ： 血糖预警设置
 */
public class UserCenterGluSettingPage extends BasePage {
    private View view;
    private CommonUser memberSelf;
    private TextView leftbtn;
    private UITextView introduction;
    private UIWheelView gluMaxInt,gluMaxDecimal;
    private UIWheelView gluMinInt,gluMinDecimal;
    private UIButton rightBtn,setDefaultBtn;

    /**
     * ctx must be set before initPages, because inflating the layout needs it.
     */
    public UserCenterGluSettingPage(Context ctx) {
        this.ctx = ctx;
        initPages();
    }

    /**
     * Assigns every wheel and button field before calling initElement, which reads them; reversing
     * the order would dereference null wheels.
     */
    public void initPages() {
        view = LayoutInflater.from(ctx).inflate(R.layout.user_center_glu_setting_layout, null);
        rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.VISIBLE);

        introduction = (UITextView) view.findViewById(R.id.introduction);
        gluMaxInt = (UIWheelView) view.findViewById(R.id.gluMaxInt);
        gluMaxDecimal = (UIWheelView) view.findViewById(R.id.gluMaxDecimal);
        gluMinInt = (UIWheelView) view.findViewById(R.id.gluMinInt);
        gluMinDecimal = (UIWheelView) view.findViewById(R.id.gluMinDecimal);
        setDefaultBtn = (UIButton) view.findViewById(R.id.setDefaultBtn);

        // Both buttons receive this page through setDetegeObject.
        rightBtn.setDetegeObject(this);
        setDefaultBtn.setDetegeObject(this);
        initElement();
    }

    public void initElement() {
        memberSelf = UserContants.getUserInfo(ctx);
        leftbtn = (TextView) view.findViewById(R.id.leftBtn);
        leftbtn.setText("血糖预警");
        JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
        // One list feeds all four wheels, so a decimal wheel offers the same choices as an integer
        // wheel.
        String[] gluList = JEREHCommStrTools.getChooseData(0, 100, 101);
        initWheel(gluMaxInt, gluList);
        initWheel(gluMaxDecimal, gluList);
        initWheel(gluMinInt, gluList);
        initWheel(gluMinDecimal, gluList);
        
        introduction.setText("国际标准 血糖: "+JEREHHealthyAnalysisTools.STANDARD_GLU_MIN + "~" + JEREHHealthyAnalysisTools.STANDARD_GLU_MAX);
        // Runs only after the adapters are set, so the stored range can be applied as wheel
        // positions.
        setHealthyInfo(memberSelf.getGluMax(), memberSelf.getGluMin());
    }
    
    public void onInfoEditBtnClickLisenter(Integer integer) {
    	// Builds the text "integer.decimal" and parses it; for example, wheel values 7 and 5 give
    	// "7.5" and then 7.5, while 7 and 12 give 7.12.
    	double gluMax = JEREHCommNumTools.getFormatDouble(gluMaxInt.getCurrentItemValue()+"."+gluMaxDecimal.getCurrentItemValue());
    	double gluMin = JEREHCommNumTools.getFormatDouble(gluMinInt.getCurrentItemValue()+"."+gluMinDecimal.getCurrentItemValue());
    	// Equal minimum and maximum are accepted; only a minimum above the maximum is rejected,
    	// and in that case nothing is saved.
    	if(gluMin > gluMax){
    		Toast.makeText(ctx, "血糖最低值不能大于最高值", Toast.LENGTH_SHORT).show();
    	}else{
    		memberSelf.setGluMax(gluMax);
    		memberSelf.setGluMin(gluMin);
            // Updates the cached user first, then writes the same object to the database, so later
            // pages and restarts both see the new range.
            UserContants.setUserInfo(memberSelf);
            JEREHDBService.saveOrUpdate(ctx, memberSelf);
            JEREHCommBasicTools.toastShow(ctx, "修改成功");
            jumpToActivity();
    	}
    }

    // 恢复默认结果
    public void onSetDefaultBtnClickLisenter(Integer integer) {
    	// Resets only the wheel positions; the defaults are kept only if the user then confirms.
    	setHealthyInfo(JEREHHealthyAnalysisTools.STANDARD_GLU_MAX,JEREHHealthyAnalysisTools.STANDARD_GLU_MIN);
    }
    
    

    /**
     * Formats each value, splits the text on ".", and uses the two parsed parts directly as wheel
     * positions; for example, 7.5 gives ["7","5"], so the integer wheel goes to position 7 and the
     * decimal wheel to 5.
     */
    public void setHealthyInfo(double gluMaxValue, double gluMinValue) {
        String[] gluMax = JEREHCommStrTools.getArrayBySpilt(JEREHCommStrTools.getFormatStr(gluMaxValue),".");
        String[] gluMin = JEREHCommStrTools.getArrayBySpilt(JEREHCommStrTools.getFormatStr(gluMinValue),".");
        
        gluMaxInt.setCurrentItem(JEREHCommNumTools.getFormatInt(gluMax[0]));
        gluMaxDecimal.setCurrentItem(JEREHCommNumTools.getFormatInt(gluMax[1]));
        gluMinInt.setCurrentItem(JEREHCommNumTools.getFormatInt(gluMin[0]));
        gluMinDecimal.setCurrentItem(JEREHCommNumTools.getFormatInt(gluMin[1]));
    }
    
    /**
     * Every wheel starts at its first item, wraps around, and scrolls with an overshooting
     * animation.
     */
    private void initWheel(final UIWheelView wheel, String[] strContents)
    {
        wheel.setAdapter(new StrericWheelAdapter(strContents));
        wheel.setCurrentItem(0);
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Casts ctx to Activity, so this page must be built with an Activity context; the transition
     * is set right after finish so the close uses the slide-right animation.
     */
    public void jumpToActivity() {
        // 跳转到上一个页面
        ((Activity) ctx).finish();
        ((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
