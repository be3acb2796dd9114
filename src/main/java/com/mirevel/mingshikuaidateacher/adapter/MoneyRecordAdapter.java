/*
 * Reuses the generic message list adapter to show fund records: it passes its own row layout and
 * three text view ids, and overrides texts so each row shows a readable type label, the amount
 * with a yuan suffix, and the creation time.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;

import com.mirevel.mingshikuaidateacher.model.SystemMessage;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

/**
 * 资金记录列表（SystemMessage：type 类型，ncontent 金额，create_time 时间）
 */
public class MoneyRecordAdapter extends SystemAdapter {

	public MoneyRecordAdapter(ArrayList<SystemMessage> list, Context context) {
		super(list, context, R.layout.item_fund_recorde, R.id.fund_type,
				R.id.fund_money, R.id.fund_time);
	}

	@Override
	protected String[] texts(SystemMessage record) {
		return new String[] { typeText(record.getType()),
				record.getNcontent() + "元", record.getCreate_time() };
	}

	// 类型：1 答题收入，2 提现，3 补贴；其他按原文显示
	private String typeText(String type) {
		if ("1".equals(type)) {
			return "答题收入";
		} else if ("2".equals(type)) {
			return "提现";
		} else if ("3".equals(type)) {
			return "补贴";
		}
		// Any other code, null included, is shown unchanged.
		return type;
	}
}
