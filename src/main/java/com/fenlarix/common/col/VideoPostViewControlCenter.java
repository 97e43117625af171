/*
 * Drives a post screen with voice, face and repair support, building on TopicPostViewControlCenter
 * and its shared state such as resourceList, voiceFileAddress and alert. The constructors store
 * the context, cast it to an Activity, create the alert and run initLayout, which binds views from
 * that Activity by id and registers this object as the delegate of showViod and del.
 * viewResourceBtnOnclickLisenter plays or removes the recorded voice. The face dialog is created
 * once on first use, and each face picked is inserted as a spannable into messageText at the
 * cursor.
 */
package com.fenlarix.common.col;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlarix.common.entity.BbsPublicResource;
import com.fenlarix.common.entity.WcmCmsServiceRepair;
import com.fenlarix.implement.plate.chat.col.ChatFaceDialog;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommTextTools;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UIImageButton;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.ArrayList;

/**
 * 视频和语音发帖控制类
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class VideoPostViewControlCenter extends TopicPostViewControlCenter {

	public UIImageButton changeMessageTypeBtn;
	public LinearLayout vioceLuYinBtn;
	public FrameLayout messagePanel;
	public RelativeLayout recordPanel;
	/**
	 * Bound to R.id.messageEdit in initLayout, and the target of every face insertion.
	 */
	public UIEditText messageText;
	
	public UIRelativeLayout showViod;
	public UIImageButton del;
	
	//资源页面:主面板
	private LinearLayout resourceMainPnael;
	
	/**
	 * 发表
	 * @param ctx
	 */
	public VideoPostViewControlCenter(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		// The cast throws ClassCastException unless ctx is an Activity, and initLayout needs it
		// for findViewById.
		this.activity = (Activity) ctx;
		alert = new UIAlertNormal(ctx);
		initLayout();
		// Each instance starts with its own empty resource list.
		this.resourceList = new ArrayList<BbsPublicResource>();
		initLayout();
	}
	
	/**
	 * 修理发表
	 * @param ctx
	 * @param repair
	 */
	public VideoPostViewControlCenter(Context ctx,WcmCmsServiceRepair repair) {
		super(ctx);
		this.ctx = ctx;
		this.activity = (Activity) ctx;
		alert = new UIAlertNormal(ctx);
		initLayout();
		this.resourceList = new ArrayList<BbsPublicResource>();
		initLayout();
		// The repair is stored only after the layout is bound, so initLayout cannot read it.
		this.machine = repair;
	}
	
	/** 初始化控件 **/
	@Override
	public void initLayout(){
		// The parent binds its views first, and the lookups below then add this screen's own.
		super.initLayout();
		resourceMainPnael = (LinearLayout) activity.findViewById(R.id.resourceMainPnael);
		resourcePanel = (HorizontalScrollView) activity.findViewById(R.id.resourcePanel);
		resourceItemPanel = (LinearLayout) activity.findViewById(R.id.resourceItemPanel);
		messageText = (UIEditText) activity.findViewById(R.id.messageEdit);
		changeMessageTypeBtn = (UIImageButton) activity.findViewById(R.id.changeMessageTypeBtn);
		
		showViod = (UIRelativeLayout) activity.findViewById(R.id.showViodImag);
		del = (UIImageButton) activity.findViewById(R.id.del);
		// Passing this as the delegate lets both views hand their events back to this object.
		showViod.setDetegeObject(this);
		del.setDetegeObject(this);
	}
	
	/**
	 * A tag of 1 plays the voice, 2 removes it, and any other value does nothing; a null tag
	 * throws NullPointerException when the Integer is unboxed for the switch.
	 */
	public void viewResourceBtnOnclickLisenter(Integer tg){
		switch (tg) {
		case 1:
			//语音播放
			this.playVoice();
			break;
		case 2:
			//删除语音
			vioceLuYinText.setText("添加语音");
			voiceFileTimeLength =0;
			voicePanel.setVisibility(View.GONE);
			// The file is deleted while its path is still known, and then the path is cleared so
			// that later steps see no voice attached.
			JEREHCommFileTools.deleteFile(voiceFileAddress);
			voiceFileAddress = "";
			break;
		default:
			break;
		}
	}
	
	/**表情按钮点击事件监听*/
	public void faceButtonOnclickLisenter(int tg){
		// Built once and reused, so repeated taps show the same dialog.
		if (facePanel==null) {
			facePanel = new ChatFaceDialog(ctx, this);
		}
		facePanel.showDialog();
	}
	
	/**
	 * 表情选择后
	 */
	@Override
	public void onFaceItemClickLisenter(Integer faceResourceId,String name){
		// The face goes at the selection start, so when text is selected it is placed before that
		// text and does not replace it.
		int currentPosition = messageText.getSelectionStart();
		messageText.getText().insert(currentPosition,JEREHCommTextTools.getSpannableString(activity, faceResourceId, name));
	}
}
