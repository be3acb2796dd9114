/*
 * Backs a list of follow-up question entries. Each row shows the description, time, nickname and
 * avatar, a grade read from stored preferences, and a wen or da background chosen by position.
 * Avatars follow the tag-checked AsyncImageLoader pattern, and the stored user_pic replaces the
 * entry's avatar when the entry belongs to the stored user and the stored check state is "2". When
 * an entry has audio, getView creates a ClientseverTool with the audio URL and a local path under
 * KuaiDaTeacher built from the position. It then shows the voice block and tags it with that path.
 * Tapping the block passes the path and the row's animation to the MediaPlayerUtil singleton.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.QuestionContentStandardData;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.ClientseverTool;
import com.mirevel.mingshikuaidateacher.uil.MediaPlayerUtil;
import com.sellalin.mingshikuaidateacher.R;

import java.io.File;
import java.util.ArrayList;

public class ZhunWenAdapter extends BaseAdapter{
	 private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
	 private ArrayList<QuestionContentStandardData> list;
	 private Context context;
	 private AsyncImageLoader imageLoader;
	 /**
	  * Overwritten on every voice tap with the tapped row's background animation, so it refers to
	  * the row tapped most recently.
	  */
	 private AnimationDrawable animationDrawable;
	 private AnimationDrawable animationDrawable_student;
	 public MediaPlayer mediaPlayer;
	 /**
	  * Directory for voice files on external storage; getView calls mkdir on it before building
	  * each file path.
	  */
	 private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");
	 /**
	  * Rewritten on every getView call, so it holds the path of the row bound last; click handlers
	  * read their own row's path from the view tag instead.
	  */
	 private String FileName = null;
	 public ZhunWenAdapter(ArrayList<QuestionContentStandardData> list,Context context) {
	        this.list = list;
	        inflater = LayoutInflater.from(context);
	        this.context = context;
	        // One loader serves every row of this adapter.
	        imageLoader = new AsyncImageLoader(context);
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
	    public void setData(ArrayList<QuestionContentStandardData> list){
	        this.list = list;
	    }
	    @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
	    	 questionItem item ;
	         if(convertView == null){
	        	 item = new questionItem();
	              convertView = inflater.inflate(R.layout.item_zhui_wen,null);
	              item.questiontitle = (TextView)convertView.findViewById(R.id.quesotion_content);//自定义朕问内容
	              item.name = (TextView)convertView.findViewById(R.id.name);//姓名
	              item.grade = (TextView)convertView.findViewById(R.id.grade);//年级
	              item.course = (TextView)convertView.findViewById(R.id.course);//科目
	              item.time = (TextView)convertView.findViewById(R.id.time);//时间
	              item.result = (TextView)convertView.findViewById(R.id.result);//回答
	              item.roundimage = (ImageView)convertView.findViewById(R.id.roundImage);//头像
	              item.questionimage = (ImageView)convertView.findViewById(R.id.question_image);//提问图片
	              item.buju_yuyin=(LinearLayout)convertView.findViewById(R.id.buju_yuyin_student);
	              item.yuyin_title=(TextView)convertView.findViewById(R.id.yuyin_title_student);
	              item.imagedonghua=(ImageView)convertView.findViewById(R.id.yuyin_donghua_student);
	              convertView.setTag(item);//存储起来便于之后从item
	         }else{
	       	   item=(questionItem) convertView.getTag();//找出标记为列表项进行使用
	         }
	    	QuestionContentStandardData question = list.get(position);//当前的问题
	    	item.questiontitle.setText(question.getQuestiondescribe());//显示自定义的朕问描述
	    	item.time.setText(question.getTime());//显示时间
	    	// Every row shows the same grade, taken from the stored studentgrade value rather than
	    	// from the entry.
	    	String grade=DataSaveUtils.readStudentGrade(context, "studentgrade");
	    	item.grade.setText(grade);//显示年级
	    	 // The background follows position parity: position 0 gets wen and position 3 gets da,
	    	 // so the layout reads correctly only if questions and answers alternate in that
	    	 // order.
	    	 if(position%2==0){
	    		 item.result.setBackgroundResource(R.drawable.wen);//设置问和答的图片
	    	 }else{
	    		 item.result.setBackgroundResource(R.drawable.da);
	    	 }
	    	item.name.setText(question.getNickname());//显示用户的名称
	    	
	        final String img = question.getHeadImage();//当前问的头像地址
	        Log.v("ss",String.valueOf(img));
	        item.roundimage.setTag(img);
	        // Own-avatar case: it needs both a user_id match and a stored check state of exactly
	        // "2"; in that case the tag is switched to the stored user_pic.
	        if(list.get(position).getUser_id().equals(DataSaveUtils.readUser(context, "user_id"))&&DataSaveUtils.readPicCheckStateNumber(context, "statenumber").equals("2")){
	        	item.roundimage.setTag(DataSaveUtils.readUser(context, "user_pic"));
	        	 Bitmap cachedImage=imageLoader.loadImage(item.roundimage,  DataSaveUtils.readUser(context, "user_pic"), new AsyncImageLoader.ImageDownloadedCallBack() {
	 				

	 				@Override
	 				public void onImageDownloaded(ImageView imageView,
	 						Bitmap imageBitmap) {
	 					  // Recycled rows may be rebound before the download ends; painting only
	 					  // when the tag still equals user_pic prevents a stale avatar.
	 					  if(imageView.getTag()!=null&&(imageView.getTag()).equals(DataSaveUtils.readUser(context, "user_pic"))){
	                            imageView.setImageBitmap(imageBitmap);
	                       }
	 				}
	 				});
	                     if (cachedImage == null) {
	                    	 item.roundimage.setImageResource(R.drawable.xsbg);
	                     }else{
	                    	 item.roundimage.setImageBitmap(cachedImage);
	                     }
	        }else if(img!=null&&!img.equals("")){
    	        Bitmap cachedImage=imageLoader.loadImage(item.roundimage,  img, new AsyncImageLoader.ImageDownloadedCallBack() {
		
                 public void onImageDownloaded(ImageView imageView,
				Bitmap imageBitmap) {
			  if(imageView.getTag()!=null&&(imageView.getTag()).equals(img)){
                  imageView.setImageBitmap(imageBitmap);
             }
		}
	});
             // Here a miss sets the placeholder first, so a recycled row never shows another
             // entry's avatar while the download runs.
             if(cachedImage!=null){
	            item.roundimage.setImageBitmap(cachedImage);
            }else{
	            item.roundimage.setImageResource(R.drawable.xsbg);
            }
        }else{
        	 item.roundimage.setImageResource(R.drawable.xsbg);
         }     
	    	
	    	 
	    	 
	    	 
	    	 
		    	/***************************语音操作************************************/
	             PHOTO_DIR.mkdir();
				 // The path depends only on position: position 3 gives <external
				 // storage>/KuaiDaTeacher/3zhunwen.mp3, so every entry bound at a given position
				 // uses the same file name.
				 FileName= Environment.getExternalStorageDirectory().getAbsolutePath();
				 FileName=FileName+"/KuaiDaTeacher/"+position+"zhunwen.mp3";
				 
	    	if(question.getAudio()!=null&&!question.getAudio().equals("")){
	    		 Log.v("tag0", FileName);
	    		 // The instance is not stored, so anything it does starts from its constructor,
	    		 // and it is created again each time the row is bound, for example while
	    		 // scrolling.
	    		 new ClientseverTool(question.getAudio(), FileName,context);
	    		 item.buju_yuyin.setVisibility(View.VISIBLE);
					 item.yuyin_title.setVisibility(View.VISIBLE);
					 // The tag carries this row's path to the click handler; a row without audio
					 // keeps the tag from its earlier binding but its block is hidden.
					 item.buju_yuyin.setTag(FileName);
	    	}else{
	    		 item.buju_yuyin.setVisibility(View.GONE);
				 item.yuyin_title.setVisibility(View.GONE);
	    	}
	    	// Final copy of the holder so the anonymous listener reads the views of the row it was
	    	// attached to.
	    	final questionItem holder=item;
			 item.buju_yuyin.setOnClickListener(new View.OnClickListener() {
			 	
					@Override
					public void onClick(View v) {
						    // FileName here is the path of the row bound last, not necessarily
						    // this row's path; playback uses the tag below.
						    Log.v("tag1", FileName);
						    Log.v("tag2", holder.buju_yuyin.getTag().toString());
							// The cast requires the voice image's background to be an
							// AnimationDrawable; any other background makes it throw
							// ClassCastException.
							animationDrawable = (AnimationDrawable) holder.imagedonghua.getBackground();
					
							MediaPlayerUtil.getInstance().Init(holder.buju_yuyin.getTag().toString(), animationDrawable);
						}
					});
			 
		       return convertView;
	    	
	    
	    		 
	    
		    
	    }
	    
	    /**
	     * Row view holder stored in the row's tag so the lookups run once per inflated row.
	     */
	    class questionItem{
	  	  	public TextView name;
	  	  	public TextView grade;
	  	  	public TextView course;
	  	  	public TextView questiontitle;
	  	  	public TextView result;
	  	  	public TextView time;
	  	  	public ImageView roundimage = null;
	  	  	public ImageView questionimage = null;
	  	  	  public     LinearLayout buju_yuyin;
	  	  	  public     TextView yuyin_title;
	  	  	  public     ImageView imagedonghua;
	  	    }
}
