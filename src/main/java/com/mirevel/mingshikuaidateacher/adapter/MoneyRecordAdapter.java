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
 * 资金记录列表（SystemMessage：type 类型，ncontent 金额，create_time 时间）
 */
public class MoneyRecordAdapter extends BaseAdapter {
	private ArrayList<SystemMessage> list;
	private LayoutInflater inflater;

	public MoneyRecordAdapter(ArrayList<SystemMessage> list, Context context) {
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
			convertView = inflater.inflate(R.layout.item_fund_recorde, null);
			holder.type = (TextView) convertView.findViewById(R.id.fund_type);
			holder.money = (TextView) convertView.findViewById(R.id.fund_money);
			holder.time = (TextView) convertView.findViewById(R.id.fund_time);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		SystemMessage record = list.get(position);
		holder.type.setText(typeText(record.getType()));
		holder.money.setText(record.getNcontent() + "元");
		holder.time.setText(record.getCreate_time());
		return convertView;
	}

	// 类型：1 答题收入，2 提现，3 打赏；其他按原文显示
	private String typeText(String type) {
		if ("1".equals(type)) {
			return "答题收入";
		} else if ("2".equals(type)) {
			return "提现";
		} else if ("3".equals(type)) {
			return "打赏";
		}
		return type;
	}

	class Item {
		TextView type;
		TextView money;
		TextView time;
	}
}
