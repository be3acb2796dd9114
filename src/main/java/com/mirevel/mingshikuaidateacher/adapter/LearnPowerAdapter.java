/*
 * Binds ImageAndTextBean items to item_sharepersion rows, showing a name and a round image for
 * each. Row views are cached in an Item holder stored in the row's tag. The image is loaded as a
 * thumbnail, the URL plus ".thumb.jpg", while the view's tag keeps the bare URL, which the
 * callback compares against before painting; an empty URL shows xsbg.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.ImageAndTextBean;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

public class LearnPowerAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference; no default list, so a null list passed in fails on the
	 * first getCount.
	 */
	private 	ArrayList<ImageAndTextBean>  list;
	private LayoutInflater inflater;
	private Context context;
	private int selectedPosition = -1;

    public LearnPowerAdapter(ArrayList<ImageAndTextBean>  list,Context context) {
		this.list =  list ;
		inflater = LayoutInflater.from(context);
		this.context=context  ;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 设置新数据
	 */
	public void setData(ArrayList<ImageAndTextBean>  list) {
		// Reference swap only; call notifyDataSetChanged to redraw.
		this.list =list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item holder;
		// Views are looked up once per inflated row and reused through the holder.
		if (convertView == null) {
			holder = new Item();
			convertView = inflater.inflate(R.layout.item_sharepersion,null);
			holder.title = (TextView) convertView.findViewById(R.id.name);//标题
			holder.image=(ImageView) convertView.findViewById(R.id.roundImage);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		final ImageAndTextBean course=list.get(position);
		holder.title.setText(course.getName());
		//头像
		final String img=course.getImageurl();
		// Tagging with the bare URL lets the callback reject images for an item this row no longer
		// shows.
		holder.image.setTag(img);
		if (img!=null&&!img.equals("")) {
			// A new loader is built on each bind, using the adapter's context.
			AsyncImageLoader imagesloader = new AsyncImageLoader(context);
			// For "a/b.png" the loader fetches "a/b.png.thumb.jpg"; the tag stays "a/b.png".
			Bitmap	mBitmap = imagesloader.loadImage(holder.image, img+".thumb.jpg",
			        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
				         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
					 if(imageView.getTag()!=null&&imageView.getTag().equals(img)){  
						 imageView.setImageBitmap(bitmap);  
						 }  
								 } 	
						}
						);
		if (mBitmap != null) {
			holder.image.setImageBitmap(mBitmap);
		}
		}else{
			holder.image.setImageResource(R.drawable.xsbg);
		}
		
		return convertView;
	}

	
	 /** 设置选择项 */   
    public void setSelectedPosition(int position) {   
      selectedPosition = position;   
    }   
	
	/**
	 * Per-row holder kept in the row's tag.
	 */
	class Item {
		 public TextView title=null;
	     public TextView time=null;
	     public TextView time2=null;
	     public ImageView image=null;
}
}
