/*
 * Returns the search-question list it is given; when that list has entries, it also posts a task
 * to the activity's UI thread that copies them into a new list.
 */
package com.mirevel.mingshikuaidateacher.net;

import android.app.Activity;

import com.mirevel.mingshikuaidateacher.model.SearchQuestionBean;

import java.util.ArrayList;

public class DealData {
	
	@SuppressWarnings("unchecked")
	public static ArrayList<SearchQuestionBean> getSearchQuestions(Activity context,final ArrayList<SearchQuestionBean> list, final int currentpage){
		final ArrayList<SearchQuestionBean> lists = new ArrayList<SearchQuestionBean>();
		if(list != null && list.size()>0){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Page 1 clears the copy before adding, so the first page starts from an empty
					// list.
					if (currentpage == 1 && lists != null) {
						lists.clear();
					}
					for(int i=0;i<list.size();i++){
						lists.add(list.get(i));
					}
					
				}
			});
		}
		// The caller gets the input list itself, not the copy, and it may be returned before the
		// posted task has run.
		return list;
		
	}
	
}
