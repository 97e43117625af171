/*
 * Reads one page of push messages from the local database into a JEREHPageUtils, together with the
 * total count used for paging.
 */
package com.fenlarix.implement.plate.ad.service;

import android.content.Context;

import com.fenlarix.common.entity.BbsAds;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;

import java.util.ArrayList;

/**
 * 推送消息: the messages kept on the phone.
 */
public class AdsControlService extends BaseControlService {

	/**
	 * One page of the stored push messages, newest first.
	 */
	public JEREHPageUtils getAdsList(Context ctx, int pageSize, int pageIndex) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);
		String table = JEREHCommStrTools.replaceXHX(BbsAds.class.getSimpleName());
		// The total counts every stored row, so the pager can tell whether a next page exists.
		pageUtils.setTotalCount(JEREHDBService.count(ctx, "SELECT id FROM " + table));
		// pageIndex starts at 1. Page 3 with size 10 gives LIMIT 20,10, which returns the 21st to
		// 30th rows by descending id.
		ArrayList<BbsAds> list = (ArrayList<BbsAds>) JEREHDBService.list(ctx, BbsAds.class,
				"SELECT * FROM " + table + " ORDER BY id DESC LIMIT " + (pageIndex - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}
}
