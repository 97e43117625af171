/*
 * Binds a list of JkAuthorize records to ListView rows, showing each record's name, contact person
 * and contact phone. The owning page passes in its own list and keeps changing it. The adapter
 * holds that same reference, so the rows follow the list whenever the ListView asks the adapter
 * again. Rows are inflated once and then reused through a ViewHolder kept as the view's tag.
 */
package com.fenlarix.implement.plate.authorize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

/**
 * 授权机构列表Adapter
 */
public class AuthorizeListAdapter extends BaseAdapter {
    /**
     * This is the list object the caller passed in, not a copy, and getCount and getView read it
     * live.
     */
    private List<JkAuthorize> list;
    private LayoutInflater mInflater;
    private Context ctx;
    private FENLARIXImageLoader imageLoader = new FENLARIXImageLoader();
    private ListView listView;
    /**
     * This constructor leaves list and mInflater unset; with a null list getCount reports 0, so no
     * row is ever requested.
     */
    public AuthorizeListAdapter() {
    }

    public AuthorizeListAdapter(Context context,
                                List<JkAuthorize> list,ListView listView) {
        this.ctx = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.listView =listView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int location) {
        return list == null ? null : list.get(location);
    }

    @Override
    public long getItemId(int location) {
        // The row position is also used as the id, so ids change when the list is reordered.
        return location;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // A reused row already carries its ViewHolder in its tag, so the findViewById lookups
            // only run for newly inflated rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 初始化
                convertView = mInflater.inflate(R.layout.adapter_authorize_list, parent, false);
                viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
                viewHolder.linkMan = (TextView) convertView.findViewById(R.id.linkMan);
                viewHolder.status = (TextView)convertView.findViewById(R.id.status);
                viewHolder.userFace = (UIImageView)convertView.findViewById(R.id.userFace);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            initViewData(viewHolder, list.get(location), location);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
    public final class ViewHolder {
        public  TextView companyName;
        public  TextView linkMan;
        public  TextView status;
        public UIImageView userFace;
    }

    public void initViewData(ViewHolder viewHolder, JkAuthorize obj, int location) {
        // Each field goes through getFormatStr with "暂未填写" as the fallback. The status view
        // receives the contact phone, and userFace is not touched here.
        viewHolder.companyName.setText(JEREHCommStrTools.getFormatStr(obj.getName(),"暂未填写"));
        viewHolder.linkMan.setText("联系人:　"+JEREHCommStrTools.getFormatStr(obj.getLinkMan(),"暂未填写"));
        viewHolder.status.setText("联系电话:　"+JEREHCommStrTools.getFormatStr(obj.getLinkPhone(),"暂未填写"));
    }

}
