package com.app.model.protocol.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/** A push shown on the desk: title and description in HTML, and its image once loaded. */
public class PushB implements Serializable {
	private String title;
	private String desc;
	private String image;
	private transient Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
