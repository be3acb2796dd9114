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

	public SystemAdapter(ArrayList<SystemMessage> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置新数据
	 */
	public void setData(ArrayList<SystemMessage> list) {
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
		Item holder;
		if (convertView == null) {
			holder = new Item();
			convertView = inflater.inflate(R.layout.item_system_mess, null);
			holder.title = (TextView) convertView.findViewById(R.id.mess_title);
			holder.content = (TextView) convertView.findViewById(R.id.mess_content);
			holder.time = (TextView) convertView.findViewById(R.id.mess_time);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		SystemMessage message = list.get(position);
		holder.title.setText(message.getNtitle());
		holder.content.setText(message.getNcontent());
		holder.time.setText(message.getCreate_time());
		return convertView;
	}

	class Item {
		TextView title;
		TextView content;
		TextView time;
	}
}
