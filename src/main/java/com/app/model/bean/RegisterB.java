package com.app.model.bean;

/** What registering sends: the age picked and the sex of the button tapped (1 man, 0 woman). */
public class RegisterB {
	private int age;
	private int sex;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
