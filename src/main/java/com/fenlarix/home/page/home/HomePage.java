/*
 * Builds the home screen, fills it with the day's weather and the user's health readings, and
 * routes taps on its four bottom panels to other activities. The constructor starts two background
 * threads, one for weather and one for health data. Each thread posts a Runnable to a Handler
 * created on the constructing thread, and that Runnable writes to the text views assigned in
 * initUIControl. So initUIControl must have run by the time those Runnables execute. The health
 * Runnable starts a Timer that counts seven readings up toward their targets, and each tick sends
 * uiHandler an "@"-joined string that it splits back into the text views and seek bars.
 */
package com.fenlarix.home.page.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsBaiduWeather;
import com.fenlarix.common.entity.JkHealthy;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.home.page.home.anim.AnimationService;
import com.fenlarix.home.page.home.anim.ClickAnimation;
import com.fenlarix.home.page.home.base.HomeBasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindActivity;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.locus.activity.MarkerActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterFunctionSettingActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UISeekBar;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.weather.tools.CommonWeatherTools;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 *
 */
public class HomePage extends HomeBasePage {
	/**
	 * Null until initUIControl inflates the layout; getView returns it and setView replaces it.
	 */
	protected View view;
	// 首页左侧按钮
	private UITextView leftBtn;
	// 安全监护
	private UILinearLayout Imganquanjianhu;
	// 健康监测
	private UILinearLayout Imgjiankangjiance;
	// 健康预警
	private UILinearLayout Imgjiankangyujing;
	// 健康提醒
	private UILinearLayout Imgjiankangtixing;
	// 实时天气和日期
	private UITextView weatherText,dateText;
	// 七要素数值
	private UITextView pcpValue, pdpValue, rateValue, gluValue, deviceValue, sleepValue, oxiValue, piValue;

	/**
	 * Each bar's progress mirrors the number shown beside it, except glucose, which is scaled by
	 * ten.
	 */
	private UISeekBar pcpSeekbar, pdpSeekbar, rateSeekbar,gluSeekbar, deviceSeekbar,sleepSeekbar,oxiSeekbar,piSeekbar;
	// 顶部城市和气温
	private UITextView cityTopText, weatherTopText;
	// 顶部图标
	private UIImageView weatherTopImg;

	/**
	 * Written by the weather thread from the database and read by callBack on the handler's
	 * thread; it stays null if no row was found.
	 */
	private BbsBaiduWeather weather;

	private HealthyControlService healthyControlService;
	/**
	 * Set by healthyThread and read by healthyCallBack only after the post, so the callback sees
	 * the finished fetch.
	 */
	private DataControlResult result ;
	/**
	 * Target values for the count-up animation; healthyCallBack sets them just before calling
	 * initTestNumber.
	 */
	private int pcp,  pdp,  rate ;
	private double glu, calories,sleep ;
	private int spo;
	
	//实时气温
	private String realTimeTemp;
	
	/**
	 * Handler, Runnable and Thread used only by setTimeTemperature.
	 */
	private Handler handler;
	private Runnable callBack;
	private Thread thread;
	
	/**
	 * Handler, Runnable and Thread used only by setHealthyInfo.
	 */
	private Handler healthyHandler;
	private Runnable healthyCallBack;
	private Thread healthyThread;
	

	/**
	 * Both fetches start here, so their Handlers are bound to the Looper of the thread that
	 * constructs the page.
	 */
	public HomePage(HomeActivity ctx) {
		super(ctx);
		healthyControlService = new HealthyControlService(ctx);
		setTimeTemperature();
		setHealthyInfo();
	}

	
	//实例化UI控件
	@Override
	public void initUIControl() {
		// 主页面
		view = LayoutInflater.from(ctx).inflate(R.layout.tb_home_page, null);
		// 左侧按钮
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("多多健康 福道满堂");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 1);
			
