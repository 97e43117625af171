/*
 * Lists JkAuthorize institutions in a pull-to-refresh list with paging, search and automatic
 * loading of the next page. With flag 0 the page loads the normal list at once and offers a button
 * to add an institution; with flag 1 it loads nothing until a search. Each page fetch in
 * executeSearch fills Resourcelist from the service's JSON reply. The callbacks then merge
 * Resourcelist into list, the same object the adapter displays, replacing entries whose id matches
 * and appending the rest. Tapping a row opens its details.
 */
package com.fenlarix.implement.plate.authorize.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.activity.HealthyAuthorizeActivity;
import com.fenlarix.implement.plate.authorize.activity.HealthyAuthorizeDetailActivity;
import com.fenlarix.implement.plate.authorize.adapter.AuthorizeListAdapter;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理权限列表
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyAuthorizeNormalListPage extends BasePage {

    /**
     * This list is shared with AuthorizeListAdapter, so every merge written here is what the
     * adapter shows.
     */
    private List<JkAuthorize> list = new ArrayList<JkAuthorize>();
    private UIButton searchBtn;
    private UIEditText searchText;
    private UIButton rightBtn;
    private String name;
    /**
     * Holds only the most recently fetched page and is cleared at the start of each executeSearch.
     */
    private List<JkAuthorize> Resourcelist = new ArrayList<JkAuthorize>();

    private AuthorizeControlService controlService;

    private int flag;   //0正常 1需要授权


    public HealthyAuthorizeNormalListPage(Context ctx,int flag) {
        this.ctx = ctx;
        this.flag = flag;
        alert = new UIAlertNormal(ctx);
        initPages();
        initListView();
        // With flag 1 nothing is fetched until the user runs a search.
        if (flag != 1) {
            startSearchData(true);
        }
    }

    public void initPages() {
        pageUtils = new JEREHPageUtils();
        // Pages hold 20 records, and executeSearch passes this size to the service.
        pageUtils.setPageSize(20);
        controlService = new AuthorizeControlService(ctx);
        view = LayoutInflater.from(ctx).inflate(R.layout.healthy_care_list_page, null);
        JEREHCommBasicTools.commHiddenKeyboard(view);
        initElement();
    }

    public void initElement() {

        UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
        leftBtn.setText("管理机构");
        JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
        searchBtn = (UIButton) view.findViewById(R.id.searchBtn);
        searchText = (UIEditText) view.findViewById(R.id.searchText);
        searchText.setHint("搜索机构名称添加授权...");
        // The hint set above only stays in flag 1 mode. Otherwise it is overwritten, and the add
        // button is shown and wired to this page.
        if (flag != 1) {
            searchText.setHint("搜索");
            rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("+添加机构");
            rightBtn.setDetegeObject(this);
        }
        searchBtn.setDetegeObject(this);
    }

    public void initListView() {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView = pullListView.getRefreshableView();
        footer = new FooterView(ctx, this);
        listView.addFooterView(footer.getView());
        adapter = new AuthorizeListAdapter(ctx, list, listView);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                flushPage();
            }
        });
        AutoLoadListener.AutoLoadCallBack cb = new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute(String totalPage) {
                // Auto-load is triggered by scrolling, but it only requests another page while
                // pageUtils reports one. That depends on the total count set in executeSearch.
                if (pageUtils.isHaveNext()) {
                    nextPage(1);
                }
            }
        };
        AutoLoadListener aListener = new AutoLoadListener(cb);
        listView.setOnScrollListener(aListener);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped record under the key "authorize"; ctx must be an Activity.
                ActivityAnimationUtils.commonTransition((Activity) ctx,
                        HealthyAuthorizeDetailActivity.class, 5, (Serializable) list.get(position), "authorize", false);
            }
        });
    }

    @Override
    protected void executeSearch(int pageIndex) {
        // Clearing first means a failed or empty reply leaves Resourcelist empty. The callback
        // that follows then merges nothing, so the rows already shown are kept.
        Resourcelist.clear();
        // name stays null until the first search, and flag is passed straight through to the
        // service.
        result = controlService.getAuthorizeListByNet(ctx, pageIndex, pageUtils.getPageSize(), name,flag);
        if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
            if (result.getResultObject() != null) {
                List<JkAuthorize> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkAuthorize.class);
                if (item != null && !item.isEmpty()) {
                    Resourcelist.addAll(item);
                    // The total count is only updated when a non-empty page arrives, and
                    // saveEntity receives just that page.
                    pageUtils.setTotalCount(result.getTotalCount());
                    controlService.saveEntity(ctx, Resourcelist);
                }
            }
        }

    }

    @Override
    public void searchDatCallBack() {
        // list is merged before the base callback runs.
        updateData(Resourcelist);
        super.searchDatCallBack();
    }

    public void onSearchBtnListener(Integer flag) {
        //搜索关键词
        name = searchText.getValue();
        // A new search empties both lists and restarts at page 1, so results for the previous
        // keyword are not mixed with the new ones.
        list.clear();
        Resourcelist.clear();
        flushPageBtn();
        pageUtils.setPageIndex(1);
        startSearchData(false);
    }

    @Override
    public void searchDatCallBackByLocal() {
        updateData(Resourcelist);
        super.searchDatCallBackByLocal();
    }

    public void updateData(List<JkAuthorize> tlist) {
        // Example: list holds ids 3 and 5 and the page brings 5 and 7. Entry 5 is replaced at its
        // index and 7 is appended, giving 3, 5, 7 with no duplicate.
        for (int i = 0; i < tlist.size(); i++) {
            if (isExists(tlist.get(i))) {
                update(tlist.get(i));
            } else {
                list.add(tlist.get(i));
            }
        }
    }

    public boolean isExists(JkAuthorize obj) {
        boolean falg = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == obj.getId()) {
                falg = true;
                break;
            }
        }
        return falg;
    }

    public void update(JkAuthorize obj) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == obj.getId()) {
                // Removing and reinserting at i keeps the row in the same position while putting
                // the newer object in place.
                list.remove(i);
                list.add(i, obj);
                break;
            }
        }
    }

    /**
     * 添加管理机构
     *
     * @param integer
     */

    public void onInfoEditBtnClickLisenter(Integer integer) {
        // Opens HealthyAuthorizeActivity again with the property "flag" set to "1"; ctx must be a
        // HealthyAuthorizeActivity for the cast to work.
        HysProperty property = new HysProperty("flag", "1");
        ActivityAnimationUtils.commonTransition((HealthyAuthorizeActivity) ctx, HealthyAuthorizeActivity.class, 5, false, new HysProperty[]{property});
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
