package com.tordanor.smart.adapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * An endless pager over a few pages: position p shows views.get(p % views.size()). The menus
 * start in the middle (item 300) and move one page either way, so the same view is handed out
 * again for a new position while the pager may still hold it for an old one.
 */
public class TipsPagerAdapter extends PagerAdapter {

	private List<View> views;
	/** The position each view is currently attached for. */
	private Map<View, Integer> shownAt = new HashMap<View, Integer>();

	public TipsPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		shownAt.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// The view may already have been taken for another position; leave it there.
		Integer at = shownAt.get(view);
		if (at != null && at == position) {
			container.removeView(view);
			shownAt.remove(view);
		}
	}
}
