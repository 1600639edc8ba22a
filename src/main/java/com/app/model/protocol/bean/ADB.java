package com.app.model.protocol.bean;

/** An ad: its picture, the page it opens and where in the app it shows. */
public class ADB {

	public enum ADPosition {
		HOME, SEARCH
	}

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
