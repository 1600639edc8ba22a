/*
 * Shows short toasts through one shared instance: a plain text toast raised above the bottom edge,
 * or one built from a caller's layout with the message put in a chosen text view. Every call makes
 * a new Toast, so the instance holds no other state.
 */
package com.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
	private static CustomToast instance = null;

	public static CustomToast Instance() {
		if (instance == null) {
			instance = new CustomToast();
		}
		return instance;
	}

	public void showToastBottom(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centred across the screen and lifted 100 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	public void showToastBottom(Context context, int resId) {
		showToastBottom(context, context.getString(resId));
	}

	/** A toast of the given layout, whose text view textId shows msg. */
	public void showToastCustom(Context context, String msg, int layoutId, int textId) {
		// Inflated with no parent, so the layout root's own layout parameters are not applied.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		((TextView) view.findViewById(textId)).setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
