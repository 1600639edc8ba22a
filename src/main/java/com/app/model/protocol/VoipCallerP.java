/*
 * Pages like UsersP: Gson fills list, current_page, total_pages and per_page by key, and list is
 * null, not empty, when absent.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VoipCallerItemB;

import java.util.List;

/** One page of the users who called or were called. */
public class VoipCallerP extends BaseProtocol {
	private List<VoipCallerItemB> list;
	private int current_page;
	private int total_pages;
	private int per_page;

	public List<VoipCallerItemB> getList() {
		return list;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public int getPer_page() {
		return per_page;
	}
}
