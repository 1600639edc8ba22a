/*
 * Grid of a user's followers, loaded from path() when the widget is created and again on each
 * refresh call. refresh tells the view a request started and finished, and lets the inner
 * Presenter turn a missing reply into a network or failure notice. It then reports any server
 * error reason, and otherwise replaces users and redraws the grid. The adapter builds each cell
 * from users, loading avatars through one shared ImagePresenter, and a tap passes the uid to open.
 * setWidgetView must supply an IView before refresh first runs, and open needs that view to be an
 * IConcernedWidgetView.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who follow the user, as a grid of avatars and names; tapping one visits that user.
 */
public class ConcernedWidget extends BaseWidget {
	/**
	 * Set only through setWidgetView; the anonymous Presenter returns it, so checkCallbackData
	 * reports to the same view.
	 */
	private IView iview;
	private final List<UserSimpleB> users = new ArrayList<UserSimpleB>();
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Each call builds a fresh cell; the avatar shows avatar_default until the loaded
			// image replaces it.
			final UserSimpleB user = users.get(position);
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			CircleImageView avatar = new CircleImageView(getContext());
			avatar.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
			avatar.setImageResource(R.drawable.avatar_default);
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(), avatar);
			TextView name = new TextView(getContext());
			name.setText(user.getNickname());
			item.addView(avatar);
			item.addView(name);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(user.getUid());
				}
			});
			return item;
		}
	};
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public ConcernedWidget(Context context) {
		super(context);
	}

	public ConcernedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConcernedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The server path of the users listed. */
	protected String path() {
		return APIDefineConst.API_FOLLOW_ME_USERS;
	}

	/** Visits the user tapped. */
	protected void open(String uid) {
		((IConcernedWidgetView) iview).visit(uid);
	}

	@Override
	protected void onCreateContent() {
		GridView grid = new GridView(getContext());
		grid.setId(R.id.gridview_concerned);
		grid.setNumColumns(4);
		grid.setAdapter(adapter);
		addView(grid);
	}

	@Override
	protected void onAfterCreate() {
		refresh();
	}

	@Override
	protected void addViewAction() {
	}

	public void refresh() {
		iview.startRequestData();
		HTTPCaller.Instance().get(UsersP.class, path(), new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				iview.requestDataFinish();
				// This is false only when obj is null; checkCallbackData has then already shown
				// netUnable or a request failure, so nothing more is done here.
				if (!presenter.checkCallbackData(obj, false)) {
					return;
				}
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
					return;
				}
				// Clearing before addAll replaces the list wholly, so a second refresh never
				// duplicates users.
				users.clear();
				users.addAll(obj.getList());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = view;
	}
}
