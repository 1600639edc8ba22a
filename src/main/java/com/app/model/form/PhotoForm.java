package com.app.model.form;

import java.util.ArrayList;

/** The photos to page through and the one to show first. */
public class PhotoForm extends Form {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> photos;
	private int position;

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
