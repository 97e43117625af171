package com.fenlarix.home.page.home.col;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.home.page.home.FamilyPage;
import com.fenlarix.home.page.home.HealthyServicePage;
import com.fenlarix.home.page.home.HomePage;
import com.fenlarix.home.page.home.HomeUserCenterPage;
import com.fenlarix.home.page.home.ZiXunListPage;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.chat.col.SystemDataLisenter;
import com.fenlarix.implement.plate.chat.service.ChatControlService;
import com.fenlarix.implement.plate.measure.activity.MeasureEarActivity;
import com.fenlarix.implement.plate.recodetable.page.FamilyAuthorizeNormalListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.checknet.CheckNetworkStatus;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;

import java.util.HashMap;
import java.util.Map;

public class MainMenuControlCenter extends BaseMenuControlCenter {
	private LinearLayout contentView;// 内容界面
	private UITextView meCenter;// 我
	private UITextView shouyeCenter;// 首页
	private UITextView consulationCenter;// 资讯
	private UITextView serviceCenter;// 服务
	private UITextView familyCenter;// 家人
	private FrameLayout messagePanel;
	private HomeActivity homeActivity;
	private int currentListView;
	private Map<Integer, View> contentViewMap;

	private HomePage newPage;// 最新
	private HealthyServicePage servicePage;
	private HomeUserCenterPage userCenterPage;
	private ZiXunListPage consulationmainPage;
	private FamilyAuthorizeNormalListPage relativeAward;
	private MainWeatherSettingCol weatherSettingCol;
	private FamilyPage familyPage;

	/**
	 * 
	 * @param context
	 *            context
	 */
	public MainMenuControlCenter(Context context) {
		this.homeActivity = (HomeActivity) context;
		this.currentListView = 0;
		this.contentViewMap = new HashMap<Integer, View>();
		this.weatherSettingCol = new MainWeatherSettingCol(context, this);
		this.chatControlService = new ChatControlService();
		initActivity();
	}

	/**
	 * InitActivity
	 */
	private void initActivity() {
		contentView = (LinearLayout) homeActivity.findViewById(R.id.contentView);
		this.meCenter = (UITextView) homeActivity.findViewById(R.id.common_per_text);
		this.messageCountTextView = (TextView) homeActivity.findViewById(R.id.messageCountTextView);
		this.shouyeCenter = (UITextView) homeActivity.findViewById(R.id.common_logo_text);
		this.consulationCenter = (UITextView) homeActivity.findViewById(R.id.common_consulation_text);
		this.serviceCenter = (UITextView) homeActivity.findViewById(R.id.common_service_text);
		this.familyCenter = (UITextView) homeActivity.findViewById(R.id.common_family_text);

		this.meCenter.setDetegeObject(this);
		this.shouyeCenter.setDetegeObject(this);
		this.consulationCenter.setDetegeObject(this);
		this.serviceCenter.setDetegeObject(this);
		this.familyCenter.setDetegeObject(this);

		this.newPage = new HomePage(homeActivity);
		this.contentViewMap.put(0, this.newPage.getView());
		this.contentView.addView(this.contentViewMap.get(0));
		this.weatherSettingCol.mainControlWeather();
		setMenuStyle(0);
		SystemDataLisenter.addHomeLisenter(ctx, this);
		new Thread(networkTask).start();
	}

