/*
 * Shows one row per system message by inflating a row layout and filling its text views from
 * texts(message). The layout and view ids are constructor parameters and texts can be overridden,
 * so subclasses such as the fund record adapter reuse getView unchanged. texts must return at
 * least as many strings as there are ids, matched by index.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.SystemMessage;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

/**
 * 系统消息列表
 */
public class SystemAdapter extends BaseAdapter {
	private ArrayList<SystemMessage> list;
	private LayoutInflater inflater;
	private int row;
	private int[] ids;

	public SystemAdapter(ArrayList<SystemMessage> list, Context context) {
		this(list, context, R.layout.item_system_mess, R.id.mess_title,
				R.id.mess_content, R.id.mess_time);
	}

	/**
	 * 行布局及其三个文本框
	 */
	protected SystemAdapter(ArrayList<SystemMessage> list, Context context,
			int row, int... ids) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.row = row;
		this.ids = ids;
	}

	/**
	 * 一行显示的三段文字：标题、内容、时间
	 */
	protected String[] texts(SystemMessage message) {
		return new String[] { message.getNtitle(), message.getNcontent(),
				message.getCreate_time() };
	}

	/**
	 * 设置新数据
	 */
	public void setData(ArrayList<SystemMessage> list) {
		// Only swaps the list reference; the caller must call notifyDataSetChanged before the list
		// redraws with the new data.
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(row, null);
		}
		String[] texts = texts(list.get(position));
		// String i goes to view ids[i]; with the public constructor that is title, content, then
		// time.
		for (int i = 0; i < ids.length; i++) {
			((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
		}
		return convertView;
	}
}
