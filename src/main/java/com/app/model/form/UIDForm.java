/*
 * Carries a user id and a status flag to the started screen as a serializable intent extra.
 */
package com.app.model.form;

public class UIDForm extends Form {
	private static final long serialVersionUID = 1L;
	private String uid;
	private boolean status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
