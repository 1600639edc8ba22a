/*
 * Shows a paged list from the server and routes a tap to a chat. The list holds the conversations
 * from the messages endpoint, or the followed users after showFollowers. load(page) requests path
 * with the page number: page 1 replaces items, later pages are appended, and last holds the latest
 * reply for paging. Pulling down reloads page 1, and pulling up loads the next page. showOnly, set
 * through setShowOnlyMode, hides the three entries, skips the first automatic load and suppresses
 * the ignore prompt.
 */
package com.app.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.message.users.IMessageWidgetView;
import com.app.model.APIDefineConst;
import com.app.model.form.UIDForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations: the other user, the last message and its unread count; tapping one
 * opens the chat; above them, greets, my follows and who follows me. Pulling up loads older ones.
 * In show-only mode it lists the users the user follows instead.
 */
public class MessageWidget extends BaseWidget {
	private IMessageWidgetView iview;
	private boolean showOnly;
	/**
	 * The endpoint every load uses. showFollowers switches it for all later refreshes and pages.
	 */
	private String path = APIDefineConst.API_MESSAGES;
	private PullToRefreshListView prlList;
	private final List<Item> items = new ArrayList<Item>();
	private ConversationsP last;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private final Adapter adapter = new Adapter();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	/** A conversation, or a followed user in show-only mode. */
	public static class Item {
		private String uid;
		private String nickname;
		private String small_avatar;
		private String content;
		/**
		 * The conversation's unread count. Above zero it shows the badge and can trigger the
		 * ignore prompt.
		 */
		private int unread;
	}

	/** The server's reply: a page of items. */
	public static class ConversationsP extends BaseProtocol {
		private List<Item> list;
		private int current_page;
		private int total_pages;
	}

	public MessageWidget(Context context) {
		super(context);
	}

	public MessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.message_widget);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_message);
		// BOTH lets the list be pulled down to refresh and pulled up for the next page.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		OnClickListener entries = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.txt_message_greets) {
					presenter.getAppController().getFunctionRouter().greetMessage();
				} else if (v.getId() == R.id.txt_message_follows) {
					presenter.getAppController().getFunctionRouter().myFollowUserList();
				} else {
					presenter.getAppController().getFunctionRouter().followedMe();
				}
			}
		};
		for (int id : new int[] { R.id.txt_message_greets, R.id.txt_message_follows, R.id.txt_message_followed_me }) {
			// The mode is read here when the content is built, so setShowOnlyMode has to run
			// before this for the entries to hide.
			findViewById(id).setVisibility(showOnly ? GONE : VISIBLE);
			findViewById(id).setOnClickListener(entries);
		}
		prlList.setAdapter(adapter);
	}

	@Override
	protected void onAfterCreate() {
		// In show-only mode nothing loads until showFollowers or refresh is called.
		if (!showOnly) {
			refresh();
		}
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: page 1 of 2 loads page 2. On page 2 of 2, or before any reply, the
				// spinner is stopped here and alreadyLast is reported.
				if (last != null && last.current_page < last.total_pages) {
					load(last.current_page + 1);
				} else {
					prlList.onRefreshComplete();
					iview.alreadyLast();
				}
			}
		});
		prlList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the parent rather than from items, so the list's own
				// adapter resolves the position, header rows included.
				Item item = (Item) parent.getItemAtPosition(position);
				UIDForm form = new UIDForm();
				form.setUid(item.uid);
				presenter.getAppController().getFunctionRouter().chatWith(form);
			}
		});
	}

	public void setShowOnlyMode(boolean showOnly) {
		this.showOnly = showOnly;
	}

	/** Lists the users the user follows. */
	public void showFollowers() {
		path = APIDefineConst.API_MY_FOLLOWERS;
		refresh();
	}

	public void refresh() {
		load(1);
	}

	private void load(final int page) {
		// The loading state opens before the request and closes first in the callback, so it ends
		// even for a rejected reply.
		iview.startRequestData();
		HTTPCaller.Instance().get(ConversationsP.class, path + "?page=" + page, new RequestDataCallback<ConversationsP>() {
			@Override
			public void dataCallback(ConversationsP obj) {
				prlList.onRefreshComplete();
				iview.requestDataFinish();
				if (!presenter.checkCallbackData(obj, false)) {
					return;
				}
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
					return;
				}
				last = obj;
				if (page == 1) {
					items.clear();
				}
				items.addAll(obj.list);
				adapter.notifyDataSetChanged();
				// After each successful page, the first item with unread messages, on any loaded
				// page, shows the ignore prompt. Show-only mode skips the prompt, and nothing here
				// hides it again.
				for (Item item : items) {
					if (item.unread > 0 && !showOnly) {
						iview.showIgnore();
						break;
					}
				}
			}
		});
	}

	/** Marks every message read. */
	public void ignoreMessage() {
		HTTPCaller.Instance().get(BaseProtocol.class, APIDefineConst.API_MESSAGE_IGNORE, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol obj) {
				// Only the presenter's check gates this. On a pass the app's unread count is set
				// to 0 and page 1 is reloaded to show the cleared counts.
				if (presenter.checkCallbackData(obj, false)) {
					presenter.getAppController().setUnReadMessageCount(0);
					refresh();
				}
			}
		});
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.message_item, parent, false);
			}
			Item item = items.get(position);
			((TextView) view.findViewById(R.id.txt_message_nickname)).setText(item.nickname);
			((TextView) view.findViewById(R.id.txt_message_content)).setText(item.content);
			TextView unread = (TextView) view.findViewById(R.id.txt_message_unread);
			// The badge text is always set but is shown only for a count above zero.
			unread.setText(String.valueOf(item.unread));
			unread.setVisibility(item.unread > 0 ? VISIBLE : GONE);
			CircleImageView avatar = (CircleImageView) view.findViewById(R.id.img_message_avatar);
			// The avatar is reset to the default first, so a recycled row doesn't show the
			// previous user's picture while the new one loads.
			avatar.setImageResource(R.drawable.avatar_default);
			imagePresenter.displayImageWithCacheable(item.small_avatar, avatar);
			return view;
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IMessageWidgetView) view;
	}
}
