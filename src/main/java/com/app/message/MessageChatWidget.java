/*
 * Shows one chat, loading it page by page from the message-show endpoint. It sends text and
 * pictures through the messages endpoint and reloads on chat-refresh broadcasts. The partner's uid
 * is fixed in onCreateContent and used by every request, by the adapter's choice of side and by
 * the broadcast filter. load(page) fills messages and last, which the pull-down paging, the
 * adapter and the more-actions menu all read. The shared sent callback appends an accepted message
 * or handles a refusal, and onDestroy removes the receiver that creation registered.
 */
package com.app.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.message.chat.IChatWidgetView;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat with the user of the screen's UIDForm: the messages both wrote, newest last (pulling
 * down loads older ones); text and pictures to send, a picture optionally to be burnt after
 * reading; the yuanfen questions between the two. A refused message for want of a monthly plan
 * starts the guide process.
 */
public class MessageChatWidget extends BaseWidget implements View.OnClickListener {
	private IChatWidgetView iview;
	private String uid;
	private PullToRefreshListView prlList;
	private EditText edtContent;
	private ToggleButton btnBurn;
	private final List<Msg> messages = new ArrayList<Msg>();
	/**
	 * The most recent page reply: its page numbers drive the paging, and its yf_state picks the
	 * yuanfen action.
	 */
	private ChatP last;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.image_default);
	private final Adapter adapter = new Adapter();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};
	/**
	 * Broadcasts for other chats are ignored; one carrying this chat's uid reloads page 1.
	 */
	private final MsgReceiver newMessage = new MsgReceiver(new IMsgObserver() {
		@Override
		public void onMessage(Intent intent) {
			if (uid.equals(intent.getStringExtra("uid"))) {
				refresh();
			}
		}
	});

	/** A message: burnt pictures show no content until opened on the burn screen. */
	public static class Msg extends BaseProtocol {
		private String from;
		private String type;
		private String content;
		private boolean burn;

		public String getContent() {
			return content;
		}
	}

	/** The server's reply: a page of the chat, the other user's nickname, and where the two stand with the yuanfen questions (answer, score or set). */
	public static class ChatP extends BaseProtocol {
		private List<Msg> list;
		private int current_page;
		private int total_pages;
		private String nickname;
		private String yf_state;
	}

	public MessageChatWidget(Context context) {
		super(context);
	}

	public MessageChatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageChatWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.message_chat_widget);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_message_chat);
		prlList.setAdapter(adapter);
		edtContent = (EditText) findViewById(R.id.edtTxt_face_moji_content);
		btnBurn = (ToggleButton) findViewById(R.id.btn_fase_moji_burn);
		// Opened without a form (from the yuanfen score), the chat is with the user of that score.
		uid = iview.getParamForm() != null ? iview.getParamForm().getUid()
				: (String) presenter.getAppController().getTempData("chat_uid", false);
		// The uid is stored back, so a later open without a form returns to this same chat.
		presenter.getAppController().setTempData("chat_uid", uid);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(newMessage,
				new IntentFilter(APIDefineConst.BROADCAST_ACTION_CHAT_REFRESH));
	}

	@Override
	protected void onAfterCreate() {
		refresh();
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_face_moji_send).setOnClickListener(this);
		findViewById(R.id.btn_fase_moji_more_action).setOnClickListener(this);
		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down fetches the next older page, so page 2 of 5 loads page 3. At the
				// last page no request is made, so the spinner must be stopped here before the
				// view is told.
				if (last != null && last.current_page < last.total_pages) {
					load(last.current_page + 1);
				} else {
					prlList.onRefreshComplete();
					iview.alreadyLast();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up reloads page 1, which drops any older pages already loaded.
				refresh();
			}
		});
	}

	public void refresh() {
		load(1);
	}

	private void load(final int page) {
		HTTPCaller.Instance().get(ChatP.class, APIDefineConst.API_MESSAGE_SHOW + "?uid=" + uid + "&page=" + page,
				new RequestDataCallback<ChatP>() {
					@Override
					public void dataCallback(ChatP obj) {
						// The spinner is stopped first, so it ends on every reply, failed ones
						// included.
						prlList.onRefreshComplete();
						if (!presenter.checkCallbackData(obj, false)) {
							return;
						}
						if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							iview.requestDataFail(obj.getError_reason());
							return;
						}
						last = obj;
						// The nickname is refreshed from every page reply, not just from page 1.
						iview.nickName(obj.nickname);
						if (page == 1) {
							messages.clear();
						}
						// Each page is inserted at the top, so older pages sit above newer ones
						// and the newest message stays last.
						messages.addAll(0, obj.list);
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the send and more-actions buttons use this listener, so any click other than send
		// opens the menu.
		if (v.getId() == R.id.btn_face_moji_send) {
			String text = edtContent.getText().toString().trim();
			// Blank or whitespace-only text sends nothing. The typed text stays in the box until
			// the server accepts the message.
			if (text.length() > 0) {
				Map<String, String> body = new HashMap<String, String>();
				body.put("uid", uid);
				body.put("type", "text");
				body.put("content", text);
				HTTPCaller.Instance().post(Msg.class, APIDefineConst.API_MESSAGES, body, sent);
			}
		} else {
			new AlertDialog.Builder(getContext()).setItems(R.array.chat_more_actions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					more(which);
				}
			}).show();
		}
	}

	private void more(int which) {
		// The burn toggle is read when the picture's path arrives, so changing it while the
		// picture is being chosen still counts.
		RequestDataCallback<String> picture = new RequestDataCallback<String>() {
			@Override
			public void dataCallback(String path) {
				HTTPCaller.Instance().upload(Msg.class, APIDefineConst.API_MESSAGES + "?uid=" + uid + "&type=image&burn="
						+ (btnBurn.isChecked() ? 1 : 0), path, null, sent);
			}
		};
		// Menu positions 0 and 1 pick a picture source. Any other position is the yuanfen action,
		// chosen by the last page's yf_state; it falls back to setting questions when no page has
		// loaded or the state is neither answer nor score.
		if (which == 0) {
			iview.toTakePhoto(picture);
		} else if (which == 1) {
			iview.toAlbum(picture);
		} else if (last != null && "answer".equals(last.yf_state)) {
			iview.answerYfQuestion();
		} else if (last != null && "score".equals(last.yf_state)) {
			iview.showYfScore();
		} else {
			iview.setYfQuestion();
		}
	}

	/**
	 * Shared by text and picture sends. On success it clears the input box and appends the message
	 * at the bottom. A fee-guide error shows the reason and starts the guide process, and a null
	 * reply reports a null reason.
	 */
	private final RequestDataCallback<Msg> sent = new RequestDataCallback<Msg>() {
		@Override
		public void dataCallback(Msg msg) {
			if (msg != null && msg.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
				edtContent.setText("");
				messages.add(msg);
				adapter.notifyDataSetChanged();
				iview.sendMsgSuccess(msg.getError_reason());
			} else if (msg != null && msg.getError() == BaseProtocol.Error.ErrorFeeGuide.getValue()) {
				iview.sendMsgFail(msg.getError_reason());
				iview.getMaleGuideProcess().start();
			} else {
				iview.sendMsgFail(msg == null ? null : msg.getError_reason());
			}
		}
	};

	/** Leaves the chat. */
	public void back() {
		((Activity) getContext()).finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateContent; without it the receiver would stay
		// registered after the widget is gone.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newMessage);
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.message_chat_item, parent, false);
			}
			// A row sits left when its sender is the chat partner's uid and right otherwise.
			final Msg msg = messages.get(position);
			((LinearLayout) view).setGravity(uid.equals(msg.from) ? Gravity.LEFT : Gravity.RIGHT);
			TextView text = (TextView) view.findViewById(R.id.txt_message_chat_content);
			ImageView image = (ImageView) view.findViewById(R.id.img_message_chat_content);
			// A picture that isn't burnt shows only its image. A burnt message of any type shows
			// the placeholder text instead of its content, and any other message shows its text.
			boolean isImage = "image".equals(msg.type);
			text.setVisibility(isImage && !msg.burn ? GONE : VISIBLE);
			image.setVisibility(isImage && !msg.burn ? VISIBLE : GONE);
			text.setText(msg.burn ? getString(R.string.chat_burn_image) : msg.content);
			if (isImage && !msg.burn) {
				imagePresenter.displayImageWithCacheable(msg.content, image);
			}
			// Rows that aren't pictures get a null listener, so a recycled picture row's handler
			// doesn't carry over. A burnt picture opens the burn screen instead of its content.
			view.setOnClickListener(!isImage ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (msg.burn) {
						iview.openBurnImg();
					} else {
						iview.openBigimg(msg.content);
					}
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
		iview = (IChatWidgetView) view;
	}
}
