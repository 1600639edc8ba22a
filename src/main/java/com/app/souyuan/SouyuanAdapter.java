/*
 * Binds pages of UserSimpleB search results to a ListView. Each row is built from a recycled
 * ViewHolder and small HTML snippets rendered with Html.fromHtml. The SouyuanPresenter supplies
 * the user list and page size, says whether a user was greeted today, and receives greet and visit
 * actions from row clicks. dataChanged pushes the presenter's current list into the
 * PaginationAdapter base and then notifies the presenter's view. firstPageData and nextPageData
 * send page requests back to the presenter.
 */
package com.app.souyuan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.util.MLog;
import com.app.widget.CircleImageView;

public class SouyuanAdapter extends PaginationAdapter<UserSimpleB> implements View.OnClickListener
{
    /**
     * Source of the list, greet state and click actions; it is used with no null check, so it must
     * be non-null before dataChanged, getView or a click runs.
     */
    private SouyuanPresenter presenter = null;
    /**
     * Loads avatars with the default avatar as placeholder; the constructor makes it pause loading
     * while the list scrolls.
     */
    private ImagePresenter imgPresenter = null;
    private Context ctx = null;
    private LayoutInflater layoutInflater = null;

    /**
     * The ListView goes both to the base class for paging and to the image loader for
     * pause-on-scroll.
     */
    public SouyuanAdapter(Context ctx, SouyuanPresenter presenter,ListView listView)
    {
    	super(listView);
        this.ctx = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        imgPresenter = new ImagePresenter(R.drawable.avatar_default);
        imgPresenter.pauseOnScroll(listView);
        this.presenter = presenter;
    }
    
    /**
     * A non-empty list goes to the base together with twice the presenter's page size, e.g.
     * per_page 20 passes 40. An empty list clears the rows instead. Either way the presenter's
     * view is told afterwards, which in SouyuanWidget refreshes the condition label.
     */
    public void dataChanged()
    {
    	if (presenter.getUser().getList().size()>0)
    		notifyDataSetChanged(presenter.getUser().getList(),presenter.getUser().getPer_page()*2);
    	else{
    		this.clearData();
    		notifyDataSetChanged();
    	}
    	presenter.getIview().onAdapterDataChanged();
    }

    /**
     * Caches a row's child views so that a recycled convertView skips findViewById; it is stored
     * as the row view's tag.
     */
    private class ViewHolder
    {
        TextView txtInfo;
        TextView txt_user_name;
        CircleImageView imgAvatar;
        ImageView imgVip;
        LinearLayout linearGreet;
        TextView btnGreet;
        TextView txt_hobbies;
        TextView txt_personalities;
        View viewTouch;
        private TextView txt_location;
    }

    /**
     * Shared buffer that getHtml refills for every row; getView is synchronized and reads the
     * buffer right after filling it, so two rows never mix their text.
     */
    private StringBuffer sbHtml = new StringBuffer();

    // Resolves <img src='resId'> tags to drawables
    Html.ImageGetter imageGetterDrawable = new Html.ImageGetter()
    {
        // The source is the decimal resource id written by getHtml, so a non-numeric src throws
        // NumberFormatException. Bounds are set to the intrinsic size because a drawable with no
        // bounds is not drawn inside the text.
        public Drawable getDrawable(final String source)
        {
            final int r_id = Integer.parseInt(source);
            Drawable d = ctx.getResources().getDrawable(r_id);

            d.setBounds(
                    0,
                    0,
                    d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());

            return d;
        }
    };

