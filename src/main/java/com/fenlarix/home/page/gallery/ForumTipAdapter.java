/*
 * Adapter that turns a list of forum topics into gallery cells, each with an image, a title on a
 * translucent bar, and a row of page-indicator dots. The gallery calls getCount and getItem to
 * size and index the data, and getView to build or reuse a cell. getView fills a reused cell
 * through its ViewHolder and initViewData. The topic list is shared by reference with the caller,
 * and a null or empty list counts as zero items.
 */
package com.fenlarix.home.page.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.BbsTopic;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.JEREHImageView;

import java.util.List;

public class ForumTipAdapter  extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<BbsTopic> topBbsList;
	int mGalleryItemBackground;
	public ForumTipAdapter(List<BbsTopic> topBbsList,Context context) {
		this.topBbsList = topBbsList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Reads the first attribute of the Gallerys styleable as a resource id, falling back to 0
        // if unset; the TypedArray is recycled straight after so the pooled array goes back to the
        // system.
        TypedArray arr = context.obtainStyledAttributes(R.styleable.Gallerys);    
        mGalleryItemBackground =arr.getResourceId(0, 0);    
        arr.recycle();


	}
	
	public int getCount() {
		return (topBbsList != null && !topBbsList.isEmpty())? topBbsList.size():0;
	}

	/**
	 * Returns null for a null or empty list; otherwise an out-of-range position throws from
	 * List.get.
	 */
	public Object getItem(int position) {
		return (topBbsList != null && !topBbsList.isEmpty())? topBbsList.get(position):null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cell is inflated with no parent, so its layout params are set by hand here: full
			// width and 150dp converted to pixels with dip2px.
			convertView = mInflater.inflate(R.layout.tb_header_gallery_content, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT ,JEREHCommBasicTools.dip2px(this.context, 150.0F)));
			holder.galleryImg = (JEREHImageView) convertView.findViewById(R.id.galleryImg);
			holder.galleryBottom = (FrameLayout) convertView.findViewById(R.id.galleryBottom);
			holder.galleryTitle = (TextView) convertView.findViewById(R.id.gallTitle);
			holder.pointGroup = (LinearLayout) convertView.findViewById(R.id.viewGroup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding the data is caught and ignored, so the gallery still gets a
		// view for this position.
		try {
			
			initViewData(holder, topBbsList.get(position), position);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	/**
	 * Fades the title bar by the shared alpha constant and shows the default image until a topic
	 * image URL, if any, loads. Then adds one indicator dot per topic, focused only at this
	 * position: with 4 topics and position 2, the third dot is focused.
	 */
	public void initViewData(ViewHolder holder,BbsTopic data,int postition) {
		holder.galleryBottom.getBackground().setAlpha(Constants.UIConstant.ALPHA);
		holder.galleryImg.setBackgroundDrawable(R.drawable.default_img_small);
		if(data.getImg()!=null){
			holder.galleryImg.setImageUrl(data.getImg(), 1);
		}
		holder.galleryTitle.setText(data.getTitle());
		JEREHImageView[] imageViews = new JEREHImageView[topBbsList.size()]; 
		for (int i = 0; i < topBbsList.size(); i++) {

			 JEREHImageView imageView = new JEREHImageView(context); 
			 imageViews[i] = imageView; 
			 if (i == postition) { 
				 imageViews[i].setBackgroundDrawable(R.drawable.page_indicator_focused);
			 } else { 
				 imageViews[i].setBackgroundDrawable(R.drawable.page_indicator); 
			 } 
			 holder.pointGroup.addView(imageViews[i]); 
		 }
	
	}
	
	public final class ViewHolder {
		public JEREHImageView galleryImg;
		public FrameLayout galleryBottom;
		public TextView galleryTitle;
		public LinearLayout pointGroup;
		
	}
	
}
