/*
 * Abstract adapter for a looping carousel. A non-empty list reports Integer.MAX_VALUE pages so the
 * pager can keep scrolling, and subclasses map each position back to a list item and may notify
 * listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.teamlibrary.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用：循环轮播的ViewPager适配器基类（位置对列表长度取余）
 */
public abstract class BaseVPAdapter extends PagerAdapter {
    protected Context mContext;
    protected ArrayList mList;
    protected Map<Integer, View> map = new HashMap<Integer, View>();
    protected OnCustomListener listener;

    public BaseVPAdapter(ArrayList list, BaseActivity activity) {
        mList = list;
        mContext = activity;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages; with 3 items, position 7 maps to index 7 % 3 = 1.
        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unlike BasePageAdapter, a destroyed page is removed from the container whatever map
        // holds.
        container.removeView((View) object);
    }
}
