package com.app.model.protocol.bean;

/**
 * A notice for the user. Its type says how it shows: "roll" a rolling tip, "question" a question
 * pop-up from the user uid, "pay_fail" the failed-payment dialog.
 */
public class NotifiesItemB {
	private String type;
	private String uid;
	private String nickname;
	private String avatar;
	private String content;
	private String title;
	private String desc;
	private String cancel;
	private String ok;
	private String url;

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getCancel() {
		return cancel;
	}

	public String getOk() {
		return ok;
	}

	public String getUrl() {
		return url;
	}
}
