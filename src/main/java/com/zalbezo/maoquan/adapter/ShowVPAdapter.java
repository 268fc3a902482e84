/*
 * Pages through detail pictures in a ViewPager, inflating one image page per position. Each page
 * is sized to the given width and height, and its image is loaded through AccountShow.
 * instantiateItem adds each page to the container, destroyItem removes it, and the page view
 * itself serves as the page's key. A tap reports either the page position or, when one was given,
 * a fixed position to the listener set with setOnCustomListener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

public class ShowVPAdapter <T> extends PagerAdapter {
    private int width, hight;
    private ArrayList<T> list = null;
    protected BaseActivity mActivity;
    /**
     * -1 means no fixed position, so a tap reports the tapped page's own position.
     */
    private int fixedPosition = -1;

    public ShowVPAdapter(Context ctx , int width ,int hight ,ArrayList<T> list) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) ctx;
        this.width = width;
        this.hight = hight;
        this.list = list;
    }

    public ShowVPAdapter(Context ctx , int width ,int hight, ArrayList<T> list, int fixedPosition) {
        mActivity = (BaseActivity) ctx;
        this.width = width;
        this.hight = hight;
        this.list = list;
        this.fixedPosition = fixedPosition;
    }
    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.item_vp_show, collection, false);
        ImageView iv_vp_item = (ImageView) layout.findViewById(R.id.iv_vp_item);
        // Items are cast to CatThingDetailPicModel whatever T is, so the list must hold that type.
        CatThingDetailPicModel model = (CatThingDetailPicModel) list.get(position);
        AccountShow.loadWebImage(mActivity, iv_vp_item, model.getImage(), 0);
        iv_vp_item.getLayoutParams().width = width;
        iv_vp_item.getLayoutParams().height = hight;
        iv_vp_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                	if(fixedPosition != -1)
                		listener.onCustomerListener(v,fixedPosition);
                	else
                		listener.onCustomerListener(v,position);
                }
            }
        });
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the inflated layout itself
        // as the page key.
        return view == object;
    }

    protected OnCustomListener listener;
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

}
