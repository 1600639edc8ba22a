package com.app.webwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.model.net.HTTPCaller;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.Collections;

/**
 * A web page: the URL of the screen's WebForm. Its title goes to the screen, each loaded URL to the
 * router, a failed load to the screen's error view; a pay link is handed to the router first and
 * loaded only when no payment started. The server's pages and their links are loaded with the
 * session. Back goes back in the page's history first.
 */
public class WebWidget extends BaseWidget {
	private IWebWidgetView iview;
	private WebView webView;
	private String url;
	private boolean cache;

	public WebWidget(Context context) {
		super(context);
	}

	public WebWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Starts on url, or on the screen's WebForm when url is empty; cache lets pages come from the cache. */
	public void start(IView view, String url, boolean cache) {
		this.url = url;
		this.cache = cache;
		start(view);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.web_widget);
		webView = (WebView) findViewById(R.id.cwebview_main);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void onAfterCreate() {
		// The server's own pages (products, payments) know the user by the session.
		webView.loadUrl(TextUtils.isEmpty(url) ? iview.getForm().getUrl() : url,
				Collections.singletonMap("sid", HTTPCaller.Instance().getSid()));
	}

	@Override
	protected void addViewAction() {
		final IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String link = request.getUrl().toString();
				if (link.contains("/api/payments?") && router.payment(link)) {
					return true;
				}
				// A link on the server's own pages is loaded with the session, as the first page was.
				if (link.startsWith(HTTPCaller.Instance().getUrl("/"))) {
					view.loadUrl(link, Collections.singletonMap("sid", HTTPCaller.Instance().getSid()));
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				iview.startRequestData();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				iview.requestDataFinish();
				router.webViewContent(url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (request.isForMainFrame()) {
					iview.webError();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				iview.title(title);
			}
		});
	}

	public void refresh() {
		webView.reload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IWebWidgetView) view;
	}
}
