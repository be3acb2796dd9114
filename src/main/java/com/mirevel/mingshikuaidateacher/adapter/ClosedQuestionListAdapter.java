/*
 * Binds CloseQuestionBean rows to the item_add_time_listitem layout, caching each row's views in a
 * questionItem holder kept in the row's tag. getView writes the words, grade and class, creation
 * time and nickname, hides the qiangda icon, then loads the avatar and the question picture at
 * full URL through a single AsyncImageLoader. Each ImageView is tagged with its URL before
 * loading, and a callback paints only when the tag still equals that URL, so a recycled row
 * ignores downloads meant for its previous item.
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

import com.mirevel.mingshikuaidateacher.model.CloseQuestionBean;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

public class ClosedQuestionListAdapter extends BaseAdapter{
		/**
		 * Set to the caller's list in the constructor; both are the same object afterwards.
		 */
		private 	ArrayList<CloseQuestionBean> list=new ArrayList<CloseQuestionBean>();
		private LayoutInflater inflater;
		private AsyncImageLoader imageLoader;
	 public ClosedQuestionListAdapter(Activity activity,ArrayList<CloseQuestionBean> list) {
			this.list = list ;
			inflater = LayoutInflater.from(activity);
			// Built once on the Application context and shared by every row bind.
			imageLoader=new AsyncImageLoader(activity.getApplication());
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
		// Ids equal positions, so they are not tied to a particular item.
		return position;
	}
	
	/**
	 * 设置新数据
	 * @param newlist
	 */
	public void setData(ArrayList<CloseQuestionBean> newlist) {
		// Replaces the reference; the list view updates only after notifyDataSetChanged.
		this.list =newlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		questionItem holder;
		// Inflate and look up views only for a new row; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			holder = new questionItem();
			convertView = inflater.inflate(R.layout.item_add_time_listitem,null);
			 holder.questiontitle=(TextView) convertView.findViewById(R.id.add_time_text);
		        holder.name=(TextView) convertView.findViewById(R.id.add_time_name);
		        holder.grade=(TextView) convertView.findViewById(R.id.add_time_res);
		        holder.time=(TextView) convertView.findViewById(R.id.add_time_time);
		        holder.roundimage=(ImageView) convertView.findViewById(R.id.add_time_touxiang);
		        holder.questionimage=(ImageView) convertView.findViewById(R.id.add_time_question_image);
		        holder.add_time_qiangda=(ImageView) convertView.findViewById(R.id.add_time_qiangda);
			convertView.setTag(holder);
		} else {
			holder = (questionItem) convertView.getTag();
		}
		
		final CloseQuestionBean question = list.get(position);
		 holder.add_time_qiangda.setVisibility(View.GONE);
		 holder.questiontitle.setText(question.getWords());
	        holder.grade.setText(question.getGrade_class());
	        holder.time.setText(question.getCreatetime());
	        holder.name.setText(question.getNickname());
	        
	        final String img=question.getUser_pic();
	        // The tag marks which URL this view now expects; the callback below checks it before
	        // painting.
	        holder.roundimage.setTag(img);
			//学生图片
			if (img!=null&&!img.equals("")) {
				Bitmap	mBitmap = imageLoader.loadImage(holder.roundimage,img,
			        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
				         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
					 if(imageView.getTag()!=null&&imageView.getTag().equals(img)){  
						 imageView.setImageBitmap(bitmap);  
						 }  
								 } 	
						}
						);
		// With a URL present, the view is painted only from this return or from the callback; xsbg
		// is used just when the URL is null or empty.
		if (mBitmap != null) {
			holder.roundimage.setImageBitmap(mBitmap);
		}
			} else {
			holder.roundimage.setImageResource(R.drawable.xsbg);
		}	
		
		final String imgUrl=question.getQuestion_pic();
		holder.questionimage.setTag(imgUrl);
		if (imgUrl!=null&&!imgUrl.equals("")) {
			// Made visible again since a recycled row may carry GONE from an item without a
			// picture.
			holder.questionimage.setVisibility(View.VISIBLE);
			Bitmap	mBitmap =imageLoader.loadImage(holder.questionimage,imgUrl,
	        	 new AsyncImageLoader.ImageDownloadedCallBack() {  
		         public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {  
			 if(imageView.getTag()!=null&&imageView.getTag().equals(imgUrl)){  
				 imageView.setImageBitmap(bitmap);  
				 }  
						 } 	
				}
				);
if (mBitmap != null) {
holder.questionimage.setImageBitmap(mBitmap);
}
		
		} else {
			// Clears the bitmap before hiding, so a recycled row shows nothing from its previous
			// item.
			holder.questionimage.setImageBitmap(null);
			holder.questionimage.setVisibility(View.GONE);
		}	
		
		return convertView;
	}

	/**
	 * Holder for one row's views, kept as the row's tag.
	 */
	class questionItem{
		 public TextView course;
	        public TextView name;
	        public TextView result;
	        public TextView grade;
	        public TextView time;
	        public TextView questiontitle;
	        public ImageView roundimage=null;
	        public ImageView add_time_qiangda=null;
	        public ImageView questionimage=null;
	}
}
