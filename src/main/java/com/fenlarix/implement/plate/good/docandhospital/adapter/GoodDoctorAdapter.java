/*
 * Binds a list of JkGoodDoctor objects to ListView rows, one adapter_gooddoctor_layout row per
 * element. Rows are recycled through a ViewHolder kept in each row's tag. Photos go through one
 * image loader created with the adapter. The backing list is held by reference, so a caller that
 * changes it or calls setList has to notify the adapter itself.
 */
package com.fenlarix.implement.plate.good.docandhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkGoodDoctor;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.util.List;

/**  
  * 类说明:好中医 好中医适配器 
  */  
public class GoodDoctorAdapter extends BaseAdapter{
	private Context ctx;
	private List<?> list;
	private FENLARIXImageLoader imageLoader;
	
	public GoodDoctorAdapter(Context ctx,List<?> list){
		this.ctx=ctx;
		this.list=list;
		if (null==imageLoader) {
			imageLoader = new FENLARIXImageLoader();
		}
	}
	@Override
	public int getCount() {
		// Returns the list size, which is 0 for an empty list.
		return list.isEmpty()?0:list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new row looks up its child views once and stores them in its tag. A recycled row reads
		// that holder back and skips findViewById.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(ctx).inflate(R.layout.adapter_gooddoctor_layout, null);
			viewHolder.docImage=(ImageView)convertView.findViewById(R.id.doctorImg);
			viewHolder.doctorName=(TextView)convertView.findViewById(R.id.docName);
			viewHolder.zhicheng=(TextView)convertView.findViewById(R.id.zhicheng);
			viewHolder.workHospital=(TextView)convertView.findViewById(R.id.workHospital);
			viewHolder.goodAt=(TextView)convertView.findViewById(R.id.goodAt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The list is typed List<?>, so it must hold only JkGoodDoctor objects; any other element
		// throws ClassCastException here.
		JkGoodDoctor doctor=(JkGoodDoctor)list.get(location);
		// A non-empty formatted photo path goes to the image loader. Otherwise the default icon is
		// set, which also replaces a photo left over from a recycled row.
		if(!JEREHCommStrTools.getFormatStr(doctor.getHeadImg()).equalsIgnoreCase("")){
			imageLoader.displayImage(JEREHCommStrTools.getFormatStr(doctor.getHeadImg()), viewHolder.docImage);
		}else{
			viewHolder.docImage.setImageResource(R.drawable.icon);
		}
		viewHolder.doctorName.setText(JEREHCommStrTools.getFormatStr(doctor.getName()));
		// The view with id workHospital shows the doctor's summary text.
		viewHolder.workHospital.setText(JEREHCommStrTools.getFormatStr(doctor.getSummary()));
		viewHolder.goodAt.setText(JEREHCommStrTools.getFormatStr(doctor.getFavorite()));
		return convertView;
	}

	
	public List<?> getList() {
		return list;
	}
	/**
	 * Swaps the backing list but does not refresh the view; notifyDataSetChanged must follow.
	 */
	public void setList(List<?> list) {
		this.list = list;
	}
	private class ViewHolder{
		private TextView doctorName;
		private ImageView docImage;
		private TextView zhicheng,workHospital,goodAt;
	}
}
