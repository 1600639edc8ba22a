/*
 * Loads the list of burn-after-reading pictures when created and shows one tappable row per
 * sender. Tapping a row calls open, which fetches that message by id. Once a reply passes the
 * presenter's check, open drops the row and shows the picture in a dialog. The rows and open share
 * the burns list, which after the first load only shrinks as rows are opened.
 */
package com.app.message.imageburn;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.message.MessageChatWidget;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures sent to the user to be burnt after reading. Opening one shows it once: the server
 * deletes it as it hands it over.
 */
public class ImageBurnWidget extends BaseWidget {
	private IImageBurnWidgetView iview;
	private final List<Burn> burns = new ArrayList<Burn>();
	private final Adapter adapter = new Adapter();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	/** A picture waiting: its message id and its sender. */
	public static class Burn {
		/**
		 * The message id passed to the show endpoint when the picture is opened.
		 */
		private int id;
		private String nickname;
	}

	/** The server's reply: the pictures waiting. */
	public static class BurnsP extends BaseProtocol {
		private List<Burn> list;
	}

	public ImageBurnWidget(Context context) {
		super(context);
	}

	public ImageBurnWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageBurnWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		ListView list = new ListView(getContext());
		list.setId(R.id.lv_imgburn);
		list.setAdapter(adapter);
		addView(list);
	}

	@Override
	protected void onAfterCreate() {
		iview.startRequestData();
		HTTPCaller.Instance().get(BurnsP.class, APIDefineConst.API_MESSAGES + "?burn=1", new RequestDataCallback<BurnsP>() {
			@Override
			public void dataCallback(BurnsP obj) {
				iview.requestDataFinish();
				// A rejected reply or a missing list leaves the list empty. The items are appended
				// without clearing first.
				if (presenter.checkCallbackData(obj, false) && obj.list != null) {
					burns.addAll(obj.list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void addViewAction() {
	}

	private void open(final Burn burn) {
		HTTPCaller.Instance().get(MessageChatWidget.Msg.class, APIDefineConst.API_MESSAGE_SHOW + "?id=" + burn.id,
				new RequestDataCallback<MessageChatWidget.Msg>() {
					@Override
					public void dataCallback(MessageChatWidget.Msg msg) {
						if (!presenter.checkCallbackData(msg, false)) {
							return;
						}
						// The row is removed before the error check, so an error reply drops it
						// too. remove matches this same Burn instance, since Burn keeps Object's
						// equals.
						burns.remove(burn);
						adapter.notifyDataSetChanged();
						if (msg.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							iview.requestDataFail(msg.getError_reason());
							return;
						}
						// Each opened picture gets its own new dialog, holding just the image.
						Dialog dialog = new Dialog(getContext(), R.style.dialog);
						ImageView image = new ImageView(getContext());
						image.setId(R.id.imgView_burn);
						dialog.setContentView(image);
						// The picture is shown with the no-cache display call, unlike the
						// cacheable one the chat list uses.
						new ImagePresenter(R.drawable.image_default).displayImageWithNoCache(msg.getContent(), image);
						dialog.show();
					}
				});
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return burns.size();
		}

		@Override
		public Object getItem(int position) {
			return burns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Burn burn = burns.get(position);
			// A fresh TextView is built on each call and recycled views aren't reused; each row's
			// listener is bound to its own Burn.
			TextView text = new TextView(getContext());
			// setPadding takes raw pixels, so this is 24 px on every side.
			text.setPadding(24, 24, 24, 24);
			text.setText(getContext().getString(R.string.imgburn_item, burn.nickname));
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping again before the reply sends a second request, and its remove then
					// finds nothing.
					open(burn);
				}
			});
			return text;
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IImageBurnWidgetView) view;
	}
}
