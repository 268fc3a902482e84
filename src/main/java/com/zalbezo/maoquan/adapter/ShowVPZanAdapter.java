/*
 * Supplies ViewPager pages that each show one picture from the list, loaded asynchronously into an
 * image view sized to the width and height given at construction. instantiateItem builds and
 * attaches a page and destroyItem detaches it. Because the page view itself is returned as the key
 * object, isViewFromObject is a plain identity check. Tapping a picture reports its position to
 * the listener set through setOnCustomListener, if any.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;

import java.util.ArrayList;

public class ShowVPZanAdapter<T> extends PagerAdapter {

    protected BaseActivity mActivity;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ArrayList<T> list = null;

    private int width, hight;

    public ShowVPZanAdapter(Context ctx, int width, int hight, ArrayList<T> list) {
        // The context must be a BaseActivity because it is cast directly; the list is stored by
        // reference, not copied.
        mActivity = (BaseActivity) ctx;
        this.width = width;
        this.hight = hight;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.item_vp_show, collection, false);
        final ImageView iv_vp_item = (ImageView) layout.findViewById(R.id.iv_vp_item);

        // Every element is cast to CatThingDetailPicModel whatever T is, so other element types
        // fail here with a ClassCastException.
        CatThingDetailPicModel model = (CatThingDetailPicModel) list.get(position);
        // Loading, empty-URL and failed states share one placeholder; RGB_565 uses 2 bytes per
        // pixel instead of 4, and memory plus disk caching avoids refetching when a page is
        // rebuilt.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default).
                resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(model.getImageurl(), iv_vp_item, options);

        // The size is set on the inflated layout params before the page is added, so the first
        // layout pass already uses it.
        iv_vp_item.getLayoutParams().width = width;
        iv_vp_item.getLayoutParams().height = hight;
        iv_vp_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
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
        // A null list counts as empty, so the pager shows no pages.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    protected OnCustomListener listener;

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }


}
