/*
 * Classifies health readings (blood pressure, blood glucose, ear temperature, heart rate, blood
 * oxygen and ECG result codes) as high, low or normal. The BySetting methods compare a reading
 * with the user's own limits, read through UserContants.getUserInfo(ctx) for blood pressure, ear
 * temperature and glucose, or with the fixed oxygen constants. They return a HealthyInfo from one
 * of three private factories, which carry a message, a point value, a text colour and button
 * drawables. The ByDoctor methods compare against the public static thresholds and return a
 * drawable id or a Chinese result sentence. changeTheBackground maps the factories' big-button ids
 * to page backgrounds. The thresholds are public and mutable, so any assignment to them changes
 * the result of every ByDoctor method.
 */
package com.fenlarix.platform.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.HealthyInfo;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.ui.UIRoundProgressBar;

/**
 * 判断血压等是否正常的工具类
 */
@SuppressLint("NewApi")
public class JEREHHealthyAnalysisTools {

    // 血压的标准值
    public static int STANDARD_PCP_MIN = 90;
    /**
     * Systolic bands used by the ByDoctor methods: 139 starts mild, 160 moderate and 180 severe.
     */
    public static int STANDARD_PCP_MAX = 139;
    public static int MIDDLE_PCP_MAX = 160;
    public static int HIGH_PCP_MAX = 180;
    public static int STANDARD_PDP_MIN = 60;
    /**
     * The diastolic bound is not compared the same way everywhere: analysisPdpByDoctor treats 90
     * and above as high, while analysisBpByDoctor and getDegreeByDoctor already treat 89 as
     * raised.
     */
    public static int STANDARD_PDP_MAX = 89;// 舒张压

    // 血糖的标准值
    public static double STANDARD_GLU_MIN = 3.9;
    public static double STANDARD_GLU_MAX = 6.1;

    // 耳温的标准值
    public static double STANDARD_EAR_MIN = 35.8;
    public static double STANDARD_EAR_MAX = 37.6;

    // 心率的标准值
    public static int STANDARD_HEART_RATE_MIN = 60;
    public static int STANDARD_HEART_RATE_MAX = 100;

    // 血氧的标准值
    public static int STANDARD_OXI_MIN = 95;
    public static int STANDARD_OXI_MAX = 99;

    /**
     * 通过血压参数判断用户是否高,收缩压
     * 
     * @param ctx
     * @param pcp
     * @param pdp
     * @return
     */
    public static HealthyInfo analysisBpBySetting(Context ctx, int pcp, int pdp) {
        // The high test runs first, so one high value wins over the other being low; with a
        // systolic max of 140 and a diastolic min of 60, a reading of 150/50 returns the high
        // info. Comparisons are strict, so a value equal to a limit counts as normal.
        HealthyInfo heathyInfo = new HealthyInfo();
        CommonUser user = UserContants.getUserInfo(ctx);
        if (pcp > user.getPcpMax() || pdp > user.getPdpMax()) {
            heathyInfo = HealthyInfoForHigh();
        } else if (pcp < user.getPcpMin() || pdp < user.getPdpMin()) {
            heathyInfo = HealthyInfoForLow();
        } else {
            heathyInfo = HealthyInfoForNormal();
        }
        return heathyInfo;
    }

    /**
     * 收缩压对应的背景资源
     * 
     * @param pcp
     * @return
     */
    public static int analysisPcpByDoctor(Context ctx, int pcp) {
        // Both bounds are exclusive: 90 falls through to the low background, 120 is normal, and
        // 139 already gets the high background.
        if (pcp > STANDARD_PCP_MIN && pcp < STANDARD_PCP_MAX) {
            return R.drawable.common_detail_normal_bg;
        } else if (pcp >= STANDARD_PCP_MAX && pcp < MIDDLE_PCP_MAX) {
            return R.drawable.common_detail_high_bg;
        } else if (pcp >= MIDDLE_PCP_MAX && pcp < HIGH_PCP_MAX) {
            // From 160 up, both the moderate and the severe bands use the same "higher"
            // background.
            return R.drawable.common_detail_higher_bg;
        } else if (pcp >= HIGH_PCP_MAX) {
            return R.drawable.common_detail_higher_bg;
        } else {
            return R.drawable.common_detail_low_bg;
        }

    }

