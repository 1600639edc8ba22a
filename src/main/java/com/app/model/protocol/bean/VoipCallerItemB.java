package com.app.model.protocol.bean;

/** A user in the call list; status is wait_agree, agree, wait_call or req_call. */
public class VoipCallerItemB {
	private String uid;
	private String nickname;
	private String avatar_url;
	private String content;
	private long created_at;
	private String status;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getContent() {
		return content;
	}

	public long getCreated_at() {
		return created_at;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
