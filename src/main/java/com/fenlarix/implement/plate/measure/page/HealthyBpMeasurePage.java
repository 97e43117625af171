/*
 * Shows a blood-pressure measuring screen. The constructor installs BpMessageHander as the handler
 * before initPages inflates the layout, binds the views and starts the inherited Bluetooth
 * connection, so status messages posted while connecting reach this page's views. The inherited
 * code posts numbered messages. This handler turns them into coloured status text. For a reading,
 * it fills the pressure and rate fields, rates the pair and rotates the arrow image to the rated
 * angle. The right button switches measuring on and off through the inherited bluetoothService.
 */
package com.fenlarix.implement.plate.measure.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenlarix.common.entity.HealthyInfo;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;

/**
 * 血压测量
 * 
 */
public class HealthyBpMeasurePage extends HealthyBpNewMeasurePage {
	private UITextView pcpText;
	private UITextView pdpText;
	private UITextView rateText;
	private ImageView imageArrow;
	private Bitmap bmp;
	private int mWidth, mHeight;
	private UITextView status;
	private UITextView contactInfo;
	private UITextView leftBtn;
	private UIButton rightBtn;
	private int degree = 80;
	/**
	 * True while no measurement is running, so the next button press sends start; when false, it
	 * sends stop.
	 */
	private boolean flag = true;

	// 按消息中的角度旋转箭头
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Matrix mt = new Matrix();
				mt.postRotate(JEREHCommNumTools.getFormatInt(msg.obj));
				Bitmap turnBmp = Bitmap.createBitmap(bmp, 0, 0, mWidth, mHeight, mt, true);
				imageArrow.setImageBitmap(turnBmp);
				break;
			default:
				break;
			}
		}
	};

	public HealthyBpMeasurePage(Context ctx, int type) {
		super(ctx, type);
		// Assigned before initPages because connectBpBluetooth posts message 0 through this
		// handler straight away.
		handler = new BpMessageHander();
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_measure_bp_page, null);
		initElement();
		connectBpBluetooth();
	}

	public void initElement() {
		contactInfo = (UITextView) view.findViewById(R.id.contactInfo);
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setText("开始测量");
		rightBtn.setDetegeObject(this);
		leftBtn.setText(HealthyMeasureControlService.getDeviceNameByType(type));
		pcpText = (UITextView) view.findViewById(R.id.pcpText);
		pdpText = (UITextView) view.findViewById(R.id.pdpText);
		rateText = (UITextView) view.findViewById(R.id.rateText);
		status = (UITextView) view.findViewById(R.id.status);
		imageArrow = (ImageView) view.findViewById(R.id.imageArrow);
		// The arrow is decoded once and its size is kept, so every rotation copies the whole
		// image.
		bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.jk_measure_bp_arrow);
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
	}

	// 旋转图片
	private void turnRound(int degree) {
		// 创建操作图片用的matrix对象
		Matrix mt = new Matrix();
		mt.postRotate(degree);
		// createBitmap with the matrix returns a new filtered bitmap and leaves bmp unrotated, so
		// each call rotates from zero rather than adding to the previous angle.
		Bitmap turnBmp = Bitmap.createBitmap(bmp, 0, 0, mWidth, mHeight, mt, true);
		imageArrow.setImageBitmap(turnBmp);
	}

	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Presses made before the Bluetooth service exists are ignored and leave flag unchanged.
		if (bluetoothService != null) {
			if (flag) {
				bluetoothService.send_start();
				rightBtn.setText("停止测量");
				flag = false;
			} else {
				bluetoothService.send_stop();
				rightBtn.setText("开始测量");
				flag = true;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class BpMessageHander extends MessageHandler {
		@Override
		public void handleMessage(Message message) {
			// Codes 0, 1 and 5 show contentInfo in red, 2 in white and reveals the start button,
			// and 3 keeps the current colour; unlisted codes are ignored.
			switch (message.what) {
			case 0:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			case 1:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			case 2:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.white));
				rightBtn.setVisibility(View.VISIBLE);
				break;
			case 3:
				contactInfo.setText(contentInfo);
				break;
			case 4:
				// 更新界面
				pcpText.setText(pcp);
				pdpText.setText(pdp);
				rateText.setText(heartRate);
				HealthyInfo heathyInfo = JEREHHealthyAnalysisTools.getDegreeByDoctor(ctx, JEREHCommNumTools.getFormatInt(pcp),
						JEREHCommNumTools.getFormatInt(pdp));
				turnRound(heathyInfo.getPoint());
				status.setText(heathyInfo.getMeaage());
				break;
			case 5:
				contactInfo.setText(contentInfo);
				contactInfo.setTextColor(ctx.getResources().getColor(R.drawable.red));
				break;
			}
		}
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
