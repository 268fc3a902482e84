/*
 * Shows a fixed pager of two full-screen drawables built in code, one ImageView per page. Only the
 * last page reacts to taps. A tap there forwards to the listener set through setOnEnterListener,
 * so a caller can leave the pager from that final page.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;

public class VPagerFirstInAdapter extends PagerAdapter {

    private Context mContext;
    private OnCustomListener listener;
    /**
     * The page count and order come straight from this array; adding a drawable adds a page and
     * moves the tappable page to the new end.
     */
    private final int[] resId = new int[]{
            R.drawable.ic_loading1,
            R.drawable.ic_loading2};
    private TextView tv_start_use;

    public VPagerFirstInAdapter(Context context) {
        this.mContext = context;
        this.listener = listener;
    }

    //获取当前窗体界面数
    @Override
    public int getCount() {
        return resId.length;
    }

    //断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    //初始化
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = CreateImageView(resId[position]);
        // With two drawables only position 1 gets the click handler, so taps on the first page do
        // nothing.
        if (position == resId.length - 1) {
            imageView.setOnClickListener(onclick);
        }
        container.addView(imageView);
        return imageView;
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The value passed is always 1 rather than the tapped page index.
                listener.onCustomerListener(v, 1);
            }
        }
    };

    public void setOnEnterListener(OnCustomListener listener) {
        this.listener = listener;
    }

    private ImageView CreateImageView(int resId) {
        ImageView imageView = new ImageView(mContext);
        // Match-parent in both directions makes each image fill the pager.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(resId);
        return imageView;
    }
}