		//七要素
		pcpValue = (UITextView) view.findViewById(R.id.pcpValue);
		pcpSeekbar = (UISeekBar) view.findViewById(R.id.pcpSeekbar);
		pdpValue = (UITextView) view.findViewById(R.id.pdpValue);
		pdpSeekbar = (UISeekBar) view.findViewById(R.id.pdpSeekbar);
		rateValue = (UITextView) view.findViewById(R.id.rateValue);
		rateSeekbar = (UISeekBar) view.findViewById(R.id.rateSeekbar);
		gluValue = (UITextView) view.findViewById(R.id.gluValue);
		gluSeekbar = (UISeekBar) view.findViewById(R.id.gluSeekbar);
		deviceValue = (UITextView) view.findViewById(R.id.deviceValue);
		deviceSeekbar = (UISeekBar) view.findViewById(R.id.deviceSeekbar);
		sleepValue = (UITextView) view.findViewById(R.id.sleepValue);
		sleepSeekbar = (UISeekBar) view.findViewById(R.id.sleepSeekbar);
		oxiValue = (UITextView) view.findViewById(R.id.oxiValue);
		oxiSeekbar = (UISeekBar) view.findViewById(R.id.oxiSeekbar);
		piValue = (UITextView) view.findViewById(R.id.piValue);
		piSeekbar = (UISeekBar) view.findViewById(R.id.piSeekbar);
		// 底部Tab面板
		Imganquanjianhu = (UILinearLayout) view.findViewById(R.id.Imganquanjianhu);
		Imgjiankangjiance = (UILinearLayout) view.findViewById(R.id.Imgjiankangjiance);
		Imgjiankangyujing = (UILinearLayout) view.findViewById(R.id.Imgjiankangyujing);
		Imgjiankangtixing = (UILinearLayout) view.findViewById(R.id.Imgjiankangtixing);
		// 获取，并实例化天气和日期文本
		cityTopText = (UITextView) view.findViewById(R.id.cityTopText);
		weatherText = (UITextView) view.findViewById(R.id.weather);
		weatherTopText = (UITextView) view.findViewById(R.id.weatherTopText);
		dateText=(UITextView) view.findViewById(R.id.date);
		
