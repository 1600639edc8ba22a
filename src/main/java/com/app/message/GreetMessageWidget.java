/*
 * Pages the greets the user received from the ring-message endpoint into a list that ends in a
 * "more" row. load(page) fetches one page: page 1 replaces the list and later pages are appended,
 * while last keeps the latest reply so more() knows whether another page exists. The adapter draws
 * its rows from the shared users list. Each row's greet-back button sends a greet through the user
 * controller and reports the outcome to the screen's view.
 */
package com.app.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.model.APIDefineConst;
import com.app.model.form.UIDForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who greeted the user, newest first, each with a button to greet back; tapping a user
 * opens the user's details.
 */
public class GreetMessageWidget extends BaseWidget {
	private IGreetMessageWidgetView iview;
	private final List<UserSimpleB> users = new ArrayList<UserSimpleB>();
	/**
	 * The latest successful page reply. It stays null until one arrives, and while it is null
	 * more() reports the end.
	 */
	private UsersP last;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private final Adapter adapter = new Adapter();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public GreetMessageWidget(Context context) {
		super(context);
	}

	public GreetMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GreetMessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		ListView list = new ListView(getContext());
		list.setId(R.id.lv_greet_message);
		list.setAdapter(adapter);
		addView(list);
	}

	@Override
	protected void onAfterCreate() {
		refresh();
	}

	@Override
	protected void addViewAction() {
	}

	public void refresh() {
		load(1);
	}

	/** The next page of greets, or alreadyLast when there is none. */
	public void more() {
		// Example: current_page 2 of total_pages 3 loads page 3. Page 3 of 3, or no page loaded
		// yet, reports alreadyLast instead.
		if (last != null && last.getCurrent_page() < last.getTotal_pages()) {
			load(last.getCurrent_page() + 1);
		} else {
			iview.alreadyLast();
		}
	}

	private void load(final int page) {
		HTTPCaller.Instance().get(UsersP.class, APIDefineConst.API_MESSAGES_RING + "?received=1&page=" + page,
				new RequestDataCallback<UsersP>() {
					@Override
					public void dataCallback(UsersP obj) {
						// A reply that fails the presenter's check or carries an error code is
						// dropped silently, and the list and last stay as they were.
						if (!presenter.checkCallbackData(obj, false) || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							return;
						}
						last = obj;
						// Page 1 is a refresh, so the earlier pages are discarded before the new
						// users are added.
						if (page == 1) {
							users.clear();
						}
						users.addAll(obj.getList());
						adapter.notifyDataSetChanged();
					}
				});
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra position is kept for the "more" footer, so an empty list still shows it.
			return users.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The footer position has no user, so it returns null.
			return position < users.size() ? users.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The footer is built fresh on each call, and no recycled view is used for it.
			if (position == users.size()) {
				TextView more = new TextView(getContext());
				more.setText(R.string.greet_message_more);
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						more();
					}
				});
				return more;
			}
			// A recycled view is reused only if it is a ViewGroup. The footer is a plain TextView,
			// so reusing it here would leave the row without its child views.
			if (!(view instanceof ViewGroup)) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.greet_message_item, parent, false);
			}
			final UserSimpleB user = users.get(position);
			((TextView) view.findViewById(R.id.txt_greet_nickname)).setText(user.getNickname());
			CircleImageView avatar = (CircleImageView) view.findViewById(R.id.img_greet_avatar);
			// The avatar is reset to the default first, so a recycled row doesn't show the
			// previous user's avatar while the new one loads.
			avatar.setImageResource(R.drawable.avatar_default);
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(), avatar);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIDForm form = new UIDForm();
					form.setUid(user.getUid());
					presenter.getAppController().getFunctionRouter().userDetails(form);
				}
			});
			view.findViewById(R.id.btn_greet_back).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ControllerFactory.getUserController().greet(user.getUid(), "greet_back", new RequestDataCallback<GreetP>() {
						@Override
						public void dataCallback(GreetP obj) {
							// A null reply falls back to the local failure text. Otherwise the
							// server's error_reason is shown, on success and on failure alike.
							if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								iview.greetSuccess(obj.getError_reason());
							} else {
								iview.greetFail(obj == null ? getString(R.string.app_great_fail) : obj.getError_reason());
							}
						}
					});
				}
			});
			return view;
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IGreetMessageWidgetView) view;
	}
}
