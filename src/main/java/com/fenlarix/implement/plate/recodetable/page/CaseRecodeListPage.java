/*
 * Lists a user's JkCase records in a pull-to-refresh list, 20 per page, from either the remote
 * service or the local store. The search hooks fill templist with one page. The callbacks then
 * merge it into list by id, replacing matches in place and appending new ones, sort list with the
 * comparator, and show or hide the empty placeholder. Remote results are also saved locally
 * through the same service. loadData starts the first search only once; after that,
 * pull-to-refresh and scrolling near the end drive further pages.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.comparator.ComparatorJkCaseRecode;
import com.fenlarix.common.entity.JkCase;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.CaseRecodeTableActivity;
import com.fenlarix.implement.plate.recodetable.activty.CaseRecodeTableListActivity;
import com.fenlarix.implement.plate.recodetable.adapter.CaseTableAdapter;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 案例库纪录表
 */

public class CaseRecodeListPage extends BasePage {

    private List<JkCase> list = new ArrayList<JkCase>();
    private List<JkCase> templist = new ArrayList<JkCase>();
    private RecodeTableService controlService;
    private int userid;
    private ComparatorJkCaseRecode comparator;
    /**
     * Set by the first loadData call and never cleared, so later calls do nothing.
     */
    private boolean isLoad;//是否在初始化时调过API，避免多次调用

    public CaseRecodeListPage(Context ctx, int userid) {
        this.ctx = ctx;
        this.userid = userid;
        // initPages must run first, because initListView looks up the list inside the inflated
        // view.
        initPages();
        initListView();
    }

    public void initPages() {
        this.pageUtils = new JEREHPageUtils();
        pageUtils.setPageSize(20);
        controlService = new RecodeTableService();
        comparator = new ComparatorJkCaseRecode();
        view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_page, null);
        tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
    }

    public void loadData() {
        if (!isLoad) {
            isLoad = true;
            // Resets to the first page so the initial search starts from page 1.
            pageUtils.setPageIndex(1);
            startSearchData(true);
        }
    }

    public void initListView() {

        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);// 根据id得到刚刚定义的listview；
        listView = pullListView.getRefreshableView();
        footer = new FooterView(ctx, this);
        // The footer is added before setAdapter; older Android versions reject footers added after
        // an adapter is set.
        listView.addFooterView(footer.getView());
        adapter = new CaseTableAdapter(ctx, list);
        listView.setAdapter(adapter);
        // 刷新
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                flushPage();
            }
        });

        AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

            @Override
            public void execute(String url) {
                // The next page is requested only while the paging state reports more data, so
                // scrolling past the last page triggers nothing.
                if (pageUtils.isHaveNext()) {
                    nextPage(1);// 执行下一页
                }
            }
        };
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        listView.setOnScrollListener(autoLoadListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                JkCase jkcase = (JkCase) parent.getItemAtPosition(position);
                // Opens the detail screen with the tapped record under the key "jkcase"; ctx must
                // be a CaseRecodeTableListActivity.
                ActivityAnimationUtils.commonTransition((CaseRecodeTableListActivity) ctx, CaseRecodeTableActivity.class, 5, jkcase, "jkcase", false);
            }
        });
    }

    @Override
    protected void executeSearch(int page) {

        List<HysProperty> property = new ArrayList<HysProperty>();
        property.add(new HysProperty("start_page", page));
        property.add(new HysProperty("page_size", pageUtils.getPageSize()));
        property.add(new HysProperty("is_page", 1));
        property.add(new HysProperty("user_id", userid));
        // The table name is derived from the entity's simple class name and then lower-cased.
        property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(JkCase.class.getSimpleName()).toLowerCase()));
        this.result = controlService.getRecode(ctx, property);

        // Only a success result code fills templist. On failure it keeps its previous contents.
        if (result != null
                && result.getResultCode().equalsIgnoreCase(
                Constants.CodeFactroy.CODE_SUCCESS)) {
            dealDataCenter();
        }
    }

    @Override
    protected void executeSearchByLocal(int page) {
        templist.clear();
        // Replaces pageUtils with the object the service returns, so its page size and paging
        // state now come from there. The user filter is appended as a SQL condition.
        pageUtils = controlService.getDRecodeList(page, pageUtils.getPageSize(), ctx, JkCase.class, "and user_id=" + userid);
        try {
            if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
                pageUtils.setTotalCount(pageUtils.getTotalCount());
                @SuppressWarnings("unchecked")
                List<JkCase> item = (List<JkCase>) pageUtils.getItem();
                templist.addAll(item);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void searchDatCallBack() {
        // 排序
        updateData(templist);
        // Sorting happens before the base callback, so the list is already ordered when that
        // callback runs. For example, list ids [1,2] merged with page [2',3] give [1,2',3], which
        // is then sorted.
        Collections.sort(list, comparator);
        super.searchDatCallBack();
        tempImgPanelVisible();
    }

    @Override
    public void searchDatCallBackByLocal() {
        // 排序
        updateData(templist);
        Collections.sort(list, comparator);
        super.searchDatCallBackByLocal();
        tempImgPanelVisible();
    }

    /**
     * Each incoming record replaces the entry with the same id, or is appended if none exists. A
     * repeated id within one page ends with the later copy, because the first copy is appended and
     * then replaced.
     */
    public void updateData(List<JkCase> tlist) {
        for (int i = 0; i < tlist.size(); i++) {
            if (isExists(tlist.get(i))) {
                update(tlist.get(i));
            } else {
                list.add(tlist.get(i));
            }
        }
    }


    @Override
    protected void dealDataCenter() {
        templist.clear();
        // A null or empty array leaves templist empty and keeps the previous total count.
        if (result.getResultObject() != null) {
            List<JkCase> item = JSONArray.parseArray(JEREHCommStrTools.getFormatStr(result.getResultObject()), JkCase.class);

            if (item != null && !item.isEmpty()) {
                pageUtils.setTotalCount(result.getTotalCount());
                templist.addAll(item);
                // Caches the downloaded page in the local store so the local search can return it
                // later.
                controlService.saveEntity(ctx, item);
            }
        }
    }

    /**
     * Replaces only the first entry with a matching id and keeps its position; with no match the
     * list is unchanged.
     */
    public void update(JkCase soft) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == (soft.getId())) {
                list.remove(i);
                list.add(i, soft);
                break;
            }
        }
    }

    /**
     * 控制临时图片的展示与隐藏
     */
    public void tempImgPanelVisible() {
        // Shown only when the merged list is empty, so an empty page after earlier data keeps the
        // placeholder hidden.
        if (list.size() > 0) {
            tempImgPanel.setVisibility(View.GONE);
        } else {
            tempImgPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan, so merging a page costs list size times page size comparisons.
     */
    public boolean isExists(JkCase soft) {
        boolean flags = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == (soft.getId())) {
                flags = true;
                break;
            }
        }
        return flags;
    }

    /**
     * After this, the lists and service are null, so no search or callback may run on this page.
     */
    public void destroy() {
        controlService = null;
        list = null;
        templist = null;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
