/*
 * Adapter that lists locally saved users by uid, where each row has a uid label and a delete icon.
 * Both row views carry their position as a tag and share this adapter as click listener, so
 * onClick reads the tag back to find the user. Tapping the uid hands that user to the view's
 * setAccount. Tapping the icon removes the user from the list, refreshes the rows and calls the
 * view's deleteAccount.
 */
package com.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.UserDetailP;
import com.example.loginwidget.R;

import java.util.List;

/**
 * 历史登录用户列表
 */
public class LoginUserListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<UserDetailP> list = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ILoginView iview;

	public LoginUserListAdapter(List<UserDetailP> list, Context context,
			ILoginView iview) {
		// The list is stored by reference, so removals in onClick also change the caller's list.
		this.list = list;
		this.context = context;
		this.iview = iview;
		inflater= (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setUserAccount(List<UserDetailP> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since every accessor reads it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.login_user_list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.txt_login_user_list_uid);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imgView_login_user_delete);

			// Listeners and the holder are attached once per inflated row; recycled rows reuse
			// them.
			convertView.setTag(holder);

			holder.text.setOnClickListener(this);
			holder.image.setOnClickListener(this);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(list.get(position).getUid());

		// Tags are reset on every bind because a recycled row may now show a different position.
		holder.text.setTag(position);
		holder.image.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int position = -1;
		UserDetailP user = null;
		Object obj = v.getTag();
		if (obj != null) {
			// The tag holds an Integer, so its text parses back to the same position, e.g. tag 2 →
			// user at index 2.
			position = Integer.parseInt(obj.toString());
			user = list.get(position);
		}
		if (id == R.id.txt_login_user_list_uid) {
			iview.setAccount(user);
		} else if (id == R.id.imgView_login_user_delete) {
			// The row is removed here before the view is told, so the list updates whatever
			// deleteAccount does.
			list.remove(position);
			notifyDataSetChanged();
			iview.deleteAccount(user);
		}
	}

	private class ViewHolder {
		TextView text;
		ImageView image;
	}

}
