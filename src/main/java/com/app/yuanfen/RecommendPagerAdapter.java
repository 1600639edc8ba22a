/*
 * Pager adapter that builds one avatar page per UserSimpleB; tapping a page asks the view to visit
 * that user's uid. The list is set from outside through setList and read back through
 * getUserSimpleBList. Each page starts with the default avatar and then loads the big avatar
 * through the cacheable image presenter.
 */
package com.app.yuanfen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/**
 * One page per recommended user: the user's big avatar, which opens the user's details.
 */
public class RecommendPagerAdapter extends PagerAdapter {
	private final Context context;
	private final IThisYuanfenView view;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private List<UserSimpleB> list;

	public RecommendPagerAdapter(Context context, IThisYuanfenView view) {
		this.context = context;
		this.view = view;
	}

	public void setList(List<UserSimpleB> list) {
		this.list = list;
	}

	public List<UserSimpleB> getUserSimpleBList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager can be bound before setList is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final UserSimpleB user = list.get(position);
		ImageView image = new ImageView(context);
		image.setId(R.id.image_recommend_item);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Shows the default avatar until the big avatar has loaded, or in its place if it never
		// loads.
		image.setImageResource(R.drawable.avatar_default);
		imagePresenter.displayImageWithCacheable(user.getBig_avatar(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.visit(user.getUid());
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
		// list from setList shows its own avatars.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
