/*
 * Backs a list view of question posts. Each row shows the poster's nickname, grade/class, creation
 * time, text and an amount followed by 元, plus an avatar and an optional question picture loaded
 * through AsyncImageLoader. getView reuses rows through a holder stored in the view tag. Each
 * image request tags its ImageView with the URL, so a late download callback paints only a view
 * that still carries that URL. When the row's user_id matches the stored user_id and the stored
 * check state is "2", the stored user_pic replaces the post's avatar. Tapping the check-info text
 * opens SqureInfoActivity with the question's id, user_id and nickname.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.SqureInfoActivity;
import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

/**
 * 广场
 * */
public class SquarelistAdapter extends BaseAdapter{
	 private ArrayList<QestionBean> list;
	 private LayoutInflater inflater;
	 private Context context;
	 /**
	  * Keeps the context for preference reads, image loading and starting the detail activity; the
	  * inflater comes from the same context.
	  */
	 public SquarelistAdapter(ArrayList<QestionBean> list,Context context) {
		 this.list = list;
	        inflater = LayoutInflater.from(context);
	        this.context = context;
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
	  * Only swaps the backing list; the caller must call notifyDataSetChanged afterwards for the
	  * list view to redraw.
	  */
	 public void setData(ArrayList<QestionBean> list){
		 this.list=list;
	 }
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 Item item;
		 // Child views are looked up only when a row is first inflated; a recycled convertView
		 // hands back its holder through getTag.
		 if(convertView==null){
			 item = new Item();
			 convertView=inflater.inflate(R.layout.item_square_listitem, null);
			 item.squreitem_res=(TextView)convertView.findViewById(R.id.squreitem_res);
			 item.squreitem_time=(TextView)convertView.findViewById(R.id.squreitem_time);
			 item.squreitem_name=(TextView)convertView.findViewById(R.id.squreitem_name);
			 item.squreitem_checkinfo=(TextView)convertView.findViewById(R.id.squreitem_checkinfo);
			 item.squreitem_touxiang=(ImageView)convertView.findViewById(R.id.squreitem_touxiang);
			 item.squreitem_text=(TextView)convertView.findViewById(R.id.squreitem_text);
			 item.squreitem_image=(ImageView)convertView.findViewById(R.id.squreitem_image);
			 item.squreitem_hongbao=(TextView)convertView.findViewById(R.id.squreitem_hongbao);
			 convertView.setTag(item);
		 }else{
			 item = (Item) convertView.getTag();
		 }
		 
		 final QestionBean question=list.get(position);
		  item.squreitem_name.setText(question.getU_nickname());
		  item.squreitem_res.setText(question.getGrade_class());
		  item.squreitem_time.setText(question.getCreate_time());
		  item.squreitem_text.setText(question.getWords());
		  // The leading spaces pad the text, so an amount string of 5 shows as six spaces then 5元.
		  item.squreitem_hongbao.setText("      "+question.getApplymenoyString()+"元");
		 final String  img=question.getStudent_user_pic(); 
		 
		 // The tag starts as the post's avatar URL; the own-user branch below overwrites it with
		 // the stored user_pic, so the callback check compares against whichever URL was actually
		 // requested.
		 item.squreitem_touxiang.setTag(img);
		 // Both conditions are needed: the row's user_id must equal the stored user_id and the
		 // stored check state must be exactly "2"; otherwise the post's own avatar URL is used.
		 if(list.get(position).getUser_id().equals(DataSaveUtils.readUser(context, "user_id"))&&DataSaveUtils.readPicCheckStateNumber(context, "statenumber").equals("2")){
			 item.squreitem_touxiang.setTag(DataSaveUtils.readUser(context, "user_pic"));
	    			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		            Bitmap cachedImage=imageLoader.loadImage(item.squreitem_touxiang,  DataSaveUtils.readUser(context, "user_pic"), new AsyncImageLoader.ImageDownloadedCallBack() {
					

				@Override
				public void onImageDownloaded(ImageView imageView,
						Bitmap imageBitmap) {
					  // A recycled row can be rebound to another URL before this download
					  // finishes; comparing the tag with the current user_pic keeps a stale bitmap
					  // off the view.
					  if(imageView.getTag()!=null&&(imageView.getTag()).equals(DataSaveUtils.readUser(context, "user_pic"))){
                          imageView.setImageBitmap(imageBitmap);
                     }
				}
				});
	                // loadImage returns a bitmap at once when it already has one; on a miss the
	                // xsbg placeholder shows until the callback fires.
	                if (cachedImage == null) {
	                	 item.squreitem_touxiang.setImageResource(R.drawable.xsbg);
	                }else{
	                	 item.squreitem_touxiang.setImageBitmap(cachedImage);
	                }
			 
			
    		
    	    }else if(img!=null&&!img.equals("")){
		 AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		            Bitmap cachedImage=imageLoader.loadImage(item.squreitem_touxiang,  img, new AsyncImageLoader.ImageDownloadedCallBack() {
				
		                public void onImageDownloaded(ImageView imageView,
						Bitmap imageBitmap) {
					  if(imageView.getTag()!=null&&(imageView.getTag()).equals(img)){
                          imageView.setImageBitmap(imageBitmap);
                     }
				}
			});
		            // Unlike the own-avatar branch, a miss sets no placeholder, so a recycled row
		            // keeps its previous avatar until the download arrives.
		            if(cachedImage!=null){
			            item.squreitem_touxiang.setImageBitmap(cachedImage);
		           }
	    }else{
	    		 // A null or empty avatar URL falls back to the xsbg placeholder.
	    		 item.squreitem_touxiang.setImageResource(R.drawable.xsbg);
	    	 
	     } 
		 
		 final String imgUrl=question.getStudent_q_pic(); 
		 item.squreitem_image.setTag(imgUrl);
		 // The picture view is shown only for a non-empty URL; otherwise it is hidden and its
		 // bitmap cleared so a recycled row does not carry an old picture.
		 if(imgUrl!=null&&!imgUrl.equals("")){
			 item.squreitem_image.setVisibility(View.VISIBLE);
			 AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		 		 	Bitmap cachedImage = imageLoader.loadImage(item.squreitem_image, imgUrl, new AsyncImageLoader.ImageDownloadedCallBack() {

		                public void onImageDownloaded(ImageView imageView,
		                Bitmap imageBitmap) {
		                	 if(imageView.getTag()!=null&&(imageView.getTag()).equals(imgUrl)){
		                          imageView.setImageBitmap(imageBitmap);
		                     }
		                }
		 		 	});
		 		 	
		 		 	if (cachedImage !=null) {
		 		 		item.squreitem_image.setImageBitmap(cachedImage);
		 		 	}
			 
		 	}else{
		 		item.squreitem_image.setVisibility(View.GONE);
		 		item.squreitem_image.setImageBitmap(null);
		 	}
		 
		 // A new listener replaces the row's previous one on every bind, so it always captures the
		 // question at the current position.
		 item.squreitem_checkinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SqureInfoActivity.class);
				intent.putExtra("question_id", question.getId());
				intent.putExtra("user_id", question.getUser_id());
				intent.putExtra("name", question.getU_nickname());
				context.startActivity(intent);
			}
		});
		 
		 
		 return convertView;
	 }
	 
	 /**
	  * View holder kept in the row's tag so findViewById runs once per inflated row.
	  */
	 class Item{
		 public TextView squreitem_res;
		 public TextView squreitem_time;
		 public TextView squreitem_name;
		 public TextView squreitem_checkinfo;
		 public ImageView squreitem_touxiang;
		 public TextView squreitem_text;
		 public ImageView squreitem_image;
		 public TextView squreitem_hongbao;
	 }
}
