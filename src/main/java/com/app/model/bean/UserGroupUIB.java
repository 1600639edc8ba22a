package com.app.model.bean;

import com.app.model.protocol.bean.UserSimpleB;

/** A row of three users; type 1 or 2 marks the row as showing a featured user. */
public class UserGroupUIB {
	private UserSimpleB[] threes = new UserSimpleB[3];
	private int type;

	public UserSimpleB[] getThrees() {
		return threes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
