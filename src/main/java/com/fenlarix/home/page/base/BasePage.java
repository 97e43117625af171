/*
 * Runs the page's searches through a queue: each search's work runs on a worker thread, then its
 * callback, and only then does the next search start. startSearchData chooses local and/or network
 * work. nextPage, flushPage and flushPageBtn set the page index in pageUtils before starting.
 * searchDatCallBack refreshes the pull views, adapter and footer. Form submission takes the same
 * worker-then-callback path without the queue, and form values are copied through the host
 * activity given to setActivity.
 */
package com.fenlarix.home.page.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlarix.common.view.FooterView;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.net.JEREHNetInfoUtils;
import com.fenlarix.platform.tools.JEREHCommThreadTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.PullToRefreshGridView;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

import java.util.LinkedList;

/**
 * Base of the pages: plain objects that own a view shown by their host activity. Subclasses set
 * ctx and view in their own constructors and override the search hooks (the same cycle as
 * BaseMenuControlCenter): executeSearch* run on a worker thread with exceptions swallowed, and
 * searchDatCallBack* run afterwards on the thread that started the search.
 */
public class BasePage {
	protected Context ctx;
	protected View view;
	protected UIAlertNormal alert;
	protected JEREHPageUtils pageUtils;
	protected DataControlResult result;
	protected BaseAdapter adapter;
	protected ListView listView;
	protected PullToRefreshListView pullListView;
	protected GridView gridView;
	protected PullToRefreshGridView pullGridView;
	protected FooterView footer;
	/** 无数据时显示的面板 */
	protected LinearLayout tempImgPanel;
	/** 表单所在的页面, set by setActivity */
	protected JEREHBaseFormActivity activity;
	protected JEREHNetInfoUtils netUtils;
	/** 排队的查询：{查询, 回调} */
	private final LinkedList<Runnable[]> searches = new LinkedList<Runnable[]>();

	public BasePage() {

	}

	/**
	 * Empty by default. It runs on a worker thread, and its exceptions are swallowed.
	 */
	protected void executeSearch(int page) {

	}

	protected void executeSearchByLocal(int page) {

	}

	protected void dealDataCenter() {

	}

	/**
	 * Ends the pull, refreshes the adapter and shows the footer only while there is a next page.
	 * Subclasses merge their results first and then call this.
	 */
	public void searchDatCallBack() {
		// Each view is optional, since a page may use a list, a grid, pull-to-refresh or none of
		// them.
		if (pullListView != null)
			pullListView.onRefreshComplete();
		if (pullGridView != null)
			pullGridView.onRefreshComplete();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// GONE is used so the footer takes no space on the last page; for example, page 3 of 3
		// hides it.
		if (footer != null && pageUtils != null)
			footer.getView().setVisibility(pageUtils.isHaveNext() ? View.VISIBLE : View.GONE);
	}

	public void searchDatCallBackByLocal() {
		searchDatCallBack();
	}

	public void netErrorCallBack() {
		searchDatCallBack();
	}

	/**
	 * Called before the network search starts; form-like pages show their loading message here.
	 */
	public void showSearchLoad() {

	}

	/**
	 * new Handler() binds to the calling thread, so call this from a thread with a Looper. A local
	 * search, when requested, runs before the network one (see runSearch).
	 */
	protected void startSearchData(boolean isLocal) {
		// netUtils is created on first use, either here or in isNetAvailable.
		if (netUtils == null)
			netUtils = new JEREHNetInfoUtils();
		// The local search is queued first, so when both are requested its callback runs before
		// the network search starts.
		if (isLocal) {
			startSearchDataByLocal();
		}
		// Connectivity is checked again here. A caller that passed true because it was offline
		// gets the local search plus netErrorCallBack. netErrorCallBack bypasses the queue, so it
		// can run before the callback of the local search queued just above.
		if (netUtils.checkNetInfoStatus(ctx)) {
			showSearchLoad();
			runSearch(new Runnable() {
				public void run() {
					// The page index is read when the work runs, not when it was queued.
					executeSearch(pageUtils.getPageIndex());
				}
			}, new Runnable() {
				public void run() {
					searchDatCallBack();
				}
			});
		} else {
			// With no network, the callback runs at once with the current data.
			netErrorCallBack();
		}
	}