    /**
     * Views are inflated and the holder wired only when no recycled view is given. Otherwise every
     * field below is overwritten from the user at this position, so each visible property must be
     * set on both branches of its condition.
     */
    @Override
    public synchronized View getView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            convertView = layoutInflater.inflate(
                    R.layout.souyuan_item,
                    parent,
                    false);
            holder = new ViewHolder();
            holder.txtInfo = (TextView) convertView.findViewById(R.id.txt_souyuan_info);
            holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_username);
            holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.img_souyuan_avatar);
            TouchAnimation.addTouchDark(holder.imgAvatar);
            holder.imgVip = (ImageView) convertView.findViewById(R.id.img_souyuan_vip);
            holder.btnGreet = (TextView) convertView.findViewById(R.id.btn_souyuan_greet);
            holder.linearGreet = (LinearLayout) convertView.findViewById(R.id.linear_souyuan_greet);
            holder.txt_personalities = (TextView) convertView.findViewById(R.id.txt_personalities);
            holder.txt_hobbies = (TextView) convertView.findViewById(R.id.txt_hobby);
            holder.viewTouch = convertView.findViewById(R.id.layout_souyuan_item_touch);
            holder.txt_location = (TextView) convertView.findViewById(R.id.txt_location);
            // Touches on the row area go to onClick, which sends them to presenter.visit.
            holder.viewTouch.setOnClickListener(this);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        UserSimpleB user = get(position);
        
        holder.txt_location.setText(user.getDistance());

        // The name markup uses a fresh buffer, while the info line uses the shared sbHtml.
        StringBuffer buf = new StringBuffer();

        getUserName(buf, user);

        getHtml(user);

        // The info markup holds an img tag, so the ImageGetter turns its resource id into a
        // drawable.
        Spanned sp = Html.fromHtml(sbHtml.toString(),imageGetterDrawable,null);

        holder.txtInfo.setText(sp);

        sp = Html.fromHtml(buf.toString());

        holder.txt_user_name.setText(sp);

        // Reset to the placeholder first so a recycled row does not show the previous user's
        // avatar while the new one loads.
        holder.imgAvatar.setImageResource(R.drawable.avatar_default);

        holder.imgAvatar.setRound(5, 5);

        imgPresenter.displayImageWithCacheable(
                user.getSmall_avatar(),
                holder.imgAvatar);

        // Both branches set visibility because the row may be recycled from a row of the other
        // kind.
        if (user.isVip())
        {
        	holder.imgVip.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.imgVip.setVisibility(View.GONE);
        }

        // getPersonalities must be non-null here. For ",calm,kind" the first entry is empty, so
        // "calm" is shown; INVISIBLE rather than GONE keeps the tag's space in the layout.
        if (user.getPersonalities().length()>0)
        {
        	if (MLog.debug)
        		MLog.d("XX","搜缘-个性特征:"+user.getPersonalities());
        		holder.txt_personalities.setVisibility(View.VISIBLE);
        		// Show the first non-empty personality tag
        		String[] strs = user.getPersonalities().split(",");
        		for(int j = 0; j<strs.length; j++)
        		{
        			if (!TextUtils.isEmpty(strs[j])){
        					holder.txt_personalities.setText(strs[j]);
        					break;
        				}
        			}
        }else
        	holder.txt_personalities.setVisibility(View.INVISIBLE);

        // Only the first comma-separated interest is shown, e.g. "music,travel" or ",music,travel"
        // shows "music".
        if (user.getInterests().length()>0){
        	holder.txt_hobbies.setVisibility(View.VISIBLE);
			holder.txt_hobbies.setText(user.getInterests().replaceFirst("^,+", "").split(",")[0]);
		}else
        	holder.txt_hobbies.setVisibility(View.INVISIBLE);

        // The label and its parent's background follow whether the presenter already has a greet
        // for this uid today.
        changeGreetStatus(presenter.isGreetToday(user.getUid()),holder.btnGreet);

        // The uid travels in the button's tag, so onClick can greet without looking up the
        // position.
        holder.btnGreet.setTag(user.getUid());
        
        holder.imgAvatar.setTag(position);

        return convertView;
    }

    /**
     * VIP names are red and others black. The nickname goes into the markup escaped, so
     * Html.fromHtml shows it as plain text.
     */
    private void getUserName(StringBuffer buf, UserSimpleB user)
    {
        // The result is written into buf, which is cleared first; a VIP named A&B yields <font
        // color='red'>A&amp;B</font>.
        buf.setLength(0);

        buf.append("<font color='");

        if (user.isVip())
            buf.append("red");
        else
            buf.append("black");

        buf.append("'>");

        buf.append(TextUtils.htmlEncode(user.getNickname()));

        buf.append("</font>");
    }

    /**
     * Fills sbHtml with two lines. Age 25, height 170 and 3 albums give "25岁  170cm  <img
     * src='id'/> 3<br/>", followed by the province, a space and the income. The src is the integer
     * resource id so that imageGetterDrawable can parse it back.
     */
    private void getHtml(UserSimpleB user)
    {
        sbHtml.setLength(0);

        sbHtml.append(user.getAge());
        sbHtml.append("岁  ");
        sbHtml.append(user.getHeight());
        sbHtml.append("cm  ");
        sbHtml.append("<img src='");
        sbHtml.append(R.drawable.souyuan_photo_icon);
        sbHtml.append("'/> ");
        sbHtml.append(user.getTotal_albums());
        sbHtml.append("<br/>");
        sbHtml.append(user.getProvince());
        sbHtml.append(" "+user.getIncome());
    }

    @Override
    public void onClick(View v)
    {
        // The tag set in getView holds the uid. The button switches to the greeted state right
        // after the request is handed to presenter.greet.
        if (v.getId() == R.id.btn_souyuan_greet)
        {
            String uid = v.getTag().toString();
            TextView btn = (TextView) v;
            presenter.greet(uid,v);
            changeGreetStatus(true,btn);
        }
        else if (v.getId()== R.id.layout_souyuan_item_touch){
        	ViewHolder holder = (ViewHolder)v.getTag();
			String uid = holder.btnGreet.getTag().toString();
        	presenter.visit(uid);
        }
    }

    /**
     * Styles the button's parent rather than the button, so btn must sit directly inside a View.
     * Setting the listener on every bind just replaces the view's single click listener.
     */
    public void changeGreetStatus(boolean isGreet,TextView btn)
    {
        if (isGreet)
        {
            btn.setText(R.string.souyuan_greeted);
            ((View)btn.getParent()).setBackgroundResource(R.drawable.btn_souyuan_item_press);
        }
        else{
        	btn.setText(R.string.souyuan_greet);
        	((View)btn.getParent()).setBackgroundResource(R.drawable.btn_souyuan_item_default);
        }

        btn.setOnClickListener(this);
    }

	/**
	 * Both paging hooks forward to the presenter; SouyuanWidget.getDataSuccess then calls
	 * dataChanged to show the result.
	 */
	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}
}
