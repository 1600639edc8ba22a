package com.app.model.protocol.bean;

/** A user who looked at the current user. */
public class GuestB {
	private String uid;
	private String avatar;

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}
}
