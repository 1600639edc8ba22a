/*
 * Hosts a WebWidget and switches between it and a network-error view. The widget reports failures
 * through webError, which hides the page and shows the error view. refresh is bound to both the
 * error view's button and the top-right action, and it reverses that switch and reloads. The back
 * button first offers the key to the widget and finishes the activity only when the widget does
 * not consume it.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.webwidget.IWebWidgetView;
import com.app.webwidget.WebWidget;
import com.ya.sq.yuanfen.R;

public class WebActivity extends YFBaseActivity implements IWebWidgetView {

	private WebWidget webWidget = null;
	private View netErrorView = null;
	private Button btnRefresh = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		netErrorView = findViewById(R.id.network_error);
		btnRefresh = (Button) findViewById(R.id.btn_network_error);
	}

	@Override
	protected BaseWidget onCreateWidget() {

		webWidget = (WebWidget) findViewById(R.id.widget_web);
		// The widget is started with this activity as its view, so getForm, webError and title are
		// called back here.
		webWidget.start(this, "", true);

		return webWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean result = webWidget.onKeyDown(KeyEvent.KEYCODE_BACK,
						null);
				if (!result) {
					finish();
				}
			}
		});

		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	private void refresh() {
		netErrorView.setVisibility(View.GONE);
		webWidget.setVisibility(View.VISIBLE);
		webWidget.refresh();
	}

	@Override
	public WebForm getForm() {
		// The activity parameter is cast without a check, so a parameter of another type throws
		// ClassCastException.
		return (WebForm) getParam();
	}

	@Override
	public void webError() {
		netErrorView.setVisibility(View.VISIBLE);
		webWidget.setVisibility(View.GONE);
	}

	@Override
	public void title(String title) {
		setTitle(title);
	}

	@Override
	public void loadAlipay() {
		
	}

}
