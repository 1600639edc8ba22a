/*
 * Pages through the URLs of the PhotoForm passed as this screen's parameter, starting at its
 * position. Each page inflates its own layout, loads its image without caching, and hides its
 * spinner when loading reports back. The title shows the page count; for example, the third of
 * five photos reads "3 / 5".
 */
package com.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.form.PhotoForm;
import com.app.shake.R;
import com.app.ui.BaseWidget;

/**
 * Pages through the photos of its PhotoForm, from the one at its position; the title counts them.
 */
public class PhotoActivity extends YFBaseActivity {
	private final ImagePresenter imagePresenter = new ImagePresenter(com.app.register.R.drawable.image_default);

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		final PhotoForm form = (PhotoForm) getParam();
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.vp_wdiget_photo_page);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return form.getPhotos().size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The pager creates and drops pages as it scrolls. instantiateItem must add the
				// view to the container and return it, and isViewFromObject then matches that view
				// by identity.
				View item = getLayoutInflater().inflate(R.layout.photo_pager_item, container, false);
				final View loading = item.findViewById(R.id.pgb_widget_photo_loading);
				imagePresenter.displayImageWithNoCache(form.getPhotos().get(position),
						(ImageView) item.findViewById(R.id.img_widget_photo_page), new com.app.controller.RequestDataCallback<Boolean>() {
							@Override
							public void dataCallback(Boolean loaded) {
								// The spinner is hidden whatever the loaded flag says, so it also
								// disappears after a failed load.
								loading.setVisibility(View.GONE);
							}
						});
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle((position + 1) + " / " + form.getPhotos().size());
			}
		});
		// When the position is already the current page, as with 0, onPageSelected does not fire,
		// so the title is also set directly here.
		pager.setCurrentItem(form.getPosition());
		setTitle((form.getPosition() + 1) + " / " + form.getPhotos().size());
	}
}
