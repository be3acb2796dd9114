/*
 * Backs a list of answered questions built from QestionBean entries. Each row shows the text,
 * grade/class, creation time and student nickname, plus the student's avatar and an optional
 * question picture fetched through one shared AsyncImageLoader. Rows are reused through a holder
 * stored in the view tag. Each ImageView is tagged with its URL, so a download callback paints
 * only a view still bound to that URL. The status field picks one of two result images, but both
 * branches hide that image and the hint text.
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

import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

public class answeredQuestionAdapter extends BaseAdapter{
	 private LayoutInflater inflater;
	 private AsyncImageLoader imageLoader;
	 /**
	  * The empty initial list is always replaced by the constructor argument; a null argument
	  * leaves list null and getCount throws NullPointerException.
	  */
	 private ArrayList<QestionBean> list = new ArrayList<QestionBean>();
	 public answeredQuestionAdapter(Activity activity,ArrayList<QestionBean> list) {
		 this.list = list;
	        inflater = LayoutInflater.from(activity);
	        // The loader is given the Application context rather than the Activity.
	        imageLoader = new AsyncImageLoader(activity.getApplication());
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
	     * Only swaps the backing list; the caller must call notifyDataSetChanged for the view to
	     * refresh.
	     */
	    public void setData(ArrayList<QestionBean> list){
	        this.list = list;
	    }
	    @Override
public View getView(int position, View convertView, ViewGroup parent) {
	    	 questionItem item ;
	         if(convertView == null){ 
	             item = new questionItem();
	              convertView = inflater.inflate(R.layout.item_add_time_listitem,null);
	              item.questiontitle = (TextView)convertView.findViewById(R.id.add_time_text);//自定义朕问内容
	              item.name = (TextView)convertView.findViewById(R.id.add_time_name);//姓名
	              item.grade = (TextView)convertView.findViewById(R.id.add_time_res);//年级
	              item.time = (TextView)convertView.findViewById(R.id.add_time_time);//时间
	              item.result = (ImageView)convertView.findViewById(R.id.add_time_qiangda);//回答
	              item.roundimage = (ImageView)convertView.findViewById(R.id.add_time_touxiang);//头像
	              item.questionimage = (ImageView)convertView.findViewById(R.id.add_time_question_image);//提问图片
	              item.add_time_tishitext = (TextView)convertView.findViewById(R.id.add_time_tishitext);
	              convertView.setTag(item);//存储起来便于之后从item
	         }else{
	       	   item=(questionItem) convertView.getTag();//找出标记为列表项进行使用
	         }
	    	QestionBean question = list.get(position);//当前的问题
	    	item.questiontitle.setText(question.getWords());//显示自定义的朕问描述
	    	item.grade.setText(question.getGrade_class());//显示年级
	    	item.time.setText(question.getCreate_time());//显示时间
    	    // Status "1" selects qiangdaone and any other value selects qiangdatwo; a null status
    	    // throws NullPointerException here.
    	    if(question.getStatus().equals("1")){
    	    	item.result.setImageResource(R.drawable.qiangdaone);
    	    	item.result.setVisibility(View.GONE);
    	    	item.add_time_tishitext.setVisibility(View.GONE);
	    	 }else{
	    		
	    		 item.result.setImageResource(R.drawable.qiangdatwo);
	    		 item.result.setVisibility(View.GONE);
	    		 item.add_time_tishitext.setVisibility(View.GONE);
	    	 }
	    	item.name.setText(question.getStudent_u_nickname());//显示用户的名称
	    	
	    	 final String img = question.getStudent_user_pic();//当前问的头像地址
	    	 item.roundimage.setTag(img);
	    	 // An avatar download starts only for a non-empty URL; a null or empty URL gets the
	    	 // xsbg placeholder.
	    	 if(img!=null&&!img.equals("")){
	    	 Bitmap cachedImage=imageLoader.loadImage(item.roundimage,  img, new AsyncImageLoader.ImageDownloadedCallBack() {
					
		                public void onImageDownloaded(ImageView imageView,
	                               Bitmap imageBitmap) {
	                           // The tag comparison keeps a download for a row's previous position
	                           // from painting over the avatar it now shows.
	                           if(imageView.getTag()!=null&&(imageView.getTag()).equals(img)){
	                                  imageView.setImageBitmap(imageBitmap);
	            }
		}
	});
          // A miss sets no placeholder, so a recycled row shows its previous avatar until the
          // callback arrives.
          if(cachedImage!=null){
          item.roundimage.setImageBitmap(cachedImage);
          }
      }else{
    	  	item.roundimage.setImageResource(R.drawable.xsbg);
      	 
      } 
	        
	        final  String imgUrl=question.getStudent_q_pic(); 
			item.questionimage.setTag(imgUrl);
	        // The picture view becomes visible only for a non-empty URL, since recycled rows may
	        // have been hidden by the branch below.
	        if(imgUrl!=null&&!imgUrl.equals("")){
	        	item.questionimage.setVisibility(View.VISIBLE);
		 		 	Bitmap cachedImage = imageLoader.loadImage(item.questionimage, imgUrl, new AsyncImageLoader.ImageDownloadedCallBack() {
		
			                public void onImageDownloaded(ImageView imageView,
			                Bitmap imageBitmap) {
			                	 if(imageView.getTag()!=null&&(imageView.getTag()).equals(imgUrl)){
			                          imageView.setImageBitmap(imageBitmap);
			                     }
			                }
			 		 	});
			 		 	
			 		 	if (cachedImage !=null) {
			 		 		item.questionimage.setImageBitmap(cachedImage);
			 		 	}
	        	 
	        }else{
	        	// The bitmap is cleared as well as hidden, so a row reused later for a post with a
	        	// picture does not flash the old one.
	        	item.questionimage.setImageBitmap(null);
	        	item.questionimage.setVisibility(View.GONE);
	        }
		       return convertView;
	    }
	    
	    
	   /**
	    * Row view holder stored in the row's tag; result is an ImageView here, unlike the TextView
	    * holders in the other adapters.
	    */
	   class questionItem{
	  	  	public TextView name;
	  	  	public TextView grade;
	  	  	public TextView course;
	  	  	public TextView questiontitle;
	  	  	public ImageView result;
	  	  	public TextView time;
	  	  	public ImageView roundimage = null;
	  	  	public ImageView questionimage = null;
	  	  	public TextView add_time_tishitext;
	  }
}
