/*
 * Binds JkCareRelation records to adapter_care_list rows showing name, phone, status label and
 * head image. getView reuses row views through a ViewHolder kept in the view tag, then
 * initViewData fills it, with getStringByStatus turning the status code into text. The list is
 * held by reference, so callers change it in place and then call notifyDataSetChanged.
 */
package com.fenlarix.implement.plate.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

public class CareListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<JkCareRelation> list;
	private Context ctx;
	private ListView listView;
	private  FENLARIXImageLoader imageLoader= new FENLARIXImageLoader();
	
	public CareListAdapter(){}
	
	public CareListAdapter(Context ctx,List<JkCareRelation> list,ListView listView){
		this.ctx = ctx;
		this.list = list;
		mInflater = LayoutInflater.from(this.ctx );
		this.listView = listView;
	}

	@Override
	public  int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return  list==null?0: list.size();
	}

	@Override
	public  Object getItem(int location) {
		return  list==null?null: list.get(location);
	}

	@Override
	public  long getItemId(int location) {
		return location;
	}

	@Override
	public  View getView(int location, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder;
			// Child views are looked up only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_care_list, parent,false);
				holder.userName =  (TextView) convertView.findViewById(R.id.userName);
				holder.status =  (TextView) convertView.findViewById(R.id.status);
				holder.userAccount =  (TextView) convertView.findViewById(R.id.userAccount);
				holder.userFace =  (UIImageView) convertView.findViewById(R.id.userFace);
				
				convertView.setTag(holder);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			initViewData(holder, list.get(location),location);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return  convertView;
	}
		
	public final  class ViewHolder{
		public TextView userName;
		public TextView status;
		public TextView userAccount;
		public UIImageView userFace;
	} 
	
	public void initViewData(ViewHolder viewHolder,JkCareRelation obj,int location){
		viewHolder.userName.setText(JEREHCommStrTools.getFormatStr(obj.getName(),"未填写"));
		viewHolder.userAccount.setText("电话　"+JEREHCommStrTools.getFormatStr(obj.getTel(),"未填写"));
		viewHolder.status.setText("关注状态 　"+getStringByStatus(obj.getStatus()));
		// A null or empty image path sets the default face explicitly, so a recycled row does not
		// keep the previous row's picture.
		if(obj.getHeadImg()!=null&&!obj.getHeadImg().equals("")){
			imageLoader.displayImage(obj.getHeadImg(), viewHolder.userFace);
		}else{
			viewHolder.userFace.setImageResource(R.drawable.default_face_man);
		}
	}
	
	public String getStringByStatus(String status){
		// A null or empty status gives the not-followed label, each of the four known codes gives
		// its own label, and any other code leaves the result empty.
		String result = "";
		if(JEREHCommStrTools.checkNotEmpty(status)){
			if(status.equals("104001")){
				result = "申请中";
			}else if(status.equals("104002")){
				result = "关注中";
			}else if(status.equals("104003")){
				result = "已拒绝";
			}else if(status.equals("104004")){
				result = "加我好友";
			}
		}else{
			result = "未关注";
		}
		return result;
	}
}
