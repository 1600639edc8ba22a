package com.app.yuanfenzhishu.util;

import com.app.model.form.Form;

/** The question category to choose from: its id, its name and the invitation it sends. */
public class CategoryIdForm extends Form {
	private static final long serialVersionUID = 1L;
	private int categoryId;
	private String categoryName;
	private String invite_message;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getInvite_message() {
		return invite_message;
	}

	public void setInvite_message(String invite_message) {
		this.invite_message = invite_message;
	}
}
