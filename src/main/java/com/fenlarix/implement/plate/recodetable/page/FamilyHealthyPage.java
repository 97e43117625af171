/*
 * Loads one family member's latest health readings and shows them as numbers and seek bars that
 * count up from zero. The constructor inflates the layout and calls setHealthyInfo, which fetches
 * the readings on a background thread and posts callBack back to the calling thread. callBack
 * parses the result into the seven target fields and starts initTestNumber. That method's Timer
 * task steps counters toward those targets and sends each frame to uiHandler, which updates the
 * views. Taps on the three panels open the location, health-list or chat screen for the same
 * member.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.entity.JkHealthy;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.locus.activity.MarkerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UISeekBar;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.socket.object.DataControlResult;

import java.util.Timer;
import java.util.TimerTask;

public class FamilyHealthyPage extends BasePage{

	protected View view;
	private UITextView leftBtn;
	
	private UITextView pcpValue;
	private UISeekBar pcpSeekbar;
	private UITextView pdpValue;
	private UISeekBar pdpSeekbar;
	private UITextView rateValue;
	private UISeekBar rateSeekbar;
	private UITextView gluValue;
	private UISeekBar gluSeekbar;
	private UITextView deviceValue;
	private UISeekBar deviceSeekbar;
	private UITextView oxiValue;
	private UISeekBar oxiSeekbar;
	private UITextView sleepValue;
	private UISeekBar sleepSeekbar;
	private UITextView piValue;
	private UISeekBar piSeekbar;
	private UILinearLayout Imganquanjianhu ;
	private UILinearLayout Imgjiankangjiance ;
	private UILinearLayout sendPanel;
	
	/**
	 * Targets from the last successful fetch. callBack writes them on the handler's thread, and
	 * the timer thread reads them as the counters' end points.
	 */
	private int pcp;
	private int pdp;
	private int rate;
	private double glu;
	private double calories;
	private int spo;
	private double sleep;
	private HealthyControlService healthyControlService;
	private JkFamily familyUser;
		
	/**
	 * familyUser must be set before initUIControl reads its name and states. setHealthyInfo runs
	 * last so the views exist before any result arrives.
	 */
	public FamilyHealthyPage(Context cont,JkFamily familyUser){
		this.ctx = cont;
		this.familyUser=familyUser;
		healthyControlService=new HealthyControlService(ctx);
		initUIControl();
		setHealthyInfo();
	}
	
	public void initUIControl() {
		view = LayoutInflater.from(ctx).inflate(R.layout.family_healthy_page, null);
		
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText(familyUser.getName());
		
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
		Imganquanjianhu=(UILinearLayout)view.findViewById(R.id.Imganquanjianhu);
		Imgjiankangjiance=(UILinearLayout)view.findViewById(R.id.Imgjiankangjiance);
		sendPanel=(UILinearLayout) view.findViewById(R.id.sendPanel);
		// Unless the member's health state equals this code, the health tile is hidden; the
		// location check below works the same way. A null state throws here.
		if(!familyUser.getJkState().equals("103002")){
			Imgjiankangjiance.setVisibility(View.GONE);
		}
		if(!familyUser.getLocusState().equals("103002")){
			Imganquanjianhu.setVisibility(View.GONE);
		}
		Imganquanjianhu.setDetegeObject(this);
		Imgjiankangjiance.setDetegeObject(this);
		sendPanel.setDetegeObject(this);
	}
	
	/**
	 * The integer picks the screen: 1 opens MarkerActivity and 2 HealthyListActivity, both
	 * carrying familyUser under the key jkFamliy. 3 opens the chat room with a JkCareRelation
	 * built from the member's relation id and name. Other values do nothing, and ctx must be an
	 * Activity or the cast fails.
	 */
	public void onImgttomBtnClickLisenter(Integer integer){
		
		switch (integer) {
			case 1 :{
				ActivityAnimationUtils.commonTransition((Activity) ctx , 
						MarkerActivity.class, 5, familyUser , "jkFamliy", false);
			}break;
			case 2 :{
				ActivityAnimationUtils.commonTransition((Activity) ctx , 
						HealthyListActivity.class, 5, familyUser , "jkFamliy", false);
			}break;
			case 3 :{
				JkCareRelation jkcare=new JkCareRelation();
				jkcare.setCaredUserId(familyUser.getRelationUserId());
				jkcare.setName(familyUser.getName());
				ActivityAnimationUtils.commonTransition((Activity) ctx , 
						ChatRoomActivity.class, 5, jkcare , "care", false);
			}break;
		}
	}
	
	/**
	 * 初始化所有数据
	 */
	public void initTestNumber(){
		// Each call makes a new Timer with its own thread; the task cancels it once every counter
		// has reached its target.
		final Timer timer = new Timer();
		TimerTask timetask = new TimerTask(){
			// The counters start at zero on each call, so every run replays the count-up from
			// nothing.
			int playPcp = 0;
			int playPdp = 0;
			int playRate = 0;
			double playGlu = 0;
			boolean stop=true;
			double playCalories = 0;
			int playspo = 0;
			double playSleep = 0;
			public void run() {
					stop=true;
					// Each counter climbs by a fixed step, then snaps to its target: pcp 12 goes
					// 5, 10, 12. The steps are 5 for pcp, pdp and rate, 1 for glu, 50 for calories
					// and sleep, and 10 for spo. A target at or below zero never moves, so the
					// first tick sends that counter as zero.
					if(playPcp < pcp){
						stop=false;
						playPcp = (pcp - playPcp >5)?(playPcp+5):pcp;
					}
					if(playPdp < pdp){
						stop=false;
						playPdp = (pdp - playPdp >5)?(playPdp+5):pdp;
					}
					if(playRate < rate){
						stop=false;
						playRate = (rate - playRate >5)?(playRate+5):rate;
					}
					if(playGlu < glu){
						stop=false;
						playGlu = (glu - playGlu >1)?(playGlu+1):glu;
					}
					if(playCalories < calories){
						stop=false;
						playCalories = (calories - playCalories >50)?(playCalories+50):calories;
					}
					if(playspo < spo){
						stop=false;
						playspo = (spo - playspo >10)?(playspo+10):spo;
					}
					if(playSleep < sleep){
						stop=false;
						playSleep = (sleep - playSleep >50)?(playSleep+50):sleep;
					}
					// After cancel the message is still sent, so the exact targets are shown once
					// more. Cancelling the timer also ends its thread.
					if(stop){
						timer.cancel();
					}
					Message msg = new Message();
					msg.what = 1;
					// The values are joined with @ and uiHandler splits them in the same order.
					// Doubles carry a decimal point, for example 250.0.
					msg.obj = playPcp+"@"+playPdp+"@"+playRate+"@"+playGlu+"@"+playCalories+"@"+playspo+"@"+playSleep;
					uiHandler.sendMessage(msg);
			}
		};

		// The first tick comes after 2000 ms, then one every 80 ms. A pcp of 120 with step 5 needs
		// 24 ticks, about 1.9 s.
		timer.schedule(timetask, 2000, 80);
	}
	
	public void setHealthyInfo(){
		// This Handler binds to the calling thread's Looper, so callBack runs there.
		handler = new Handler();

		// Runs on the handler's thread after the fetch. A null or non-success result, or a null
		// parse, leaves the views unset and starts no animation.
		callBack = new Runnable() {
			@Override
			public void run() {
				if(result != null && result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)){
					//得到详细的信息
					JkHealthy jkHealthy = JSONObject.parseObject(
							JEREHCommStrTools.getFormatStr(result.getResultObject()),
							JkHealthy.class);
					if(jkHealthy != null){
						pcp = jkHealthy.getPcp();
						pdp = jkHealthy.getPdp();
						rate = jkHealthy.getRate();
						glu = jkHealthy.getGlu();
						calories = jkHealthy.getCalories();
						spo =jkHealthy.getSpo();
						sleep = jkHealthy.getSleep();
						
						// The count-up starts only after fresh targets are stored. Each successful
						// run of setHealthyInfo starts another timer.
						initTestNumber();
					}
				}
			}
		};
		
		thread = new Thread() { 
			@Override
			public void run() { 
				// The blocking service call runs off the calling thread. The result is kept in a
				// field for callBack.
				result = healthyControlService.getHealthyInfo(familyUser.getRelationUserId());
				handler.post(callBack);
			} 
		};
		
		thread.start();
	}
	
	private Thread thread;
	private Handler handler;
	private Runnable callBack;
	
	private DataControlResult result;
	
	
	/**
	 * Built while the page is constructed and given no Looper, so it binds to that thread's
	 * Looper. Messages from the timer thread are handled there, which is where the views get set.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				// The fields are read by position: 0 pcp, 1 pdp, 2 rate, 3 glu, 4 calories, 5 spo,
				// 6 sleep.
				String nums = JEREHCommStrTools.getFormatStr(msg.obj);
				String[] strarray = nums.split("@");
				int displayPcp = JEREHCommNumTools.getFormatInt(strarray[0]);
				int displayPdp = JEREHCommNumTools.getFormatInt(strarray[1]);
				int displayRate = JEREHCommNumTools.getFormatInt(strarray[2]);
				
				double displayGlu = JEREHCommNumTools.getFormatDouble(
						strarray[3]);
				// Calories arrives as a double string such as 250.0, so it is parsed as a double
				// and cast to int.
				int  displaycalories = (int)JEREHCommNumTools.getFormatDouble(strarray[4]);
				int displayspo = (int)JEREHCommNumTools.getFormatDouble(strarray[5]);
				double displaySleep = JEREHCommNumTools.getFormatDouble(strarray[6]);

				//重要，设置pcp
				pcpValue.setText(displayPcp + "");
				pcpSeekbar.setProgress(displayPcp);
				//重要，设置pdp
				pdpValue.setText(displayPdp + "");
				pdpSeekbar.setProgress(displayPdp);
				//重要，设置心率
				rateValue.setText(displayRate + "");
				rateSeekbar.setProgress(displayRate);
				//重要，设置血糖
				gluValue.setText(JEREHCommNumTools.getPercentageStr(displayGlu, "###.0"));
				// The glu bar takes tenths: 5.6 gives progress 56.
				gluSeekbar.setProgress((int)(displayGlu * 10.0));
				//重要，设置卡路里
				deviceValue.setText(displaycalories + "");
				deviceSeekbar.setProgress(displaycalories);
				//重要，设置血氧
				oxiValue.setText(displayspo + "");
				oxiSeekbar.setProgress(displayspo);
				//重要，设置睡眠
				sleepValue.setText(JEREHCommNumTools.getPercentageStr(displaySleep, "###"));
				// The cast drops any fraction: 7.5 gives progress 7.
				sleepSeekbar.setProgress((int)displaySleep);
			}
				break;
			}
		}
	};

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
