/*
 * Plain record of one server message with title, content, type and creation time as strings; the
 * adapters also use it for fund records, where type holds a code and content holds an amount.
 */
package com.mirevel.mingshikuaidateacher.model;

public class SystemMessage {
	private String id;
	private String ntitle;
	private String ncontent;
	private String type;
	private String create_time;
	private String create_user_id;

	public SystemMessage(String id, String ntitle, String ncontent, String type,
			String create_time, String create_user_id) {
		super();
		this.id = id;
		this.ntitle = ntitle;
		this.ncontent = ncontent;
		this.type = type;
		this.create_time = create_time;
		this.create_user_id = create_user_id;
	}

	public String getNtitle() {
		return ntitle;
	}

	public String getNcontent() {
		return ncontent;
	}

	public String getType() {
		return type;
	}

	public String getCreate_time() {
		return create_time;
	}
}
