package com.app.model.protocol;

/** The reply to a greet; uid is the greeted user. */
public class GreetP extends BaseProtocol {
	private String uid;

	public String getUid() {
		return uid;
	}
}
