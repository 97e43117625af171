/*
 * Handles image attachments for a post. initLayout binds only the upload hint and the resource
 * panels and does not call the parent. addPictrues shows a camera choice dialog with this object
 * as its target, and appendPic turns each file into a BbsPublicResource with a fresh UUID, then
 * adds a thumbnail tagged with that UUID. deleteItem uses the tag to remove both the view and the
 * matching resource, which keeps resourceList and resourceItemPanel in step.
 */
package com.fenlarix.common.col;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenlarix.common.entity.BbsPublicResource;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;

import java.io.File;

/**
 * 
 * 图片上传控制类
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ViewControlCenter extends TopicPostViewControlCenter {

	//资源页面:主面板
	private LinearLayout resourceMainPnael;
	
	public ViewControlCenter(Context ctx,String title){
		super(ctx, title);
	}
	
	/** 初始化控件 **/
	@Override
	public void initLayout(){
		// super.initLayout is not called, so only these four views are bound here.
		uploadTextView = (UITextView) activity.findViewById(R.id.uploadTextView);
		resourceMainPnael = (LinearLayout) activity.findViewById(R.id.resourceMainPnael);
		resourcePanel = (HorizontalScrollView) activity.findViewById(R.id.resourcePanel);
		resourceItemPanel = (LinearLayout) activity.findViewById(R.id.resourceItemPanel);
	}
	
	/**
	 * 添加图片
	 */
	@Override
	public void addPictrues(){
		if (picDialog == null) {
			picDialog = new DialogChatCameraChioce(ctx, this);
		}
		picDialog.showDialog();
	}
	
	/**
	 * 拍摄图片后调用
	 */
	@Override
	public void appendPic(File file){
		// Once a picture exists, the hint is hidden and the scroll panel is shown.
		uploadTextView.setVisibility(View.GONE);
		if (this.resourcePanel.getVisibility()==View.GONE) {
			this.resourcePanel.setVisibility(View.VISIBLE);
		}
		
		//图片数据模型
		BbsPublicResource r = new BbsPublicResource();
		r.setUuid(JEREHCommStrTools.createUUID(true));
		r.setResourceAddress(file.getAbsolutePath());
		r.setResourceTypeId(1);
		// The creator and the last modifier are both set to the current user's id.
		r.setCreateUserId(UserContants.getUserInfo(ctx).getId());
		r.setLastModifyUserId(UserContants.getUserInfo(ctx).getId());
		this.resourceList.add(r);
		//插入图片
		resourceItemPanel.addView(TopicPostResourceItem.getSmallImageItem(ctx,this, file,r.getUuid()));
	}

	@Override
	public void deleteItem(String tag) {
		// Child tags and UUIDs are compared ignoring case, and the hint comes back once no
		// thumbnails are left.
		for (int i = 0; i < resourceItemPanel.getChildCount(); i++) {
			if(JEREHCommStrTools.getFormatStr(resourceItemPanel.getChildAt(i).getTag()).equalsIgnoreCase(tag)){
				resourceItemPanel.removeViewAt(i);
				for (int j = 0; j < resourceList.size(); j++) {
					if (resourceList.get(j).getUuid().equalsIgnoreCase(tag)) {
						resourceList.remove(j);
					}
				}
			}
		}
		if (resourceItemPanel.getChildCount()<=0) {
			uploadTextView.setVisibility(View.VISIBLE);
		}
	}
	
	//隐藏图片板块
	public void hiddenPanel(){
		// GONE also frees the panel's layout space, which INVISIBLE would keep.
		resourceMainPnael.setVisibility(View.GONE);
	}
	//显示图片板块
	public void showPanel(){
		resourceMainPnael.setVisibility(View.VISIBLE);
	}
}
