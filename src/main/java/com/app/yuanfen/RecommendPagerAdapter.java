package com.app.yuanfen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {
	private List<UserSimpleB> list;

	public RecommendPagerAdapter(Context context, IThisYuanfenVew view) {
	}

	public void setList(List<UserSimpleB> list) {
		this.list = list;
	}

	public List<UserSimpleB> getUserSimpleBList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
