/*
 * Serves pager pages as full-size center-cropped images taken from a list of picture items,
 * mapping any page index onto the list with a modulo so the pager can cycle through it. A tap
 * passes the view and its list index to the base adapter's listener, and each created view is
 * stored under its list index in the inherited map.
 */
package com.zalbezo.maoquan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

public class LifePageAdapter extends BaseVPAdapter {


    public LifePageAdapter(ArrayList mList, Activity ctx) {
        super(mList, (BaseActivity) ctx);

    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The list must not be empty, because the modulo would divide by zero; with 3 items, page
        // 7 shows item 1.
        int realP = position % mList.size();

        String picUrl = ((CatTingsModel) mList.get(realP)).getPicurl();


        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCustomerListener(v, position%mList.size());
            }
        });
        AccountShow.loadWebImageFull(mContext, imageView, picUrl, 0);
        // Pages whose indices share a remainder use the same key, so the map keeps only the view
        // made last for each list index.
        map.put(realP, imageView);
        container.addView(imageView);
        return imageView;

    }
}
