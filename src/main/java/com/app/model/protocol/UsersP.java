/*
 * One page of users: Gson fills the users with the page number, page count and page size, and list
 * stays null when absent.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** One page of users. */
public class UsersP extends BaseProtocol {
	private List<UserSimpleB> list;
	private int current_page;
	private int total_pages;
	private int per_page;

	public List<UserSimpleB> getList() {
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
