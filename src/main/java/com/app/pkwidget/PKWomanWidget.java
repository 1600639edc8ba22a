package com.app.pkwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yuanfen.userwelcomewidget.R;

/**
 * The daily pick for a man: the pairs of the daily pick, with a skip button of its own.
 */
public class PKWomanWidget extends PKManWidget {

	public PKWomanWidget(Context context) {
		super(context);
	}

	public PKWomanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKWomanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		View skip = findViewById(R.id.btn_welcome_woman_pk_skip);
		skip.setVisibility(VISIBLE);
		skip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skip();
			}
		});
	}
}
