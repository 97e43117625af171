/*
 * Binds a list of measurement records to list rows, each showing the record's ear value and its
 * capture date and time. Rows are inflated once and reused through a ViewHolder stored in the
 * view's tag, then filled by initViewData.
 */
package com.fenlarix.implement.plate.measure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;

import java.util.List;

/**
 * 耳测量
 */
public class MeasureListAdapter extends BaseAdapter {

	private Context ctx;
    private List<JkMeasure> list;
    private LayoutInflater mInflater;
    private ListView listView;
    
	/**
	 * Leaves the list null, so getCount reports 0 and getItem returns null.
	 */
	public MeasureListAdapter(){
	}
	
	public MeasureListAdapter(Context tCtx, List<JkMeasure> tList, ListView tListView){
		ctx = tCtx;
		list = tList;
		mInflater = LayoutInflater.from(ctx);
		listView = tListView;
	}
	
	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int location){
		return (null == list ? null : list.get(location));
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered. The holder saved as its
            // tag avoids repeated findViewById calls on reuse.
            if(convertView == null){
            	viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_ear_measure_list, parent, false);
                viewHolder.measureDate = (TextView) convertView.findViewById(R.id.measureTime);
                viewHolder.measureInfo = (TextView) convertView.findViewById(R.id.measureInfo);
                convertView.setTag(viewHolder); 
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            this.initViewData(viewHolder, list.get(location));
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
		return convertView;
	}
   
    public void initViewData(ViewHolder viewHolder, JkMeasure obj){

    	viewHolder.measureInfo.setText(obj.getEar());
    	
    	String header = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", obj.getCatDate());
		// The date line is the yyyy-MM-dd date, four spaces, then the value from getHHMM for the
		// same timestamp.
		viewHolder.measureDate.setText(header + "    " + JEREHCommDateTools.getHHMM(obj.getCatDate()));
    }
	    
    public final class ViewHolder{

        public TextView measureInfo;//耳诊信息
        public TextView measureDate;//耳诊日期
    }
    
}
