/*
 * Displays one push message in an untitled, dialog-style window. A PushB comes from saved state or
 * from the app controller's temporary data, and it fills the icon, title and description. Either
 * button closes the window. The item is written back to the saved state, so a recreated window
 * shows the same message.
 */
package com.aldevia.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.PushB;
import com.app.shake.R;
import com.aldevia.app.YAFunctionRouterImpl;

public class PushDialogActivity extends Activity {
	private ImageView image;
	private ImageView closeView;
	private TextView title;
	private TextView desc;
	ProgressDialog dialog;
	private TextView startbtn;
	Spinner spinner;
	private PushB item;
	private YAFunctionRouterImpl functionRouterImpl = new YAFunctionRouterImpl();

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_service_tableview);
		// The push content is handed over through the app controller's temp data under the
		// "push_dialog" key; a recreated dialog reads it back from its saved state.
		item = savedInstanceState != null ? (PushB) savedInstanceState.getSerializable("push_dialog")
				: (PushB) ControllerFactory.getAppController().getTempData("push_dialog",true);
		closeView = (ImageView) findViewById(R.id.close);
		
		image = (ImageView) findViewById(R.id.friend_icon);
		// The bitmap is optional; without one, the layout's own image stays in place.
		if (image != null && item.getBitmap() != null) {
			image.setImageBitmap(item.getBitmap());
		}
		title = (TextView) findViewById(R.id.tableview_title);
		desc = (TextView) findViewById(R.id.tableview_content);
		// A null title hides the title view. Title and description are parsed as HTML, so markup
		// in them is rendered rather than shown as text.
		if (title != null) {
			if (item.getTitle() == null) {
				title.setVisibility(View.GONE);
			} else {
				title.setText(Html.fromHtml(item.getTitle()));
				title.setVisibility(View.VISIBLE);
			}
		}
		// A null description leaves whatever text the layout defines.
		if (desc != null && item.getDesc() != null) {
			desc.setText(Html.fromHtml(item.getDesc()));
		}

		startbtn = (TextView) findViewById(R.id.btn_desk_push);
		if (startbtn != null) {
			// The start button is optional in the layout; like the close icon, it only finishes
			// the activity.
			startbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 finish();
				}
			});
		}
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads from savedInstanceState.
		outState.putSerializable("push_dialog", item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
