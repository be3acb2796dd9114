/*
 * Binds backanswerBean rows to the same item_add_time_listitem layout, holding row views in an
 * Item tag so recycled rows reuse their lookups. getView writes the nickname, grade and class,
 * order time and words, hides the qiangda icon, then loads the avatar and the question picture
 * through one AsyncImageLoader built on the Application context. Both pictures are fetched as
 * thumbnails: the loader gets the URL plus ".thumb.jpg" while the view's tag keeps the bare URL,
 * and each callback compares against that bare URL. The one exception is the own-row case with
 * stored statenumber "2", which loads the stored user_pic without a suffix.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.backanswerBean;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

/**
 * 追问列表适配器
 */
public class BackListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy; its contents feed getCount and getView.
	 */
	private 	ArrayList<backanswerBean> list=new ArrayList<backanswerBean>();
	private LayoutInflater inflater;
	private Activity activity;
	private AsyncImageLoader imageLoader;
	public BackListAdapter(Activity act,ArrayList<backanswerBean> list) {
		this.list = list ;
		this.activity=act ;
		inflater = LayoutInflater.from(act);
		imageLoader=new AsyncImageLoader(act.getApplication());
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
		// Position doubles as the id, so it does not follow an item when the list changes.
		return position;
	}
	
	/**
	 * 设置新数据
	 * @param newlist
	 */
	public void setData(ArrayList<backanswerBean> newlist) {
		// Only the reference changes; rows refresh once notifyDataSetChanged runs.
		this.list =newlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	Item holder;
		// First use of a row: inflate it and look up its views once; later binds read them back
		// from the tag.
		if (convertView == null) {
			holder = new Item();
			convertView = inflater.inflate(R.layout.item_add_time_listitem,null);
			holder.add_time_res = (TextView) convertView.findViewById(R.id.add_time_res);
			holder.item_time = (TextView) convertView.findViewById(R.id.add_time_time);
			holder.add_time_name = (TextView) convertView.findViewById(R.id.add_time_name);
			holder.add_time_checkinfo = (TextView) convertView.findViewById(R.id.add_time_checkinfo);
			holder.add_time_touxiang = (ImageView) convertView.findViewById(R.id.add_time_touxiang);
			holder.add_time_text = (TextView) convertView.findViewById(R.id.add_time_text);
			holder.add_time_image = (ImageView) convertView.findViewById(R.id.add_time_question_image);
	        holder.add_time_qiangda=(ImageView) convertView.findViewById(R.id.add_time_qiangda);
			
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		final backanswerBean question=list.get(position);
		holder.add_time_qiangda.setVisibility(View.GONE);
		holder.add_time_name.setText(question.getStudent_u_nickname());
		holder.add_time_res.setText(question.getGrade_class());
		holder.item_time.setText(question.getOrder_create_time());
		holder.add_time_text.setText(question.getWords());
		
		final String img=question.getStudent_user_pic();
		// The tag is the bare URL; the thumbnail suffix is added only in the loader call, so
		// callbacks below must compare against img, not the suffixed string.
		holder.add_time_touxiang.setTag(img);
		// The row's user_id must be non-null for this equals call; a match is the user whose id
		// DataSaveUtils stores.
		if (list.get(position).getUser_id().equals(DataSaveUtils.readUser(activity, "user_id"))) {
			if (DataSaveUtils.readPicCheckStateNumber(activity, "statenumber")
					.equals("2")) {
				// With state "2" the avatar is the stored user_pic, so the tag is moved to it for
				// the callback's comparison.
				holder.add_time_touxiang.setTag(DataSaveUtils.readUser(activity, "user_pic"));

				Bitmap	mBitmap = imageLoader.loadImage(holder.add_time_touxiang,
			        	DataSaveUtils.readUser(activity, "user_pic"),
			        	new AsyncImageLoader.ImageDownloadedCallBack() {  
				         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
				        	 // The stored value is read again at delivery, so the check uses
				        	 // whatever user_pic is stored then.
				        	 if(imageView.getTag()!=null&&imageView.getTag().equals(DataSaveUtils.readUser(activity, "user_pic"))){  
								 imageView.setImageBitmap(bitmap);  
								 }  
								 } 	
						}
						);
		if (mBitmap != null) {
			holder.add_time_touxiang.setImageBitmap(mBitmap);
		} else {
			holder.add_time_touxiang.setImageResource(R.drawable.xsbg);
		}
			} else {
				
				if (img!=null&&!img.equals("")) {
					// For img "p/1.png" the loader fetches "p/1.png.thumb.jpg" while the tag, and
					// this callback's check, stay "p/1.png".
					Bitmap	mBitmap = imageLoader.loadImage(holder.add_time_touxiang,img+".thumb.jpg",
				        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
					         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
						 if(imageView.getTag()!=null&&imageView.getTag().equals(img)){  
							 imageView.setImageBitmap(bitmap);  
							 }  
									 } 	
							}
							);
			// A bitmap the loader returns at once is shown now; otherwise xsbg holds the spot
			// until a matching callback.
			if (mBitmap != null) {
				holder.add_time_touxiang.setImageBitmap(mBitmap);
			} else {
				holder.add_time_touxiang.setImageResource(R.drawable.xsbg);
			}
			} else {
			// Missing avatar URL: placeholder only, no load.
			holder.add_time_touxiang.setImageResource(R.drawable.xsbg);
		}	
		}  
		 
		}else{
		
		
		if (img!=null&&!img.equals("")) {
			Bitmap	mBitmap = imageLoader.loadImage(holder.add_time_touxiang,img+".thumb.jpg",
		        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
			         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
				 if(imageView.getTag()!=null&&imageView.getTag().equals(img)){  
					 imageView.setImageBitmap(bitmap);  
					 }  
							 } 	
					}
					);
	if (mBitmap != null) {
		holder.add_time_touxiang.setImageBitmap(mBitmap);
	} else {
		holder.add_time_touxiang.setImageResource(R.drawable.xsbg);
	}
		} else {
		holder.add_time_touxiang.setImageResource(R.drawable.xsbg);
	}	 
		}
		
		
		//学生图片
		final String imgUrl=question.getStudent_q_pic();
		holder.add_time_image.setTag(imgUrl);
		if (imgUrl!=null&&!imgUrl.equals("")) {
			// Restores visibility a recycled row may have lost to an item without a picture.
			holder.add_time_image.setVisibility(View.VISIBLE);
			Bitmap	mBitmap =imageLoader.loadImage(holder.add_time_image,imgUrl+".thumb.jpg",
					 
		        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
			         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
				 if(imageView.getTag()!=null&&imageView.getTag().equals(imgUrl)){  
					 imageView.setImageBitmap(bitmap);  
					 }  
							 } 	
					}
					);
	if (mBitmap != null) {
		holder.add_time_image.setImageBitmap(mBitmap);
	} else {
		// Drops the previous item's picture while the thumbnail loads.
		holder.add_time_image.setImageBitmap(null);
	}
		
		} else {
			// No question picture: hide the view and clear its bitmap.
			holder.add_time_image.setVisibility(View.GONE);
			holder.add_time_image.setImageBitmap(null);
		}
	
		return convertView;
	}

	/**
	 * Per-row view holder stored in the row's tag.
	 */
	class Item {
		 public TextView add_time_res=null;
	        public TextView item_time=null;
	        public TextView add_time_name=null;
	        public TextView add_time_checkinfo=null;
	        public ImageView add_time_touxiang=null;
	        public TextView add_time_text=null;
	        public ImageView add_time_image=null;
	        public ImageView add_time_qiangda=null;
	}

		

	}
