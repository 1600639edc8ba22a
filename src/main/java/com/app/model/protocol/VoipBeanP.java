package com.app.model.protocol;

/** How many users are online for a random call. */
public class VoipBeanP extends BaseProtocol {
	private int total;

	public int getTotal() {
		return total;
	}
}
