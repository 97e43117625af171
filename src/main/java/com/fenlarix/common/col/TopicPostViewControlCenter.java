/*
 * Holds the attachment area of a post on an activity screen: a list of picture resources and a row
 * of thumbnails, kept in step through each resource's uuid, plus voice file fields and a single
 * player. The two-argument constructor sets everything up and looks up the panels. The
 * one-argument form leaves activity, alert and resourceList null until a subclass sets them.
 * Adding pictures, handling camera results and handling face selection are empty hooks here;
 * deleteItem and playVoice do the actual work.
 */
package com.fenlarix.common.col;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.BbsPublicResource;
import com.fenlarix.common.entity.WcmCmsServiceRepair;
import com.fenlarix.implement.plate.chat.col.ChatFaceDialog;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发帖控制基类: the pictures (and voice) attached to a post on the current activity's screen.
 * Each picture is a BbsPublicResource in resourceList and a thumbnail in resourceItemPanel
 * tagged with the resource's uuid.
 *
 */
public class TopicPostViewControlCenter {
	protected Context ctx;
	protected Activity activity;
	protected UIAlertNormal alert;
	//维修信息
	protected WcmCmsServiceRepair machine;
	//资源列表
	protected List<BbsPublicResource> resourceList;
	//资源页面:上传提示
	protected UITextView uploadTextView;
	//资源页面:滚动面板
	protected HorizontalScrollView resourcePanel;
	//资源页面:缩略图面板
	protected LinearLayout resourceItemPanel;
	//图片选择窗口
	protected DialogChatCameraChioce picDialog;
	//表情窗口
	protected ChatFaceDialog facePanel;
	//语音面板
	protected View voicePanel;
	protected TextView vioceLuYinText;
	//语音文件
	protected String voiceFileAddress;
	protected int voiceFileTimeLength;
	/**
	 * Only one player exists at a time, because playVoice releases the previous one before
	 * creating the next.
	 */
	private MediaPlayer player;

	/**
	 * Subclasses using this one set activity, alert and resourceList and call initLayout
	 * themselves.
	 */
	public TopicPostViewControlCenter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * ctx must be the Activity whose screen holds the views; title is not kept.
	 */
	public TopicPostViewControlCenter(Context ctx, String title) {
		this.ctx = ctx;
		// The cast throws ClassCastException when ctx is not an Activity.
		this.activity = (Activity) ctx;
		this.alert = new UIAlertNormal(ctx);
		this.resourceList = new ArrayList<BbsPublicResource>();
		// This runs last so that activity is already set for the lookups. The activity's content
		// view must already be set, or the panels come back null.
		initLayout();
	}

	/** 初始化控件 **/
	public void initLayout() {
		uploadTextView = (UITextView) activity.findViewById(R.id.uploadTextView);
		resourcePanel = (HorizontalScrollView) activity.findViewById(R.id.resourcePanel);
		resourceItemPanel = (LinearLayout) activity.findViewById(R.id.resourceItemPanel);
	}

	/**
	 * 添加图片; the picture screen (ViewControlCenter) implements it.
	 */
	public void addPictrues() {

	}

	/**
	 * 拍摄图片后调用; the picture screen (ViewControlCenter) implements it.
	 */
	public void appendPic(File file) {

	}

	/**
	 * 删除资源: the thumbnail tagged tag and its resource.
	 */
	public void deleteItem(String tag) {
		// Walks backwards so that removing a child does not shift the indexes still to be visited.
		// Every match is removed, so duplicate tags all go. The tag is passed through getFormatStr
		// before the case-insensitive compare.
		for (int i = resourceItemPanel.getChildCount() - 1; i >= 0; i--) {
			if (JEREHCommStrTools.getFormatStr(resourceItemPanel.getChildAt(i).getTag()).equalsIgnoreCase(tag)) {
				resourceItemPanel.removeViewAt(i);
			}
		}
		// The same backward walk runs over the resources. Every resource in the list needs a
		// non-null uuid, because equalsIgnoreCase is called on it.
		for (int j = resourceList.size() - 1; j >= 0; j--) {
			if (resourceList.get(j).getUuid().equalsIgnoreCase(tag)) {
				resourceList.remove(j);
			}
		}
	}

	/**
	 * 表情选择后
	 */
	public void onFaceItemClickLisenter(Integer faceResourceId, String name) {

	}

	/**
	 * 播放语音; a second call while playing starts it over.
	 */
	public void playVoice() {
		// Nothing plays until a voice file path has been recorded.
		if (!JEREHCommStrTools.checkNotEmpty(voiceFileAddress))
			return;
		try {
			if (player != null) {
				// The earlier player is released before the new one replaces it in the field.
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(voiceFileAddress);
			// prepare is synchronous, so it blocks the calling thread until the file is ready.
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Any failure, such as a missing file, is only logged, and the new player stays in the
			// field unstarted.
			e.printStackTrace();
		}
	}
}