		// 设置监听
		Imganquanjianhu.setDetegeObject(this);
		Imgjiankangjiance.setDetegeObject(this);
		Imgjiankangyujing.setDetegeObject(this);
		Imgjiankangtixing.setDetegeObject(this);

	}

	// 底部的菜单按钮
	public void onImgttomBtnClickLisenter(Integer integer) {
		// Values 1 to 4 choose the destination activity; any other value falls through and does
		// nothing.
		switch (integer) {
		// 安全监控
		case 1:
			ActivityAnimationUtils.commonTransition((Activity) ctx, MarkerActivity.class, 5, false);
			break;
		// 健康监测
		case 2:
			// The push service is stopped before the health list is opened; the other destinations
			// leave it running.
			SystemStartCol.stopPushService((Activity) ctx);
			ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyListActivity.class, 5, false);
			break;
		// 健康预警
		case 3:
			ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterFunctionSettingActivity.class, 5, false);
			break;
		// 健康提醒
		case 4:
			ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyRemindActivity.class, 5, false);
			break;
		}
	}


	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] strarray=JEREHCommStrTools.getFormatStr(msg.obj).split("@");
				int displayPcp=JEREHCommNumTools.getFormatInt(strarray[0]);
				int displayPdp=JEREHCommNumTools.getFormatInt(strarray[1]);
				int displayRate=JEREHCommNumTools.getFormatInt(strarray[2]);
				double displayGlu=JEREHCommNumTools.getFormatDouble(strarray[3]);
				int displaycalories=(int) JEREHCommNumTools.getFormatDouble(strarray[4]);
				int displayspo=(int) JEREHCommNumTools.getFormatDouble(strarray[5]);
				double displaySleep=JEREHCommNumTools.getFormatDouble(strarray[6]);
			// 七要素
				pcpValue.setText(displayPcp+"");
				pcpSeekbar.setProgress(displayPcp);
				pdpValue.setText(displayPdp+"");
				pdpSeekbar.setProgress(displayPdp);
				rateValue.setText(displayRate+"");
				rateSeekbar.setProgress(displayRate);
				gluValue.setText(JEREHCommNumTools.getPercentageStr(displayGlu, "###.0"));
				// Glucose keeps one decimal place, so progress is ten times the value; 5.6 gives
				// 56.
				gluSeekbar.setProgress((int) (10 * displayGlu));
				deviceValue.setText(displaycalories+"");
				deviceSeekbar.setProgress(displaycalories);
				oxiValue.setText(displayspo+"");
				oxiSeekbar.setProgress(displayspo);
				sleepValue.setText(JEREHCommNumTools.getPercentageStr(displaySleep, "###"));
				// The cast drops the fraction, so 420.7 shows as progress 420.
				sleepSeekbar.setProgress((int) displaySleep);
				break;
			}
		}
	};
	
	// 数值逐步递增到目标值的动画
	public void initTestNumber() {
		// These fields persist across ticks and hold the values currently on screen, all starting
		// from zero.
		TimerTask timetask = new TimerTask() {
			int playPcp = 0;
			int playPdp = 0;
			int playRate = 0;
			double playGlu = 0;
			boolean stop = true;
			double playCalories=0;
			int playspo=0;
			double playSleep=0.0;

			@Override
			public void run() {
				// Reset on every tick; it stays true only when every value has already reached its
				// target.
				stop = true;
				if (playPcp < pcp) {
					stop = false;
					// Steps by 5 and clamps on the last step, so a target of 12 shows 5, 10, 12; a
					// target at or below zero is never stepped.
					playPcp = pcp - playPcp > 5 ? (playPcp = playPcp + 5) : (playPcp = pcp);
				}
				if (playPdp < pdp) {
					stop = false;
					playPdp = pdp - playPdp > 5 ? (playPdp = playPdp + 5) : (playPdp = pdp);
				}
				if (playRate < rate) {
					stop = false;
					playRate = rate - playRate > 5 ? (playRate = playRate + 5) : (playRate = rate);
				}
				if (playGlu < glu) {
					stop = false;
					// Glucose steps by 1, calories and sleep by 50, and spo by 10, each clamped to
					// its target.
					playGlu = glu - playGlu > 1 ? (playGlu = playGlu + 1) : (playGlu = glu);
				}
				if(playCalories<calories){
					stop=false;
					playCalories=calories-playCalories>50 ? (playCalories=playCalories+50):(playCalories=calories);
				}
				if(playspo<spo){
					stop=false;
					playspo=spo-playspo>10?(playspo=playspo+10):(playspo=spo);
				}
				if(playSleep<sleep){
					stop=false;
					playSleep=sleep-playSleep>50 ?(playSleep=playSleep+50):(playSleep=sleep);
				}
				// The cancelled tick still sends its message, which repeats the final values
				// already shown.
				if (stop) {
					this.cancel();
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new StringBuilder(String.valueOf(playPcp)).append("@").append(playPdp).append("@").append(playRate).append("@").append(
						playGlu).append("@").append(playCalories).append("@").append(playspo).append("@").append(playSleep).toString();
				uiHandler.sendMessage(msg);
			}
		};
		Timer timer = new Timer();
		// The first tick comes after 2000 ms and then every 80 ms on the Timer's own thread, which
		// is why UI updates go through uiHandler.
		timer.schedule(timetask, 2000, 80);
	}

	/**
	 * 
	 * @功能描述 通用 事件 处理方法（）
	 * 
	 */
	public void onClickControlListener(final Integer tag, final View view, MotionEvent event) {
		// Masking drops the pointer-index bits, so multi-touch variants compare equal to the plain
		// actions.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 按下的动画
		case MotionEvent.ACTION_DOWN:
			// Pressing only plays the down animation; nothing is dispatched yet.
			AnimationService.animateDownView(view, new ClickAnimation() {
				@Override
				public void onClickEnd(View view) {

				}
			});
			break;
		// 抬起的动画
		case MotionEvent.ACTION_UP:
			// The tag is dispatched only after the release animation ends. A cancelled gesture
			// plays the same animation without dispatching.
			AnimationService.animateUpView(view, new ClickAnimation() {
				@Override
				public void onClickEnd(View view) {
					HomePage.this.onClickControlListener(tag);
				}
			});
			break;
		case MotionEvent.ACTION_CANCEL:
			AnimationService.animateUpView(view, new ClickAnimation() {
				@Override
				public void onClickEnd(View view) {
				}
			});
			break;
		}

	}

	// 底部菜单按钮的正常按钮
	@Override
	public void onClickControlListener(Integer tag) {
	}

	//获取当前健康指数
	public void setHealthyInfo () {
		healthyHandler = new Handler();
		healthyCallBack = new Runnable() {
			@Override
			public void run() {
				// A missing result or a non-success code leaves the targets unchanged, and no
				// animation starts.
				if( result != null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS) ) {
					// The result object is turned into a string and parsed as JSON; a null parse
					// also skips the animation.
					JkHealthy jkHealthy = JSONObject.parseObject(JEREHCommStrTools.getFormatStr( result.getResultObject() ) , JkHealthy.class);
					if( jkHealthy != null )  {
						pcp = jkHealthy.getPcp();
						pdp = jkHealthy.getPdp();
						rate = jkHealthy.getRate();
						glu = jkHealthy.getGlu();
						calories=jkHealthy.getCalories();
						spo=jkHealthy.getSpo();
						sleep=jkHealthy.getSleep();
						// Each successful fetch creates a new Timer that counts up from zero
						// again.
						initTestNumber();
					} 
				}
			}
		};
		healthyThread = new Thread() {
			@Override
			public void run() {
				// The blocking fetch runs off the handler's thread and uses the id from the stored
				// user info.
				result = healthyControlService.getHealthyInfo( UserContants.getUserInfo(ctx).getId() );

				healthyHandler.post(healthyCallBack);
			}
		};
		healthyThread.start();
	}
	
	//设置时间和气象
	public void setTimeTemperature() {
		// An empty string marks "no weather yet"; callBack leaves the views untouched while it
		// stays empty.
		realTimeTemp = "";
		handler = new Handler();
		callBack = new Runnable() { //使用Hander的post方法后将会实例化一个Runnable对象
			@Override
			public void run() {
				// When this is true, weather is non-null, because realTimeTemp is only filled
				// after that null check.
				if( !realTimeTemp.equalsIgnoreCase("") ) {
					weatherTopText.setText(new StringBuilder(
											JEREHCommStrTools.getFormatStr(weather.getTemperatureMin1())).append("℃~")
																						.append(JEREHCommStrTools.getFormatStr(weather.getTemperatureMax1()))
																						.append("℃")
																						.toString());
					
					cityTopText.setText( weather.getCityName() );
					weatherText.setText(realTimeTemp);
					dateText.setText(JEREHCommDateTools.getCurrentDate("yyyy.MM.dd"));
				}
			}
		};
		// Refreshes the weather and then reads back whatever single row the weather table holds.
		thread = new Thread() { //这些代码段都是扩展线程类，并重新它的熟悉方法，以实现多线程的功能
			@Override
			public void run() { //在start时会自动运行到这里
				//获取气象信息
				CommonWeatherTools weatherTools = new CommonWeatherTools();
				try {
					// An encoding failure is only printed, and the database read below still runs
					// with whatever it holds.
					weatherTools.getWeather( (Activity) ctx );
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				//从数据库中获取气象信息
				weather = (BbsBaiduWeather) JEREHDBService.singleLoadBySQL(ctx, BbsBaiduWeather.class, "select * from Bbs_Baidu_Weather");
				// With no stored row, realTimeTemp stays empty and the top bar is not updated.
				if( weather != null ) {
					realTimeTemp = JEREHCommStrTools.getFormatStr(weather.getTempWeather1());
				}
				
				// The view updates always happen on the handler's thread, even when no weather was
				// found.
				handler.post(callBack);
			}
		};
		thread.start();  
	}
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setView(View view) {
		this.view = view;
	}
}
