/*
 * Binds JkDoctor records to list rows showing the doctor's name, phone, label and head image. It
 * keeps the caller's list reference rather than a copy, so the ListView shows whatever that list
 * holds each time it asks the adapter again. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag, and every bind goes through initViewData.
 */
package com.fenlarix.implement.plate.authorize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

/**
 * 医生列表Adapter
 */
public class DoctorListAdapter extends BaseAdapter {
    private List<JkDoctor> list;
    private LayoutInflater mInflater;
    private Context ctx;
    private FENLARIXImageLoader imageLoader = new FENLARIXImageLoader();
    private ListView listView;
    /**
     * With this constructor list and mInflater stay null, and getCount then returns 0.
     */
    public DoctorListAdapter() {
    }

    public DoctorListAdapter(Context context,
                             List<JkDoctor> list,ListView listView) {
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
        return location;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // Only newly inflated rows do the view lookups; reused rows take the ViewHolder from
            // their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 初始化
                convertView = mInflater.inflate(R.layout.adapter_mydoctor_list, parent, false);
                viewHolder.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
                viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
                viewHolder.lable = (TextView)convertView.findViewById(R.id.lable);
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
        public  TextView doctorName;
        public  TextView tel;
        public  TextView lable;
        public UIImageView userFace;
    }

    public void initViewData(ViewHolder viewHolder, JkDoctor obj, int location) {
        viewHolder.doctorName.setText(JEREHCommStrTools.getFormatStr(obj.getName(),"暂未填写"));
        viewHolder.tel.setText("联系电话:　"+JEREHCommStrTools.getFormatStr(obj.getTel(),"暂未填写"));
        viewHolder.lable.setText("标签:　"+JEREHCommStrTools.getFormatStr(obj.getMarkLable(),"暂未填写"));
        // A reused row may still show the previous doctor's image. The empty case therefore resets
        // userFace to the default drawable instead of leaving it alone. A non-null, non-empty
        // address goes to the image loader.
        if(obj.getHeadImg()!=null && !obj.getHeadImg().equals("")){
            imageLoader.displayImage(obj.getHeadImg(),viewHolder.userFace);
        }else{
            viewHolder.userFace.setImageResource(R.drawable.default_face_doctor);
        }
    }

}
