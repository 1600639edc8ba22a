/*
 * Grid adapter for the recent-visitor avatars on the user main screen. It reads every count and
 * item from UserMainPresenter and keeps no list of its own. A VIP sees every visitor; other users
 * see at most five, and the fifth becomes a "more" cell. Each avatar click goes back to the
 * presenter, which opens the full guest list or the VIP prompt.
 */
package com.app.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.yuanfen.user.R;

public class UserMainPhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    private UserMainPresenter presenter;
    private ImagePresenter imagePresenter;

    public UserMainPhotoAdapter(Context context, UserMainPresenter presenter, ImagePresenter imagePresenter) {
        this.presenter = presenter;
        this.imagePresenter = imagePresenter;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: 8 visitors give 8 cells for a VIP and 5 otherwise; 3 visitors give 3 either
        // way.
        if(presenter.isVip()){
            return presenter.getGuestCount();
        }
        else {
            return presenter.getGuestCount() <= 5 ?presenter.getGuestCount():5;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The presenter yields null for a position past the end of the visitor list, and binding
        // is then skipped.
        final GuestB currGuest = presenter.getItem(position);

        if (currGuest != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.visitor_photos_item, null);
            }

            CircleImageView cimgGuestAvatar= ViewHolder.get(convertView,
                    R.id.img_details_photos_photo);
            cimgGuestAvatar.setRound(5,5);
            TouchAnimation.addTouchDark(cimgGuestAvatar);
            TextView txt_watch_more = ViewHolder.get(convertView,R.id.txt_user_photo_more);
            // Position 4 is the last cell a non-VIP user sees. With more than five visitors it
            // shows the "more" label and carries no uid tag; every other cell hides the label.
            if(position == 4 && !presenter.isVip() && presenter.getGuestCount()>5){
                cimgGuestAvatar.setTag(null);
                txt_watch_more.setVisibility(View.VISIBLE);
            }else{
                cimgGuestAvatar.setTag(currGuest.getUid());
                txt_watch_more.setVisibility(View.GONE);
            }
            cimgGuestAvatar.setOnClickListener(this);

            // Set to the default avatar first so a recycled cell does not show the previous
            // visitor while the new image loads.
            cimgGuestAvatar.setImageResource(R.drawable.avatar_default);
            imagePresenter.displayImageWithCacheable(currGuest.getAvatar(),cimgGuestAvatar);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The uid tag is not read here: every avatar click ends in showMoreGuest, which chooses
        // between the guest list and the VIP prompt.
        presenter.showMoreGuest();
    }
}
