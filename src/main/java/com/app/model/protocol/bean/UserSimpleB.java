/*
 * Holds a user's summary as Gson reads it from a list reply; every field is read-only here and set
 * only by parsing, and absent keys leave null, 0 or false.
 */
package com.app.model.protocol.bean;

/** A user in a list. */
public class UserSimpleB {
	private String uid;
	private String nickname;
	/**
	 * Age is an int, while height and income are text as the server sends them.
	 */
	private int age;
	private String height;
	private String income;
	private String province;
	private String distance;
	private String small_avatar;
	private String big_avatar;
	private boolean vip;
	private String personalities;
	private String interests;
	/**
	 * Stays 0 when the reply omits it.
	 */
	private int total_albums;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getAge() {
		return age;
	}

	public String getHeight() {
		return height;
	}

	public String getIncome() {
		return income;
	}

	public String getProvince() {
		return province;
	}

	public String getDistance() {
		return distance;
	}

	public String getSmall_avatar() {
		return small_avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public boolean isVip() {
		return vip;
	}

	public String getPersonalities() {
		return personalities;
	}

	public String getInterests() {
		return interests;
	}

	public int getTotal_albums() {
		return total_albums;
	}
}
