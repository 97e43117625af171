/*
 * Binds a list of JkHospital objects to ListView rows using adapter_goodhospital_layout. Each row
 * shows the hospital's image, name and level. It uses the same tag-based ViewHolder recycling and
 * per-adapter image loader as the doctor adapter. The list is kept by reference, and setList swaps
 * it without refreshing the view.
 */
package com.fenlarix.implement.plate.good.docandhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkHospital;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.util.List;

/**  
  * 类说明:好中医 好医院适配器 
  */  
public class GoodHospitalAdapter extends BaseAdapter{
	private Context ctx;
	private List<?> list;
	private FENLARIXImageLoader imageLoader;
	
	public GoodHospitalAdapter(Context ctx,List<?> list){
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a newly inflated row looks up its views; recycled rows get the holder back from the
		// tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(ctx).inflate(R.layout.adapter_goodhospital_layout, null);
			viewHolder.docImage=(ImageView)convertView.findViewById(R.id.doctorImg);
			viewHolder.doctorName=(TextView)convertView.findViewById(R.id.docName);
			viewHolder.zhicheng=(TextView)convertView.findViewById(R.id.zhicheng);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Elements must be JkHospital, or this cast throws ClassCastException.
		JkHospital hospital=(JkHospital)list.get(location);
		// An empty image path falls back to the default icon, so a recycled row never keeps the
		// previous hospital's picture.
		if(!JEREHCommStrTools.getFormatStr(hospital.getImg()).equalsIgnoreCase("")){
			imageLoader.displayImage(JEREHCommStrTools.getFormatStr(hospital.getImg()), viewHolder.docImage);
		}else{
			viewHolder.docImage.setImageResource(R.drawable.icon);
		}
		viewHolder.doctorName.setText(JEREHCommStrTools.getFormatStr(hospital.getName()));
		// The zhicheng view shows the hospital level here.
		viewHolder.zhicheng.setText(JEREHCommStrTools.getFormatStr(hospital.getLevel()));
		return convertView;
	}

	
	public List<?> getList() {
		return list;
	}
	public void setList(List<?> list) {
		this.list = list;
	}
	private class ViewHolder{
		private TextView doctorName;
		private ImageView docImage;
		private TextView zhicheng;
	}
}
