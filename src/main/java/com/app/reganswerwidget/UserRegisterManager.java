package com.app.reganswerwidget;

import android.content.Context;

public class UserRegisterManager {
	private static UserRegisterManager instance = null;

	public enum UserDataType {
		INCOME, INTEREST, PERSONALITY, OCCUPATION, EDUCATION, BLOOD_TYPE, HOUSE, CAR, MARRIAGE, WILL_CHILD,
		WILL_PREMARITAL_SEX, CHARM_POSITION, WILL_PARENT, WILL_LONG_DISTANCE, HEIGHT_MAN, HEIGHT_WOMAN,
		WEIGHT_MAN, WEIGHT_WOMAN, MALE_LOVE_TYPE, FEMAILE_LOVE_TYPE, CONSTELLATION, NICKNAME,
		PERSONALITY_MAN, PERSONALITY_WOMAN
	}

	public static UserRegisterManager Instance() {
		if (instance == null) {
			instance = new UserRegisterManager();
		}
		return instance;
	}

	public UserDataType getTypes(int id) {
		return null;
	}

	public String[] getAnswers(int id, Context context) {
		return new String[0];
	}
}
