/*
 * Holds one user as Gson parses it from the server's JSON, and RuntimeData.getSelfData returns the
 * user controller's instance of it. Each field reads and writes the JSON key of its own name, so
 * renaming a field changes the key it maps to. Profile answers are mostly text, while age, the re_
 * bounds, money and counts are ints. Any key a reply omits leaves null, 0 or false, which cannot
 * be told apart from a real 0 or false.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GuestB;
import com.app.model.protocol.bean.RegisterQuestionB;

import java.util.List;

/** A user as the server describes it, and as this phone saves it (password and auto_login are only kept locally). The JSON keys are the field names. */
public class UserDetailP extends BaseProtocol {

	/** The check state of a user's avatar; a user with no avatar yet has -1. */
	public enum AVATAR_AUTH {
		/**
		 * Compare getAvatar_auth with getValue of these constants; the value -1 matches none of
		 * them, so a lookup over values() finds nothing for a user with no avatar.
		 */
		AvatarWait(0), AvatarSuccess(1), AvatarFail(2);

		private final int value;

		AVATAR_AUTH(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Declared apart from the other fields, but Gson maps it the same way; it stays 0 when the
	 * reply omits it.
	 */
	private int online_status;

	/** Whether the viewer follows this user. */
	public boolean isFollowed() {
		// Reads followed, which is declared further down; it is false when the reply lacks the
		// key.
		return followed;
	}

	/** 1 when the user is online. */
	public int getOnline_status() {
		return online_status;
	}

	private String uid;
	private String password;
	private boolean auto_login;
	/**
	 * Only holds the session value the reply carried; HTTPCaller sends whatever setSid was given
	 * as the sid header of each request.
	 */
	private String sid;
	private String nickname;
	/**
	 * Has no setter, so only parsing fills it.
	 */
	private int sex;
	private int age;
	private String avatar;
	private String big_avatar;
	/**
	 * Holds an AVATAR_AUTH value or -1; AvatarUploadResultP carries a new value after an avatar
	 * upload.
	 */
	private int avatar_auth;
	/**
	 * Height and weight are text, unlike the int re_min_height and re_max_height below.
	 */
	private String height;
	private String weight;
	private String income;
	private String interests;
	private String personalities;
	private String occupation;
	private String education;
	private String blood_type;
	private String house;
	private String car;
	private String marriage;
	private String will_child;
	private String will_premarital_sex;
	private String charm_position;
	private String will_parent;
	private String will_long_distance;
	private String love_type;
	private String constellation;
	private String province;
	private String monologue;
	private String distance;
	/**
	 * Of the re_ fields only re_province has a setter; parsing alone fills the others.
	 */
	private String re_province;
	private String re_city;
	/**
	 * Each int bound stays 0 when the reply omits it, so an absent bound reads the same as a real
	 * 0.
	 */
	private int re_min_age;
	private int re_max_age;
	private int re_min_height;
	private int re_max_height;
	private String re_income;
	private String re_education;
	/**
	 * The lists stay null, not empty, when the reply lacks them, so a caller has to test for null
	 * before iterating.
	 */
	private List<RegisterQuestionB> questions;
	private List<GuestB> visitors;
	/**
	 * Counted apart from visitors, so it need not equal visitors.size().
	 */
	private int total_visitors;
	private List<String> albums;
	private boolean vip;
	private int money;
	private int honest;
	/**
	 * A boxed Boolean, unlike the other flags: it is null when the reply lacks the key, and
	 * unboxing that null into a boolean throws NullPointerException.
	 */
	private Boolean monthly;
	/**
	 * Read through getMobile_auth_status, named with get rather than is.
	 */
	private boolean mobile_auth_status;
	private boolean idcard_auth_status;
	private boolean can_message;
	private boolean can_view_online;
	private String call_status;
	private String qq;
	private boolean followed;
	private String mobile;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAuto_login() {
		return auto_login;
	}

	public void setAuto_login(boolean auto_login) {
		this.auto_login = auto_login;
	}

	public String getSid() {
		return sid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getPersonalities() {
		return personalities;
	}

	public void setPersonalities(String personalities) {
		this.personalities = personalities;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getWill_child() {
		return will_child;
	}

	public void setWill_child(String will_child) {
		this.will_child = will_child;
	}

	public String getWill_premarital_sex() {
		return will_premarital_sex;
	}

	public void setWill_premarital_sex(String will_premarital_sex) {
		this.will_premarital_sex = will_premarital_sex;
	}

	public String getCharm_position() {
		return charm_position;
	}

	public void setCharm_position(String charm_position) {
		this.charm_position = charm_position;
	}

	public String getWill_parent() {
		return will_parent;
	}

	public void setWill_parent(String will_parent) {
		this.will_parent = will_parent;
	}

	public String getWill_long_distance() {
		return will_long_distance;
	}

	public void setWill_long_distance(String will_long_distance) {
		this.will_long_distance = will_long_distance;
	}

	public String getLove_type() {
		return love_type;
	}

	public void setLove_type(String love_type) {
		this.love_type = love_type;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getMonologue() {
		return monologue;
	}


	public String getDistance() {
		return distance;
	}

	public String getRe_province() {
		return re_province;
	}

	public void setRe_province(String re_province) {
		this.re_province = re_province;
	}

	public String getRe_city() {
		return re_city;
	}

	public int getRe_min_age() {
		return re_min_age;
	}

	public int getRe_max_age() {
		return re_max_age;
	}

	public int getRe_min_height() {
		return re_min_height;
	}

	public int getRe_max_height() {
		return re_max_height;
	}

	public String getRe_income() {
		return re_income;
	}

	public String getRe_education() {
		return re_education;
	}

	public List<RegisterQuestionB> getQuestions() {
		return questions;
	}

	public List<GuestB> getVisitors() {
		return visitors;
	}

	public int getTotal_visitors() {
		return total_visitors;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public boolean isVip() {
		return vip;
	}

	public int getMoney() {
		return money;
	}

	public int getHonest() {
		return honest;
	}

	/**
	 * Returns the boxed value as it is, so a null passes through to the caller.
	 */
	public Boolean getMonthly() {
		return monthly;
	}

	/**
	 * Unlike the other flags here, this getter starts with get, which matters to code that looks
	 * it up by name.
	 */
	public boolean getMobile_auth_status() {
		return mobile_auth_status;
	}

	public boolean isIdcard_auth_status() {
		return idcard_auth_status;
	}

	public boolean isCan_message() {
		return can_message;
	}

	public boolean isCan_view_online() {
		return can_view_online;
	}

	public String getCall_status() {
		return call_status;
	}

	/**
	 * The one setter in the second half of the class besides qq and mobile, so call_status can
	 * change on a stored user without a new reply.
	 */
	public void setCall_status(String call_status) {
		this.call_status = call_status;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
