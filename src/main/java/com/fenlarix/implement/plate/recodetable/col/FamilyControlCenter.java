/*
 * Drives renaming and deleting of a family member shown on a FamilyPage, using the page's list,
 * selected location and tag as shared state. delete() and update() open one shared confirmation
 * dialog, and its callbacks updateFamilyInfo and confirmDeleteInfo do the work. Each callback
 * shows a loading alert, calls the page's control service on a background thread, and posts the
 * result back to the thread that created the Handler. On success the in-memory list, the local
 * database and the adapter are updated; in both cases the returned message is shown in the alert.
 */
package com.fenlarix.implement.plate.recodetable.col;

import android.content.Context;
import android.os.Handler;

import com.fenlarix.home.page.home.FamilyPage;
import com.fenlarix.implement.plate.recodetable.diaolg.DialogList;
import com.fenlarix.implement.plate.recodetable.diaolg.FamilyAlertConfirm;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.List;

public class FamilyControlCenter {

	public Context ctx;

	private FamilyPage page;
	/** 操作对话框 **/
	private FamilyAlertConfirm alertWindow;
	/** 对话框列表 **/
	private DialogList dialogList;

	private UIAlertNormal alert;

	/**
	 * These results live in fields because the worker thread writes them and the posted runnable
	 * reads them.
	 */
	private DataControlResult updateResult;

	private DataControlResult deleteResult;

	public DataControlResult reslut;

	public FamilyControlCenter(Context ctx, FamilyPage page) {
		super();
		this.ctx = ctx;
		this.page = page;
		alert = new UIAlertNormal(ctx);
	}

	public void alertNomalWindow() {
		// The dialog list is created on first use and reused afterwards.
		if (dialogList == null) {
			dialogList = new DialogList(ctx, this);
		}
		dialogList.showDialog();
	}

	public void confirmDeleteInfo(Integer value) {
		alert.updateViewByLoading("正在删除");
		alert.showDialog();
		// The Handler binds to the calling thread's looper, so this method must run on a looper
		// thread, normally the UI thread; the runnable below, which touches the list, database and
		// adapter, then runs there instead of on the worker.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				// deleteResult is read only after the worker has assigned it and called
				// handler.post.
				if (deleteResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
					// The entry is removed at the same index from both page lists, and from
					// jk_family by id, before the adapter is notified, so the refresh reflects the
					// removal.
					page.getList().remove(page.getLocation());
					page.getTemplist().remove(page.getLocation());
					JEREHDBService.deleteAll(ctx, "delete from jk_family where id="+ page.getTag());
					page.getAdapter().notifyDataSetChanged();
					alert.updateView(deleteResult.getResultMessage(), R.drawable.alert_success_tip,1000);
					alert.showDialog();
				} else {
					alert.updateView(deleteResult.getResultMessage(), R.drawable.alert_failed_tip,1000);
					alert.showDialog();
				}

			}
		};
		new Thread(new Runnable() {
			public void run() {
				List<HysProperty> property = new ArrayList<HysProperty>();
				// The remote delete is keyed by the page's tag as id, together with the table name
				// jk_family.
				property.add(new HysProperty("id", page.getTag()));
				property.add(new HysProperty("table_name", "jk_family"));
				deleteResult = page.getControlService().deleteRecode(ctx,
						property);
				handler.post(runnable);
			}
		}).start();

	}

	/**
	 * 写张表的更新数据信息
	 * 
	 */
	public void updateFamilyInfo(Integer value) {
		alert.updateViewByLoading("正在修改");
		alert.showDialog();
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				if (updateResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
					// The new name is read from the dialog again here, not taken from what was
					// sent; the whole list is then saved locally before the adapter refreshes.
					page.getList().get(page.getLocation()).setName(alertWindow.getMessage());
					JEREHDBService.saveOrUpdate(ctx, page.getList());
					page.getAdapter().notifyDataSetChanged();
					alert.updateView(updateResult.getResultMessage(), R.drawable.alert_success_tip,1000);
					alert.showDialog();
				} else {
					alert.updateView(updateResult.getResultMessage(), R.drawable.alert_failed_tip,1000);
					alert.showDialog();
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				List<HysProperty> property = new ArrayList<HysProperty>();
				// alertWindow must be non-null here, as it is once delete() or update() has run.
				property.add(new HysProperty("obj.id", page.getTag()));
				property.add(new HysProperty("obj.name", alertWindow.getMessage()));
				property.add(new HysProperty("table_name", "jk_family"));
				updateResult = page.getControlService().submitRecode(ctx,property);
				handler.post(runnable);
			}
		}).start();
	}

	public void delete(Integer value) {
		// One dialog instance serves both delete and update. On creation it is given these two
		// strings, which match updateFamilyInfo and confirmDeleteInfo, so renaming either method
		// means changing its string too.
		if (alertWindow == null) {
			alertWindow = new FamilyAlertConfirm(ctx, this);
			// 设置按钮回调的方法名
			alertWindow.setConfirmMethodName("updateFamilyInfo");
			alertWindow.setThreeMethodName("confirmDeleteInfo");
		}
		alertWindow.showDialog();
		// 设置弹出框中的显示信息信息
		alertWindow.getFamilyPersion().setText(
				"确定从“家人”中删除--" + page.getList().get(page.getLocation())
						.getName());
		// 设置界面元素的显示信息
		alertWindow.deleteElement();
	}

	public void update(Integer value) {
		if (alertWindow == null) {
			alertWindow = new FamilyAlertConfirm(ctx, this);
			// 设置按钮回调的方法名
			alertWindow.setConfirmMethodName("updateFamilyInfo");
			alertWindow.setThreeMethodName("confirmDeleteInfo");
		}
		// 显示当前的家人名称
		alertWindow.setMessage(page.getList().get(page.getLocation()).getName());
		alertWindow.showDialog();
		// 设置界面元素的显示信息
		alertWindow.updateElement();
	}

	public FamilyAlertConfirm getAlertWindow() {
		return alertWindow;
	}

	public void setAlertWindow(FamilyAlertConfirm alertWindow) {
		this.alertWindow = alertWindow;
	}

}
