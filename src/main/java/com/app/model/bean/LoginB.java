package com.app.model.bean;

/** What the log-in form holds. */
public class LoginB {
	public String userName;
	public String password;
	public boolean savePassword;
	public boolean autoLogin;
}
