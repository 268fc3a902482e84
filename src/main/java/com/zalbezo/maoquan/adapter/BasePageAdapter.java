/*
 * Abstract ViewPager adapter whose pages are the View objects themselves. Subclasses build those
 * pages from mList and may keep them in map, keyed by an Integer.
 */
package com.zalbezo.maoquan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.teamlibrary.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：ViewPager适配器基类，map缓存各页的View
 */
public abstract class BasePageAdapter extends PagerAdapter {
    protected BaseActivity mActivity;
    protected List mList;
    protected int mDefaultId;
    protected Map<Integer, View> map = new HashMap<Integer, View>();

    public BasePageAdapter(BaseActivity activity, List list, int defaultId) {
        mActivity = activity;
        mList = list;
        mDefaultId = defaultId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matching is by identity, so instantiateItem must return the page View itself.
        return view == object;
    }

    // A page kept in map stays in the pager, since instantiateItem hands it back without adding it again.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!map.containsValue(object)) {
            container.removeView((View) object);
        }
    }
}