    /**
     * 舒张压对应的背景资源
     * 
     * @param pdp
     * @return
     */
    public static int analysisPdpByDoctor(Context ctx, int pdp) {
        // Checked against the constants: 90 is high, 60 to 89 inclusive is normal, and 59 is low.
        if (pdp > STANDARD_PDP_MAX) { // if >89
            return R.drawable.common_detail_high_bg;
        } else if (pdp <= STANDARD_PDP_MAX && pdp >= STANDARD_PDP_MIN) {// >= 60
                                                                        // && <=
                                                                        // 89
            return R.drawable.common_detail_normal_bg;
        } else if (pdp < STANDARD_PDP_MIN) { // < 60
            return R.drawable.common_detail_low_bg;
        }
        return R.drawable.common_detail_normal_bg;
    }

    /**
     * 心率对应的背景资源
     * 
     * @param heatRate
     * @return
     */
    public static int analysisRateByDoctor(Context ctx, int heatRate) {
        // The normal range is inclusive: 60 and 100 are normal, 101 is high and 59 is low.
        if (heatRate > STANDARD_HEART_RATE_MAX) {
            return R.drawable.common_detail_high_bg;
        } else if (heatRate <= STANDARD_HEART_RATE_MAX && heatRate >= STANDARD_HEART_RATE_MIN) {
            return R.drawable.common_detail_normal_bg;
        } else if (heatRate < STANDARD_HEART_RATE_MIN) { // < 60
            return R.drawable.common_detail_low_bg;
        }
        return R.drawable.common_detail_normal_bg;
    }

    /**
     * 血糖分析的文字
     * 
     * @param ctx
     * @param glu
     * @return
     */
    public static String analysisGluTextByDoctor(Context ctx, double glu) {
        // Returns a bare label with no sentence around it; 6.1 stays normal, 6.2 is high and 3.8
        // is low.
        String gluStr = "正常";
        if (glu > STANDARD_GLU_MAX) {
            gluStr = "偏高";
        } else if (glu < STANDARD_GLU_MIN) {
            gluStr = "偏低";
        }
        return gluStr;
    }

    /**
     * 血压的分析
     * 
     * @param pcp
     * @param pdp
     * @return
     */
    public static String analysisBpByDoctor(Context ctx, int pcp, int pdp) {
        String bpStr = "血压正常";
        // The branch order decides the label. Combined high cases (systolic band plus diastolic at
        // 89 or above) are tested first, then isolated systolic high, isolated systolic low,
        // isolated diastolic high, isolated diastolic low and finally both low. For example,
        // 150/95 gives mild hypertension, 150/80 isolated systolic hypertension, 120/95 isolated
        // diastolic hypertension and 85/50 low blood pressure.
        if (pcp >= STANDARD_PCP_MAX && pcp < MIDDLE_PCP_MAX
                && pdp >= STANDARD_PDP_MAX) {
            bpStr = "轻度高血压";
        } else if (pcp >= MIDDLE_PCP_MAX && pcp < HIGH_PCP_MAX
                && pdp >= STANDARD_PDP_MAX) {
            bpStr = "中度高血压";
        } else if (pcp >= HIGH_PCP_MAX && pdp >= STANDARD_PDP_MAX) {
            bpStr = "重度高血压";
        } else if (pcp >= STANDARD_PCP_MAX && pdp < STANDARD_PDP_MAX) {
            bpStr = "单纯收缩期高血压";
        } else if ((pcp < STANDARD_PCP_MIN) && (pdp >= STANDARD_PDP_MIN)) {
            bpStr = "单纯收缩期低血压";
        } else if ((pcp < STANDARD_PCP_MAX) && pdp >= STANDARD_PDP_MAX) {
            bpStr = "单纯舒张期高血压";
        } else if (pcp < STANDARD_PCP_MAX && pcp >= STANDARD_PCP_MIN
                && pdp < STANDARD_PDP_MIN) {
            bpStr = "单纯舒张期低血压";

        } else if (pcp < STANDARD_PCP_MIN && pdp < STANDARD_PDP_MIN) {
            bpStr = "血压偏低";
        }

        // The label is embedded in a fixed advisory sentence, so callers get display text rather
        // than a code.
        String result = "您好!根据医生设定的血压标准，您的血压测量结果为:" + bpStr
                + ",该数据仅供参考详情请咨询医生,谢谢!";
        return result;
    }

