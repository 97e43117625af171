/*
 * Lists the current user's family members for authorization, 20 per page, in a pull-to-refresh
 * list that loads more pages on scroll. executeSearch fetches a page of vi_jk_family rows for the
 * user from the server and saves them locally. executeSearchByLocal reads a page from the local
 * store instead. Both fill Resourcelist, which the callbacks merge into the adapter's list by id.
 * Tapping a row opens FamilyAuthorizeDetailActivity with that JkFamily. The constructor's order
 * matters: the layout, service and pager come first, then the list view, then the first search.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.implement.plate.recodetable.activty.FamilyAuthorizeDetailActivity;
import com.fenlarix.implement.plate.recodetable.adapter.FamilyAuthorizeListAdapter;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FamilyAuthorizeNormalListPage extends BasePage {

	private UITextView leftBtn;
	private UIEditText searchText;
	private UIButton searchBtn;
	/**
	 * Backing list shared with the adapter; it builds up across pages and is emptied only by
	 * onSearchBtnListener.
	 */
	private List<JkFamily> list = new ArrayList<JkFamily>();
	/**
	 * Holds only the latest fetched page; each search clears it first.
	 */
	private List<JkFamily> Resourcelist=new ArrayList<JkFamily>();
	private String name;
	private AuthorizeControlService controlService;
	public FamilyAuthorizeNormalListPage(Context ctx) {
		this.ctx = ctx;
		alert=new UIAlertNormal(ctx);
		initPages();
		initListView();	
		// The first load starts as soon as the page is built.
		startSearchData(false);
	}
	
	public void initPages(){
		pageUtils = new JEREHPageUtils();
		// The page size used by both the remote and the local queries.
		pageUtils.setPageSize(20);
		controlService=new AuthorizeControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(
				R.layout.healthy_care_list_page, null);
		initElement();
	}
	
	public void initElement(){
		// The search bar in the shared layout is hidden on this page.
		view.findViewById(R.id.searchsaler).setVisibility(View.GONE);
		leftBtn=(UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("家人授权");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		
	}
	
	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		// The adapter is given this same list instance, so merging into list is what changes the
		// rows.
		adapter = new FamilyAuthorizeListAdapter(ctx, list, listView);
		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						flushPage();
					}
				});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String t) {
				// A next page is loaded only while pageUtils reports that one exists.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}

			}
		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is added after the rows, so row positions match indices in list; the
				// footer itself (position list.size()) opens nothing.
				if (position >= list.size())
					return;
				// Opens the detail page with the tapped JkFamily.
				ActivityAnimationUtils.commonTransition((Activity) ctx,
						FamilyAuthorizeDetailActivity.class,
						5, list.get(position),
						"family", false);
			}
		});

	}
	
	@Override
	protected void executeSearch(int page) {
		// Cleared first, so a failed or empty response leaves nothing to merge.
		Resourcelist.clear();
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("table_name", "vi_jk_family"));
		// Only rows whose relation_User_Id equals the signed-in user's id are requested; the id is
		// joined straight into the condition text.
		property.add(new HysProperty("condition", "relation_User_Id="+UserContants.getUserInfo(ctx).getId()));

		result = controlService.getInfoByCommonIndex(ctx, page, pageUtils.getPageSize(), property);
		// Parsed rows are merged only on a success code with a body. They are also saved to the
		// local store, which executeSearchByLocal reads.
		if (result.getResultCode().equalsIgnoreCase(
				Constants.CodeFactroy.CODE_SUCCESS)
				&& result.getResultObject() != null) {
			List<JkFamily> item = JEREHCommStrTools
					.getListByJson(result.getResultObject(), JkFamily.class);
			if (item != null && !item.isEmpty()) {
				Resourcelist.addAll(item);
				controlService.saveEntity(ctx, Resourcelist);
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		// Replaces pageUtils with the object the store returns, so later page sizes and the
		// has-next check come from that object.
		pageUtils=controlService.getApplyByDB(ctx, page, pageUtils.getPageSize());
		if (pageUtils.getItem() != null&& !pageUtils.getItem().isEmpty()) {
			Resourcelist.addAll((Collection<? extends JkFamily>) pageUtils.getItem());
		}	
	}
	
	@Override
	public void searchDatCallBack() {
		// Merges before the base callback runs, so the base class sees the updated list.
		updateData(Resourcelist);
		super.searchDatCallBack();
	}
	
	public void onSearchBtnListener(Integer tag) {
		name = searchText.getValue();
		// Both lists are emptied before flushPage, so the reload rebuilds the rows from scratch.
		list.clear();
		Resourcelist.clear();
		flushPage();
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}

	/**
	 * Merges by id: a row already in list is replaced at its index, and any other row is appended.
	 * For example, with list ids [1, 2] and incoming ids [2, 3], row 2 is swapped in place and 3
	 * is added, giving [1, 2, 3].
	 */
	public void updateData(List<JkFamily> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (this.isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	public boolean isExists(JkFamily obj) {
		boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			// Ids are compared with ==, the same test update uses.
			if (list.get(i).getId() == obj.getId()) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public void update(JkFamily obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				// Removing and then adding at the same index keeps the row in its position.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	
	/************************************** getter/sette *******************************************/

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
