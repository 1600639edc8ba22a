package com.app.model.protocol.bean;

/** A registration question; its id names the user field the answer fills (UserRegisterManager). */
public class RegisterQuestionB {
	private int id;
	private String question;

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}
}