    public static String analysisEcgByDoctor(Context ctx, int subecg) {
        // Codes 0 to 6 each have their own message and 7 to 16 mean a poor signal. Negative values
        // or codes above 16 hit the default branch and keep this no-abnormality text.
        String ecg = "节律无异常。";
        switch (subecg) {
            case 0:
                ecg = "节律无异常。";
                break;
            case 1:
                ecg = "疑似心跳稍快，请注意休息。";
                break;
            case 2:
                ecg = "疑似心跳过快，请注意休息。";
                break;
            case 3:
                ecg = "疑似阵发性心跳过快，请咨询医生。";
                break;
            case 4:
                ecg = "疑似心跳稍缓，请注意休息。";
                break;
            case 5:
                ecg = "疑似心跳过缓，请注意休息。";
                break;
            case 6:
                ecg = "疑似心跳间期缩短，请咨询医生。";
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                ecg = "信号较差，请重新测量。";
                break;
            default:
                break;
        }
        return ecg;

    }

    /**
     * 血压偏离程度及文字
     * 
     * @param pcp
     * @param pdp
     * @return
     */
    public static HealthyInfo getDegreeByDoctor(Context ctx, int pcp, int pdp) {
        // Mirrors the branch order of analysisBpByDoctor, so the same reading gets a matching
        // label here; keep the two chains in step when changing either. Positive degrees mean high
        // (60, 70, 80 as severity rises) and negative degrees mean low. A reading that matches no
        // branch keeps 0 and the normal message; for example, 170/95 gives 70 with the high
        // message.
        HealthyInfo info = new HealthyInfo();
        int degree = 0;
        // This degree scale is separate from the 40/60/80 points set by the private factories.
        String msg = "正常";
        if (pcp >= STANDARD_PCP_MAX && pcp < MIDDLE_PCP_MAX
                && pdp >= STANDARD_PDP_MAX) {
            degree = 60;
            msg = "偏高";
        } else if (pcp >= MIDDLE_PCP_MAX && pcp < HIGH_PCP_MAX
                && pdp >= STANDARD_PDP_MAX) {
            degree = 70;
            msg = "偏高";
        } else if (pcp >= HIGH_PCP_MAX && pdp >= STANDARD_PDP_MAX) {
            degree = 80;
            msg = "偏高";
        } else if (pcp >= STANDARD_PCP_MAX && pdp < STANDARD_PDP_MAX) {
            degree = 60;
            msg = "偏高";
        } else if ((pcp < STANDARD_PCP_MIN) && (pdp >= STANDARD_PDP_MIN)) {
            degree = -60;
            msg = "偏低";
        } else if ((pcp < STANDARD_PCP_MAX) && pdp >= STANDARD_PDP_MAX) {
            degree = 70;
            msg = "偏高";
        } else if (pcp < STANDARD_PCP_MAX && pcp >= STANDARD_PCP_MIN
                && pdp < STANDARD_PDP_MIN) {
            degree = -70;
            msg = "偏低";
        } else if (pcp < STANDARD_PCP_MIN && pdp < STANDARD_PDP_MIN) {
            degree = -70;
            msg = "偏低";
        }
        info.setPoint(degree);
        info.setMeaage(msg);
        return info;
    }

    /**
     * 分析耳温
     * 
     * @param ctx
     * @param ear
     * @return
     */
    public static HealthyInfo analysisEarBySetting(Context ctx, double ear) {
        // Compared strictly against the user's stored ear limits, so a reading equal to either
        // limit is normal.
        CommonUser user = UserContants.getUserInfo(ctx);
        HealthyInfo heathyInfo = new HealthyInfo();
        if (ear > user.getEarMax()) {
            heathyInfo = HealthyInfoForHigh();
        } else if (ear < user.getEarMin()) {
            heathyInfo = HealthyInfoForLow();
        } else {
            heathyInfo = HealthyInfoForNormal();
        }
        return heathyInfo;
    }

    /**
     * 血氧的分析
     * 
     * @param ctx
     * @param oxi
     * @return
     */
    public static HealthyInfo analysisOxiBySetting(Context ctx, int oxi) {
        HealthyInfo healthyInfo = new HealthyInfo();
        // Uses the fixed constants rather than the user's settings, and 99 counts as high: 99 and
        // 100 are high, 95 to 98 normal, and 94 low.
        if (oxi >= STANDARD_OXI_MAX) {
            healthyInfo = HealthyInfoForHigh();
        } else if (oxi < STANDARD_OXI_MIN) {
            healthyInfo = HealthyInfoForLow();

        } else {
            healthyInfo = HealthyInfoForNormal();
        }
        return healthyInfo;
    }