	protected void startSearchDataByLocal() {
		runSearch(new Runnable() {
			public void run() {
				executeSearchByLocal(pageUtils.getPageIndex());
			}
		}, new Runnable() {
			public void run() {
				searchDatCallBackByLocal();
			}
		});
	}

	/**
	 * The page's searches run one at a time in the order they were started: each starts once the
	 * callback of the one before has run, since they share the page's lists and pageUtils.
	 */
	private void runSearch(Runnable work, Runnable callBack) {
		// Entry 0 is the work and entry 1 the callback. A size of 1 means no search was running,
		// because the running one stays at the head until its callback ends; otherwise the new
		// search waits.
		searches.add(new Runnable[] { work, callBack });
		if (searches.size() == 1)
			runNextSearch();
	}

	private void runNextSearch() {
		// peek, not poll, keeps the running search in the list so runSearch sees the queue as
		// busy.
		final Runnable[] search = searches.peek();
		JEREHCommThreadTools.runThenCallBack(search[0], new Runnable() {
			public void run() {
				try {
					search[1].run();
				} finally {
					searches.poll();
					if (!searches.isEmpty())
						runNextSearch();
				}
			}
		});
	}

	/**
	 * The page index advances only when there is a next page. Network or local search is chosen by
	 * connectivity.
	 */
	public void nextPage(Integer tg) {
		// tg is not used. On the last page nothing happens, so repeated pull-ups past the end
		// start no searches.
		if (pageUtils.isHaveNext()) {
			pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
			// Offline, this queues a local search for the new page and then calls
			// netErrorCallBack; online, only the network search runs.
			startSearchData(!isNetAvailable());
		}
	}

	/**
	 * 下拉刷新: the first page again from the network.
	 */
	public void flushPage() {
		// Unlike flushPageBtn, there is no local search here. Offline, only netErrorCallBack runs,
		// which ends the pull with the current data.
		pageUtils.setPageIndex(1);
		startSearchData(false);
	}

	/**
	 * 重新加载: the first page again, from the network or, without one, from the local database.
	 */
	public void flushPageBtn() {
		pageUtils.setPageIndex(1);
		startSearchData(!isNetAvailable());
	}

	private boolean isNetAvailable() {
		if (netUtils == null)
			netUtils = new JEREHNetInfoUtils();
		return netUtils.checkNetInfoStatus(ctx);
	}

	// ============================== 表单提交 ==============================

	public void onSubmitFormDataListener(Integer tg) {
		// tg is only passed on. Submission starts only when checkFormData returns true, which the
		// default always does.
		if (checkFormData())
			newThreadToSubmit(tg);
	}

	public boolean checkFormData() {
		return true;
	}

	/**
	 * Runs executeSubmitFormData on a worker thread, then submitFormDataCallBack on the calling
	 * thread. Confirm dialogs call it by name.
	 */
	public void newThreadToSubmit(Integer tg) {
		// The alert is created once, on the first submit, and only when ctx is set.
		if (alert == null && ctx != null)
			alert = new UIAlertNormal(ctx);
		JEREHCommThreadTools.runThenCallBack(new Runnable() {
			public void run() {
				executeSubmitFormData();
			}
		}, new Runnable() {
			public void run() {
				submitFormDataCallBack();
			}
		});
	}

	/** 提交数据, on a worker thread */
	public void executeSubmitFormData() {

	}

	/** 提交后的回调 */
	public void submitFormDataCallBack() {

	}

	public void setActivity(JEREHBaseFormActivity activity) {
		this.activity = activity;
	}

	/**
	 * Copies the host form's input values into entity's same-named fields (see
	 * JEREHBaseFormActivity).
	 */
	public void getFormObjectValue(Object entity, boolean trim) {
		// Without a host activity both copy methods do nothing.
		if (activity != null)
			activity.getFormObjectValue(entity, trim);
	}

	public void setFormObjectValue(Object entity) {
		if (activity != null)
			activity.setFormObjectValue(entity);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public Context getCtx() {
		return ctx;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
