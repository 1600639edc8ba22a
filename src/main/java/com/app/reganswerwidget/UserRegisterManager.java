package com.app.reganswerwidget;

import android.content.Context;

import com.ya.sq.yuanfen.R;

/**
 * What the registration questions ask: a question's id (from the server) is the index of the user
 * field it fills, and each field's answers are the string array of its name.
 */
public class UserRegisterManager {
	private static UserRegisterManager instance = null;

	public enum UserDataType {
		INCOME(R.array.INCOME), INTEREST(R.array.INTEREST), PERSONALITY(R.array.PERSONALITY),
		OCCUPATION(R.array.OCCUPATION), EDUCATION(R.array.EDUCATION), BLOOD_TYPE(R.array.BLOOD_TYPE),
		HOUSE(R.array.HOUSE), CAR(R.array.CAR), MARRIAGE(R.array.MARRIAGE), WILL_CHILD(R.array.WILL_CHILD),
		WILL_PREMARITAL_SEX(R.array.WILL_PREMARITAL_SEX), CHARM_POSITION(R.array.CHARM_POSITION),
		WILL_PARENT(R.array.WILL_PARENT), WILL_LONG_DISTANCE(R.array.WILL_LONG_DISTANCE),
		HEIGHT_MAN(R.array.HEIGHT_MAN), HEIGHT_WOMAN(R.array.HEIGHT_WOMAN), WEIGHT_MAN(R.array.WEIGHT_MAN),
		WEIGHT_WOMAN(R.array.WEIGHT_WOMAN), MALE_LOVE_TYPE(R.array.LOVE_TYPE_MAN),
		FEMAILE_LOVE_TYPE(R.array.LOVE_TYPE_WOMAN), CONSTELLATION(R.array.CONSTELLATION), NICKNAME(0),
		PERSONALITY_MAN(R.array.PERSONALITY_MAN), PERSONALITY_WOMAN(R.array.PERSONALITY_WOMAN);

		private final int answers;

		UserDataType(int answers) {
			this.answers = answers;
		}
	}

	public static UserRegisterManager Instance() {
		if (instance == null) {
			instance = new UserRegisterManager();
		}
		return instance;
	}

	/** The field a question fills; null for an id this app does not know. */
	public UserDataType getTypes(int id) {
		return id >= 0 && id < UserDataType.values().length ? UserDataType.values()[id] : null;
	}

	public String[] getAnswers(int id, Context context) {
		UserDataType type = getTypes(id);
		return type == null || type.answers == 0 ? new String[0] : context.getResources().getStringArray(type.answers);
	}
}
