/*
 * Builds two dialogs from layouts with the dialog style: the update offer, shown on the app
 * controller's current activity, and the VIP offer, shown on the context it is given. Each button
 * dismisses its dialog first and then acts. The builder holds no state beyond its lazily made
 * single instance.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.shake.R;

/**
 * The app's common dialogs: a new version to install, and the offer to become VIP.
 */
public class DialogBuilder {
	private static DialogBuilder instance = null;

	public static DialogBuilder Instance() {
		if (instance == null) {
			instance = new DialogBuilder();
		}
		return instance;
	}

	/** Offers the version's download; a forced update cannot be ignored. */
	public void showNewVersionTipDialog(IAppController appController, final SoftVersionP version) {
		final Activity activity = appController.getCurrentActivity();
		// With no current activity there is nothing to attach the dialog to, so nothing is shown.
		if (activity == null) {
			return;
		}
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.update_dialog_tip);
		// A forced update cannot be closed with back and has its ignore button hidden, so only the
		// update button leaves it.
		dialog.setCancelable(!version.isForce_update());
		((TextView) dialog.findViewById(R.id.txt_update_tip_feature)).setText(version.getFeature());
		View ignore = dialog.findViewById(R.id.btn_update_tip_ignore);
		ignore.setVisibility(version.isForce_update() ? View.GONE : View.VISIBLE);
		ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_update_tip_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the first download link is opened, by whatever app handles the view intent;
				// with no links the update button just closes the dialog.
				if (version.getSofts() != null && !version.getSofts().isEmpty()) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getSofts().get(0))));
				}
			}
		});
		dialog.show();
	}

	/** Tells the user the function is for VIPs; its OK opens the VIP page. */
	public void showPayVip(Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.purchase_vip_dialog_tip);
		dialog.findViewById(R.id.btn_pay_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The VIP page is opened through the function router once the dialog is gone.
				ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
			}
		});
		dialog.findViewById(R.id.btn_pay_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
