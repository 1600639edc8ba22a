/*
 * Banner widget that starts hidden and is filled by getAD, which asks the ad controller for a
 * position's ads. When the list is empty it stays gone. Otherwise the first ad's image loads into
 * adView with caching, a tap opens the ad's URL in a web view, and the widget becomes visible. It
 * has no presenter or view of its own.
 */
package com.app.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.ADControllerImpl;
import com.app.model.protocol.bean.ADB;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.List;

/**
 * The ad banner of a position: hidden when the server holds no ad there, otherwise the first ad,
 * whose page opens when it is tapped.
 */
public class ADWidget extends BaseWidget {
	private ImageView adView;

	public ADWidget(Context context) {
		super(context);
	}

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		adView = new ImageView(getContext());
		adView.setId(R.id.adview);
		addView(adView);
		// Hidden until getAD finds an ad, so an empty banner takes no space.
		setVisibility(GONE);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
	}

	public void getAD(ADB.ADPosition position) {
		ADControllerImpl.getInstance().getAD(position, new RequestDataCallback<List<ADB>>() {
			@Override
			public void dataCallback(List<ADB> ads) {
				if (ads.isEmpty()) {
					setVisibility(GONE);
					return;
				}
				final ADB ad = ads.get(0);
				// A fresh ImagePresenter whose pauseOnScroll is never called, so the image load is
				// never delayed.
				new ImagePresenter(R.drawable.image_default).displayImageWithCacheable(ad.getImage(), adView);
				adView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControllerFactory.getAppController().getFunctionRouter().openWebView(ad.getUrl());
					}
				});
				setVisibility(VISIBLE);
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
	}
}
