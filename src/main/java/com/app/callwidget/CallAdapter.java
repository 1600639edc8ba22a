/*
 * Paged list adapter that binds each VoipCallerItemB to a recycled row and drives that row's call
 * button. The button's label and colour come from the item's status string. When a press on the
 * button is released, the adapter asks CallPresenter to invite or agree and rewrites the item's
 * status so later rebinds match, or it opens the call. Agreeing shows a confirmation dialog unless
 * the call_warn_no_more preference is set; the dialog's toggle writes that preference on dismiss.
 * Paging, detail and delete actions are forwarded to CallPresenter, whose voip list is the data
 * source on each dataChanged.
 */
package com.app.callwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.VoipCallerItemB;
import com.app.ui.PaginationAdapter;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.CircleImageView;

public class CallAdapter extends PaginationAdapter<VoipCallerItemB> implements
		View.OnTouchListener, IProxyAdapter, View.OnLongClickListener {
	private Context ctx;
	private CallPresenter presenter;
	private LayoutInflater layoutInflater = null;
	/**
	 * Toggle state for the dialog, held on the adapter so it carries over between dialogs; it is
	 * written to preferences only on dismiss while true.
	 */
	private boolean neverShowAgain = false;
	private ImagePresenter imgPresenter;

	public CallAdapter(ListView listView, CallPresenter presenter, Context ctx) {
		super(listView);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		imgPresenter.pauseOnScroll(listView);
		this.presenter = presenter;
		layoutInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoipCallerItemB voB = get(position);
		ViewHolder holder;
		// A new row is inflated and its children are cached in a ViewHolder tag; a reused row
		// takes its holder from the tag, so every field below is reset on each bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.call_item, parent,
					false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.imgView_call_avatar);
			holder.btn = (Button) convertView
					.findViewById(R.id.btn_call_shenqing);
			holder.date = (TextView) convertView
					.findViewById(R.id.txtView_call_time);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.txtView_call_nickname);
			holder.tip = (TextView) convertView
					.findViewById(R.id.txtView_call_tip);
			holder.layout_content = (RelativeLayout) convertView
					.findViewById(R.id.layout_call_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imgPresenter.displayImageWithCacheable(voB.getAvatar_url(),
				holder.avatar);
		holder.date.setText(Util.getCustomTimeString(voB.getCreated_at()));
		holder.nickname.setText(voB.getNickname());
		holder.tip.setText(voB.getContent());
		// Touch, not click, drives the button; the row's item is stored as the button's tag so
		// onTouch knows which entry was pressed.
		holder.btn.setOnTouchListener(this);

		holder.uid = voB.getUid();
		holder.btn.setTag(voB);

		// The content layout and the avatar carry the uid as their tag, while the row root keeps
		// the ViewHolder that onItemClick reads for index -1.
		holder.layout_content.setTag(voB.getUid());
		holder.avatar.setTag(voB.getUid());

		// The button background must be a GradientDrawable; mutate gives each button its own
		// colour, which is then changed in place.
		GradientDrawable myGrad = (GradientDrawable) holder.btn.getBackground().mutate();

		// An unknown status (-1) hits default and keeps the label and colour the recycled button
		// last had.
		switch (checkBtnStatus(voB.getStatus())) {
		case 0:
			holder.btn.setText("等待同意");
			myGrad.setColor(ctx.getResources().getColor(
					R.color.callwidget_btnstate_wait_true));
			break;
		case 1:
			holder.btn.setText("同意");
			myGrad.setColor(ctx.getResources().getColor(
					R.color.callwidget_btnstate_agree));
			break;
		case 2:
			holder.btn.setText("通话");
			myGrad.setColor(ctx.getResources().getColor(
					R.color.callwidget_btnstate_call));
			break;
		case 3:
			holder.btn.setText("申请通话");
			myGrad.setColor(ctx.getResources().getColor(
					R.color.callwidget_btnstate_wait));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Per-row view cache; uid holds the bound item's uid for the index -1 path of onItemClick.
	 */
	private class ViewHolder {
		CircleImageView avatar;
		TextView date, nickname, tip;
		Button btn;
		String uid;
		RelativeLayout layout_content;
	}

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

	/**
	 * Only forwards the item to presenter.toEmailBoxCall; every call start in this adapter goes
	 * through here.
	 */
	private void setTempDataForUIUsedAndCall(VoipCallerItemB voB) {
		presenter.toEmailBoxCall(voB);
	}

	/**
	 * Maps a status string to a button state.
	 * @param status
	 *            "wait_agree" 0, "agree" 1, "wait_call" 2, "req_call" 3
	 * @return the button state, -1 if unknown
	 */
	private int checkBtnStatus(String status) {
		// A null status throws here; matching is exact and case-sensitive.
		if (status.equals("wait_agree")) {
			return 0;
		} else if (status.equals("agree")) {
			return 1;
		} else if (status.equals("wait_call")) {
			return 2;
		} else if (status.equals("req_call")) {
			return 3;
		} else {
			return -1;
		}
	}

	@Override
	public void dataChanged() {
		// Rebinds to the presenter's current voip list; the second argument is twice the page
		// size, for example 20 per page gives 40.
		notifyDataSetChanged(presenter.getVoip().getList(), presenter
				.getVoip().getPer_page() * 2);
	}

	@Override
	public void onItemClick(View view, int position, int index) {
		VoipCallerItemB msgUser = get(position);
		if (msgUser != null) {
			// -1 reads the uid from the ViewHolder tag, so view must be a row root view. 1 deletes
			// on the server and removes the row locally without waiting for a reply.
			if (index == -1) {
				ViewHolder holder = (ViewHolder) view.getTag();
				presenter.toSeeUserDetail(holder.uid);
			} else if (index == 0) {
				presenter.toSeeUserDetail(msgUser.getUid());
			} else if (index == 1) {
				presenter.deleteUser(msgUser.getUid());
				remove(position);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean canSwipe(int position) {
		// No row can be swiped.
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Acts only on ACTION_UP; returning false leaves the event unconsumed, so the button's own
		// touch handling still runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (view instanceof Button) {
				VoipCallerItemB voB = (VoipCallerItemB) view.getTag();
				switch (checkBtnStatus(voB.getStatus())) {
				// wait_agree: an invite is already pending, so the press does nothing.
				case 0:
					break;
				case 1:
					// agree: the button switches to the call look at once, agreeCall is sent, and
					// the call starts either directly or from the dialog.
					GradientDrawable myGrad = (GradientDrawable) view
							.getBackground().mutate();
					myGrad.setColor(ctx.getResources().getColor(
							R.color.callwidget_btnstate_call));
					((Button) view).setText("通话");
					// The item's status follows the button, so a rebound row shows the same state.
					voB.setStatus("wait_call");
					presenter.agreeCall(voB.getUid());
					// The dialog keeps showing until call_warn_no_more has been stored as true.
					if (!SPManager.getInstance().getBoolean(
							"call_warn_no_more")) {
						showDialog(voB);
					} else {
						setTempDataForUIUsedAndCall(voB);
					}
					break;
				case 2:
					setTempDataForUIUsedAndCall(voB);
					break;
				case 3:
					// req_call: sends an invite and moves the item to wait_agree, with the same
					// label and colour that getView uses for case 0.
					presenter.inviteCall(voB.getUid());
					GradientDrawable myGrad2 = (GradientDrawable) view
							.getBackground().mutate();
					myGrad2.setColor(ctx.getResources().getColor(
							R.color.callwidget_btnstate_wait_true));
					((Button) view).setText("等待同意");
					voB.setStatus("wait_agree");
					break;
				default:
					break;
				}
			}
		}
		return false;
	}

	@Override
	public void ignoreAllMessage() {
	}

	@Override
	public void setSwipeMode(boolean isSwipeMode) {

	}

	@Override
	public boolean onLongClick(View v) {
		// Consumes long presses without doing anything.
		return true;
	}

	/**
	 * Confirmation shown before calling. The confirm button starts the call through
	 * setTempDataForUIUsedAndCall, the later button only dismisses, and the no-more option flips
	 * neverShowAgain and swaps its checkbox icon.
	 */
	public void showDialog(final VoipCallerItemB voB) {
		final Dialog dia = new Dialog(ctx, R.style.dialog);
		dia.setContentView(R.layout.layout_call_dialog_bg);
		TextView txtView_call_soon = (TextView) dia
				.findViewById(R.id.txtView_call_soon);
		TextView txtView_call_later = (TextView) dia
				.findViewById(R.id.txtView_call_later);
		final TextView txtView_call_no_more = (TextView) dia
				.findViewById(R.id.txtView_call_no_more);

		txtView_call_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		
		txtView_call_soon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTempDataForUIUsedAndCall(voB);
				dia.dismiss();
			}
		});
		
		
		
		txtView_call_no_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips the shared flag; the icon reflects the new value.
				neverShowAgain = !neverShowAgain;
				if (neverShowAgain) {
					txtView_call_no_more.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.yfzs_checkbox_select, 0, 0, 0);
				} else {
					txtView_call_no_more.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.yfzs_checkbox_unselect, 0, 0, 0);
				}
			}
		});
		
		// Runs on any dismissal, including the confirm and later buttons. A true toggle stores the
		// preference, and turning the toggle off never clears an earlier true.
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (neverShowAgain) {
					SPManager.getInstance().putBoolean("call_warn_no_more", true);
				}
			}
		});

		dia.show();
	}
}