	/**
	 * @param tg
	 */
	public void onCommonBottomBtnClickLisenter(Integer tg) {
		setMenuStyle(tg);

		switch (tg) {
		case 0:// 最新
			if (this.contentViewMap.get(0) == null) {
				if (this.newPage == null) {
					this.newPage = new HomePage(homeActivity);
				}
				this.contentViewMap.put(0, this.newPage.getView());
			}
			if (this.currentListView != 0) {
				this.contentView.removeView(this.contentViewMap.get(this.currentListView));
			} else {
				this.contentViewMap.get(this.currentListView).setVisibility(View.GONE);
			}

			this.contentViewMap.get(0).setVisibility(View.VISIBLE);
			if (this.contentViewMap.get(0).getParent() == null)
				this.contentView.addView(this.contentViewMap.get(0));

			this.currentListView = 0;
			break;
		case 1:// 资讯
			if (this.contentViewMap.get(1) == null) {
				if (this.consulationmainPage == null) {
					consulationmainPage = new ZiXunListPage(homeActivity, UserContants.getUserInfo(ctx).getId());

				}
				this.contentViewMap.put(1, this.consulationmainPage.getView());
			}

			if (this.currentListView != 1) {
				this.contentView.removeView(this.contentViewMap.get(this.currentListView));
			} else {
				this.contentViewMap.get(this.currentListView).setVisibility(View.GONE);
			}

			this.contentViewMap.get(1).setVisibility(View.VISIBLE);
			if (this.contentViewMap.get(1).getParent() == null)
				this.contentView.addView(this.contentViewMap.get(1));

			this.currentListView = 1;
			break;
		case 2:
			if (this.contentViewMap.get(2) == null) {
				if (servicePage == null) {
					servicePage = new HealthyServicePage(homeActivity);
				}
				this.contentViewMap.put(2, this.servicePage.getView());
			}
			if (this.currentListView != 2) {
				this.contentView.removeView(this.contentViewMap.get(this.currentListView));
			} else {
				this.contentViewMap.get(this.currentListView).setVisibility(View.GONE);
			}
			this.contentViewMap.get(2).setVisibility(View.VISIBLE);
			if (this.contentViewMap.get(2).getParent() == null)
				this.contentView.addView(this.contentViewMap.get(2));
			this.currentListView = 2;
			break;
		case 3:// 我的
			if (this.contentViewMap.get(3) == null) {
				if (userCenterPage == null) {
					userCenterPage = new HomeUserCenterPage(homeActivity, messageCount);
				}
				this.contentViewMap.put(3, this.userCenterPage.getView());
			}
			if (this.currentListView != 3) {
				this.contentView.removeView(this.contentViewMap.get(this.currentListView));
			} else {
				this.contentViewMap.get(this.currentListView).setVisibility(View.GONE);
			}

			this.contentViewMap.get(3).setVisibility(View.VISIBLE);
			this.userCenterPage.getUserCenterInfo();
			if (this.contentViewMap.get(3).getParent() == null)
				this.contentView.addView(this.contentViewMap.get(3));

			this.currentListView = 3;
			break;
		case 4:// 家人
			if (this.contentViewMap.get(4) == null) {
				if (familyPage == null) {
					familyPage = new FamilyPage(homeActivity);
				}
				this.contentViewMap.put(4, this.familyPage.getView());
			}

			if (this.currentListView != 4) {
				this.contentView.removeView(this.contentViewMap.get(this.currentListView));
			} else {
				this.contentViewMap.get(this.currentListView).setVisibility(View.GONE);
			}
			familyPage.loadData();
			this.contentViewMap.get(4).setVisibility(View.VISIBLE);
			if (this.contentViewMap.get(4).getParent() == null)
				this.contentView.addView(this.contentViewMap.get(4));

			this.currentListView = 4;
			break;
		default:
			break;
		}

	}

	/**
	 * 其他页面更新这里也应该刷新
	 */
	@Override
	public void play() {
		switch (this.currentListView) {
		case 1:// 资讯
			this.consulationmainPage.flushPage();
			break;
		case 3:
			this.userCenterPage.getUserCenterInfo();
			new Thread(networkTask).start();
			break;
		default:
			break;
		}
	}

