package com.fenlarix.home.page.home.col;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.socket.object.DataControlResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicControlCenter {
	private Context ctx;
	private CommonUser user;
	private DataControlResult result;
	private RecodeTableService controlService;

	/**
	 * 
	 * @param ctx
	 *            ctx
	 */
	public PicControlCenter(Context ctx) {
		this.ctx = ctx;
		this.controlService = new RecodeTableService();
	}

	/**
	 * appendPic
	 * 
	 * @param file
	 */
	public void appendPic(File file) {
		((HomeActivity) ctx).getMenuControlCenter().getFamilyPage().loadPic(file.getAbsolutePath());
		this.user = UserContants.getUserInfo(this.ctx);
		JEREHCommFileTools.newThreadToSubmitFile(file, "uploadFileCallBack", this);
	}

	/**
	 * 
	 * @param jsonResult
	 *            jsonResult
	 */
	public void uploadFileCallBack(JSONObject jsonResult) {
		if (jsonResult.getString("rs").equals("ok")) {
			CommonUser user = UserContants.getUserInfo(this.ctx);
			String fileName = jsonResult.getString("domainNewMName");
			user.setFamilyPhoto(fileName);
			JEREHDBService.saveOrUpdate(ctx, user);
			submitUserInfo();
		}
	}

	/**
	 * SubmitUserInfo
	 */
	private void submitUserInfo() {
		final Handler handlers = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HysProperty> property = new ArrayList<HysProperty>();
				property.add(new HysProperty("obj.id", Integer.valueOf(user.getId())));
				property.add(new HysProperty("obj.family_photo", user.getFamilyPhoto()));
				property.add(new HysProperty("table_name", "common_user"));
				result = controlService.submitRecode(ctx, property);
				if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
					handlers.post(runnable);
				}
			}
		}).start();
	}
}