    /**
     * 耳温的分析
     * 
     * @param ctx
     * @param temp
     * @return
     */
    public static String analysisEarByDoctor(Context ctx, double temp) {
        // 37.6 is still normal and 37.7 is high; the wording of the result refers to a third
        // person rather than addressing the user.
        String earStr = "耳温正常";
        if (temp > STANDARD_EAR_MAX) {
            earStr = "耳温偏高";
        } else if (temp < STANDARD_EAR_MIN) {
            earStr = "耳温偏低";
        }
        String result = "根据医生设定的耳温标准，该用户的耳温测量结果为:" + earStr;
        return result;
    }

    /**
     * 血糖的分析
     * 
     * @param ctx
     * @param glu
     * @return
     */
    public static HealthyInfo analysisGluBySetting(Context ctx, double glu) {
        // Same strict pattern as the ear analysis, using the glucose limits from the user's
        // settings.
        CommonUser user = UserContants.getUserInfo(ctx);
        HealthyInfo heathyInfo = new HealthyInfo();
        if (glu > user.getGluMax()) {
            heathyInfo = HealthyInfoForHigh();
        } else if (glu < user.getGluMin()) {
            heathyInfo = HealthyInfoForLow();
        } else {
            heathyInfo = HealthyInfoForNormal();
        }
        return heathyInfo;
    }

    /**
     * 手环数据的分析，始终为正常且不带文字
     * 
     * @param ctx
     * @param glu
     * @return
     */
    public static HealthyInfo analysisBongBySetting(Context ctx, double glu) {
        // The reading is not looked at. The normal info is built and its message then cleared,
        // which works because each factory call returns a new object.
        HealthyInfo heathyInfo = new HealthyInfo();
        heathyInfo = HealthyInfoForNormal();
        heathyInfo.setMeaage("");
        return heathyInfo;
    }

    /**
     * 心电的分析
     * 
     * @param ctx
     * @param ecg
     * @return
     */
    public static HealthyInfo analysisEcgBySetting(Context ctx, int ecg) {
        HealthyInfo heathyInfo = new HealthyInfo();
        // Any nonzero code gets the high styling and point, including the poor-signal codes 7 to
        // 16 that analysisEcgByDoctor reports separately. The high message is then replaced.
        if (ecg != 0) {
            heathyInfo = HealthyInfoForHigh();
            heathyInfo.setMeaage("不正常");
        } else {
            heathyInfo = HealthyInfoForNormal();
        }
        return heathyInfo;
    }

    /**
     * 血糖的分析
     * 
     * @param glu
     * @return
     */
    public static String analysisGluByDoctor(Context ctx, double glu) {
        // Same thresholds as analysisGluTextByDoctor, wrapped in the advisory sentence.
        String gluStr = "血糖正常";
        if (glu > STANDARD_GLU_MAX) {
            gluStr = "血糖偏高";
        } else if (glu < STANDARD_GLU_MIN) {
            gluStr = "血糖偏低";
        }
        String result = "您好!您的血糖测量结果为:" + gluStr + ",该数据仅供参考详情请咨询医生,谢谢!";
        return result;
    }

    // 偏高
    private static HealthyInfo HealthyInfoForHigh() {
        // Each factory builds a new object on every call, so callers can change the message
        // without affecting later results. The high point is 40, the low point 60 and the normal
        // point 80.
        HealthyInfo heathyInfo = new HealthyInfo();
        heathyInfo.setMeaage("偏高");
        heathyInfo.setPoint(40);
        heathyInfo.setColorId(R.drawable.textRed);// 字体颜色
        // These big-button ids are the values changeTheBackground switches on.
        heathyInfo.setListBtnId(R.drawable.common_list_high_btn);// 按钮颜色
        heathyInfo.setListBigBtnId(R.drawable.common_list_high_btn_press);// 大按钮颜色
        return heathyInfo;
    }

    // 偏低
    private static HealthyInfo HealthyInfoForLow() {
        HealthyInfo heathyInfo = new HealthyInfo();
        heathyInfo.setMeaage("偏低");
        heathyInfo.setPoint(60);
        heathyInfo.setColorId(R.drawable.deeplightblue);// 字体颜色
        heathyInfo.setListBtnId(R.drawable.common_list_low_btn);// 按钮
        heathyInfo.setListBigBtnId(R.drawable.common_list_low_btn_press);// 大按钮
        return heathyInfo;
    }