	/**
	 * @category onUIChangeListener
	 * @param tg
	 */
	public void onUIChangeListener(Integer tg) {
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * SetMenuStyle
	 * 
	 * @param tg
	 */
	private void setMenuStyle(Integer tg) {
		this.setDefaultStyle(this.serviceCenter, R.drawable.jk_service_bt_bg);
		this.setDefaultStyle(this.shouyeCenter, R.drawable.jk_shouye_bt_bg);
		this.setDefaultStyle(this.consulationCenter, R.drawable.jk_zixun_bt_bg);
		this.setDefaultStyle(this.meCenter, R.drawable.jk_me_bt_bg);
		this.setDefaultStyle(this.familyCenter, R.drawable.jk_family_bt_bg);
		switch (tg) {
		case 0:
			this.shouyeCenter.setTextColor(homeActivity.getResources().getColor(R.drawable.lightblue));
			this.shouyeCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jk_shouye_bt, 0, 0);
			break;
		case 1:
			this.consulationCenter.setTextColor(homeActivity.getResources().getColor(R.drawable.lightblue));
			this.consulationCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jk_zixun_bt, 0, 0);
			break;
		case 2:
			this.serviceCenter.setTextColor(homeActivity.getResources().getColor(R.drawable.lightblue));
			this.serviceCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jk_service_bt, 0, 0);
			break;
		case 3:
			this.meCenter.setTextColor(homeActivity.getResources().getColor(R.drawable.lightblue));
			this.meCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jk_me_bt, 0, 0);
			break;
		case 4:
			this.familyCenter.setTextColor(homeActivity.getResources().getColor(R.drawable.lightblue));
			this.familyCenter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jk_family_bt, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * SetDefaultStyle
	 * 
	 * @param center
	 *            center
	 * @param drawimg
	 *            drawimg
	 */
	public void setDefaultStyle(UITextView center, int drawimg) {
		center.setTextColor(homeActivity.getResources().getColor(R.drawable.textGray));
		center.setCompoundDrawablesWithIntrinsicBounds(0, drawimg, 0, 0);
	}

	/**
	 * 确认是否连接设备进行测量
	 */
	public void confirmToCat() {
		UIAlertConfirm alE = new UIAlertConfirm(this.homeActivity, this, "是否连接设备进行测量?", "onConfirmSubmit", "onConfirmCancel");
		alE.showDialog();
	}

	public void showMessage() {
		int count = JEREHDBService.count(homeActivity, "select * from Bbs_Member_New_Message where status =  0");
		if (count > 0) {
			this.messageCountTextView.setVisibility(View.VISIBLE);
			this.messageCountTextView.setText(count > 9 ? "9+" : count + "");
		} else {
			this.messageCountTextView.setVisibility(View.GONE);
		}
	}

	public void onConfirmSubmit(Integer tg) {
		switch (tg) {
		case 0:// 测量
			ActivityAnimationUtils.commonTransition(homeActivity, MeasureEarActivity.class, 5, false);
			break;
		default:
			break;
		}
	}

	public void onConfirmCancel(Integer tg) {
	}

	public void confrimQuit(Integer tg) {
		UserContants.getUserInfo(homeActivity).setQuit(true);
		JEREHDBService.saveOrUpdate(homeActivity, UserContants.getUserInfo(homeActivity));
		if (LocationService.getbMapManager() != null) {
			LocationService.getbMapManager().stop();
			LocationService.getbMapManager().destroy();
			LocationService.setbMapManager(null);
		}
		System.exit(0);
	}

	// ==================================================================
	private UIAlertConfirm netConfirm;
	private CheckNetworkStatus netCheck;

	public void showNetSetting() {
		if (this.netConfirm == null) {
			this.netConfirm = new UIAlertConfirm(homeActivity, this, "网络不给力，请检查手机3G或Wi-Fi(无线)是否打开。", "onNetAutoOpen", "");
			this.netConfirm.setConfirmBtnText("自动开启");
			this.netConfirm.setThreeBtnText("设置网络");
			this.netConfirm.setCancelBtnText("取消");
			this.netConfirm.setThreeMethodName("onNetSetting");
		}
		this.netConfirm.showDialog();
	}

	public void onNetAutoOpen(Integer tg) {
		if (this.netCheck == null) {
			this.netCheck = new CheckNetworkStatus(homeActivity);
		}
		this.netCheck.setMobileNet(true);
	}

	public void onNetSetting(Integer tg) {
		// 进入无线网络配置界面
		this.homeActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * 
	 * @return userCenterPage
	 */
	public HomeUserCenterPage getUserCenterPage() {
		return userCenterPage;
	}

	/**
	 * 
	 * @param userCenterPage
	 *            userCenterPage
	 */
	public void setUserCenterPage(HomeUserCenterPage userCenterPage) {
		this.userCenterPage = userCenterPage;
	}

	/**
	 * getCurrentListView
	 * 
	 * @return
	 */
	public int getCurrentListView() {
		return currentListView;
	}

	/**
	 * setCurrentListView
	 * 
	 * @param currentListView
	 */
	public void setCurrentListView(int currentListView) {
		this.currentListView = currentListView;
	}

	/**
	 * 
	 * @return familyPage
	 */
	public FamilyPage getFamilyPage() {
		return familyPage;
	}

	/**
	 * 
	 * @param familyPage
	 *            familyPage
	 */
	public void setFamilyPage(FamilyPage familyPage) {
		this.familyPage = familyPage;
	}

	private String messageCount;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 获取消息数量

				if (JEREHCommNumTools.getFormatInt(messageCount) > 0) {
					messageCountTextView.setVisibility(View.VISIBLE);
					messageCountTextView.setText(JEREHCommNumTools.getFormatInt(messageCount) > 9 ? "9+" : messageCount);
				} else {
					messageCountTextView.setVisibility(View.GONE);

				}
				if (userCenterPage != null) {
					userCenterPage.showMessage(JEREHCommNumTools.getFormatInt(messageCount));
				}
				break;
			default:
				break;
			}
		}
	};
	private TextView messageCountTextView;
	private ChatControlService chatControlService;

	Runnable networkTask = new Runnable() {
		public void run() {
			messageCount = chatControlService.getMessageCount(homeActivity, UserContants.getUserInfo(homeActivity).getId());
			handler.sendEmptyMessage(1);
		}
	};
}
