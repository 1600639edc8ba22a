/*
 * Screen that loads one image URI from the intent extras without cache, shows a name as its title,
 * and closes from the back arrow.
 */
package com.aldevia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.ya.sq.yuanfen.R;

public class AvatarActivity extends Activity {
	private ImagePresenter imPresenter;
	private ImageView avatar;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		// Registering here puts this screen among those the router's login and registration flows
		// close through finishAllActivity.
		ActivityManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Extras are required, because with none getExtras returns null and the next line throws.
		// ChatActivity sends only img, so name is null in that case.
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		String img = bundle.getString("img");

		TextView center = (TextView) findViewById(com.app.shake.R.id.txt_top_center);
		center.setText(name);

		imPresenter = new ImagePresenter(R.drawable.image_default);
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		progressBar = (ProgressBar) findViewById(R.id.pb_start);

		imPresenter.displayImageWithNoCache(img, avatar,
				new RequestDataCallback<Boolean>() {

					@Override
					public void dataCallback(Boolean object) {
						// The spinner is hidden only when the loader reports true; on false it
						// stays visible.
						if (object)
							progressBar.setVisibility(View.GONE);
					}
				});
		Button right = (Button) findViewById(com.app.shake.R.id.btn_top_right);
		// The shared top bar keeps only its left button, which becomes a back arrow that finishes
		// this activity.
		right.setVisibility(View.GONE);
		final Button left = (Button) findViewById(com.app.shake.R.id.btn_top_left);
		left.setBackgroundResource(com.app.shake.R.drawable.back_arrow);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
}