    // 正常
    private static HealthyInfo HealthyInfoForNormal() {
        HealthyInfo heathyInfo = new HealthyInfo();
        heathyInfo.setMeaage("正常");
        heathyInfo.setPoint(80);
        heathyInfo.setColorId(R.drawable.textGreen);// 字体颜色
        heathyInfo.setListBtnId(R.drawable.common_list_normal_btn);
        heathyInfo.setListBigBtnId(R.drawable.common_list_normal_btn_press);
        return heathyInfo;
    }

    /**
     * Bare-label form of analysisEarByDoctor with the same strict bounds.
     */
    public static String analysisEarTextByDoctor(Context ctx, double ear) {
        String es = "正常";
        if (ear > STANDARD_EAR_MAX) {
            es = "偏高";
        } else if (ear < STANDARD_EAR_MIN) {
            es = "偏低";
        }
        return es;
    }

    /**
     * Shares the inclusive high bound of analysisOxiBySetting, so 99 reads as high.
     */
    public static String analysisOxiByDoctor(Context ctx, int oxi) {
        String oxiStr = "血氧饱和度正常";
        if (oxi >= STANDARD_OXI_MAX) {
            oxiStr = "血氧饱和度偏高";
        } else if (oxi < STANDARD_OXI_MIN) {
            oxiStr = "血氧饱和度偏低";
        }

        String result = "您好!根据医生设定的血氧饱和度标准，您的血氧测量结果为:" + oxiStr
                + ",该数据仅供参考详情请咨询医生,谢谢!";
        return result;
    }

    /**
     * Classifies the pressure pair against the user's settings and passes that info's point (40,
     * 60 or 80) to setprogress. The heart-rate argument goes only to setprogressNumber and plays
     * no part in the classification.
     */
    public static void displayTheNumber(int subgaoya, int subdiya, int subxinlv,
            Context ctx, TextView tv, UIRoundProgressBar progressBar) {
        setprogressNumber(subgaoya, subdiya, subxinlv, tv);
        HealthyInfo healInfo = JEREHHealthyAnalysisTools.analysisBpBySetting(
                ctx, subgaoya, subdiya);
        setprogress(healInfo.getPoint(), progressBar);

    }

    private static void setprogressNumber(int subgaoya, int subdiya,
            int subxinlv, TextView tv) {

    }

    /**
     * Same flow as the int overload; the double third argument selects the matching
     * setprogressNumber overload.
     */
    public static void displayTheNumber(int subgaoya, int subdiya, double subxinlv,
            Context ctx, TextView tv, UIRoundProgressBar progressBar) {
        setprogressNumber(subgaoya, subdiya, subxinlv, tv);
        HealthyInfo healInfo = JEREHHealthyAnalysisTools.analysisBpBySetting(
                ctx, subgaoya, subdiya);
        setprogress(healInfo.getPoint(), progressBar);

    }

    private static void setprogressNumber(int subgaoya, int subdiya,
            double subxinlv, TextView tv) {

    }

    private static void setprogressNumber(double subkaluli, int subSleepNum,
            TextView tv) {

    }

    /**
     * The single reading is classified with analysisGluBySetting against the user's glucose
     * limits, and the resulting point goes to setprogress.
     */
    public static void displayTheNumber(double subSleepNum, Context ctx,
            UIRoundProgressBar progressBar, TextView tv) {
        setprogressNumber(subSleepNum, tv);
        HealthyInfo healInfo = JEREHHealthyAnalysisTools.analysisGluBySetting(
                ctx, subSleepNum);
        setprogress(healInfo.getPoint(), progressBar);

    }

    private static void setprogress(double progeres, UIRoundProgressBar progressBar) {

    }

    private static void setprogressNumber(double subkaluli, TextView tv) {

    }

    /**
     * Only the three big-button ids set by the private factories match a case. Any other value
     * leaves the view's background unchanged.
     */
    public static void changeTheBackground(int background, View thebackview) {
        switch (background) {
            case R.drawable.common_list_normal_btn_press:
                thebackview.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
                break;
            case R.drawable.common_list_high_btn_press:
                thebackview.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
                break;
            case R.drawable.common_list_low_btn_press:
                thebackview.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
                break;

            default:
                break;
        }
    }
}
