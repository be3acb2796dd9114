/*
 * Binds QestionBean rows to item_add_time_listitem views, caching each row's views in a
 * questionItem holder stored in the row's tag. getView writes the words, grade and class, creation
 * time and nickname, then picks the qiangda icon and a hint text from the status. The avatar and
 * question picture load at full URL through one AsyncImageLoader on the Application context. Each
 * ImageView is tagged with its URL first, and a callback paints only while the tag still matches,
 * so a recycled row does not show another item's download.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor; the adapter reads that same object.
	 */
	private 	ArrayList<QestionBean> list=new ArrayList<QestionBean>();
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;
	public QuestionListAdapter(Activity act,ArrayList<QestionBean> list) {
		this.list = list ;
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
		// Ids are positions and do not follow an item across list changes.
		return position;
	}
	
	/**
	 * 设置新数据
	 * @param newlist
	 */
	public void setData(ArrayList<QestionBean> newlist) {
		// Changes the reference only; rows refresh after notifyDataSetChanged.
		this.list =newlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		questionItem holder;
		// Fresh row: inflate and find views once; result here is the qiangda ImageView.
		if (convertView == null) {
			holder = new questionItem();
			convertView = inflater.inflate(R.layout.item_add_time_listitem,null);
			 holder.questiontitle=(TextView) convertView.findViewById(R.id.add_time_text);
		        holder.name=(TextView) convertView.findViewById(R.id.add_time_name);
		        holder.grade=(TextView) convertView.findViewById(R.id.add_time_res);
		        holder.time=(TextView) convertView.findViewById(R.id.add_time_time);
		        holder.result=(ImageView) convertView.findViewById(R.id.add_time_qiangda);
		        holder.roundimage=(ImageView) convertView.findViewById(R.id.add_time_touxiang);
		        holder.questionimage=(ImageView) convertView.findViewById(R.id.add_time_question_image);
		        holder.add_time_tishitext=(TextView) convertView.findViewById(R.id.add_time_tishitext);
			convertView.setTag(holder);
		} else {
			holder = (questionItem) convertView.getTag();
		}
		
		final QestionBean question = list.get(position);
		 holder.questiontitle.setText(question.getWords());
	        holder.grade.setText(question.getGrade_class());
	        holder.time.setText(question.getCreate_time());
	        Log.v("usertime--->", question.getLocked_time());
	        // getStatus must be non-null. Status "1" gives qiangdaone with the hint hidden; any
	        // other value, e.g. "2", gives qiangdatwo with add_time_tishitext shown. Both branches
	        // set visibility, so a recycled row never keeps the previous item's hint state.
	        if (question.getStatus().equals("1")) {
	        	holder.result.setImageResource(R.drawable.qiangdaone);
	        	  holder.add_time_tishitext.setVisibility(View.GONE);
			}else {
				holder.result.setImageResource(R.drawable.qiangdatwo);
				holder.add_time_tishitext.setVisibility(View.VISIBLE);
			}
	        holder.name.setText(question.getStudent_u_nickname());
	       
			//学生头像
			final String img=question.getStudent_user_pic();
			// The tag records the URL this view now waits for; the callback checks it on delivery.
			holder.roundimage.setTag(img);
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
		// Only a non-null return is painted here; a later matching callback covers the rest.
		if (mBitmap != null) {
			holder.roundimage.setImageBitmap(mBitmap);
		}
			} else {
				// Null or empty avatar URL shows xsbg without loading.
				holder.roundimage.setImageResource(R.drawable.xsbg);
		}	
		
		final String imgUrl=question.getStudent_q_pic();
		holder.questionimage.setTag(imgUrl);
		if (imgUrl!=null&&!imgUrl.equals("")) {
			// Visible again in case a recycled row was hidden for an item without a picture.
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
			// Clear the bitmap and hide the view when the item has no question picture.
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
	        public ImageView result;
	        public TextView grade;
	        public TextView time;
	        public TextView questiontitle;
	        public TextView add_time_tishitext;
	        
	        public ImageView roundimage=null;
	        public ImageView questionimage=null;
	}
}
