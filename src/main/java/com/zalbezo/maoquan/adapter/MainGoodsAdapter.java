/*
 * Fills the pages of the home-page carousel. Each page inflates an image item and loads the
 * entry's image URL through Universal Image Loader. The image is sized to the caller's width and a
 * fixed dimension height. Taps on it are forwarded, with the page position, to a registered
 * OnCustomListener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MainOfficeGoodsModel;

import java.util.List;

/**
 * 首页轮播图片ADApter
 *
 */
public class MainGoodsAdapter extends BasePageAdapter {

    private List list = null;
    private int width;
    protected BaseActivity mActivity;
    protected OnCustomListener listener;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Only passes its arguments to the base pager adapter; the list, width, image loader and
     * options that instantiateItem reads are set by the other constructor.
     */
    public MainGoodsAdapter(BaseActivity context, List mlist, int defaultId) {
        super(context, mlist, defaultId);
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The same list
     * goes to the base adapter and to the local field read by instantiateItem. Images decode as
     * RGB_565, two bytes per pixel with no alpha, and the default loading drawable shows while
     * loading, for an empty URI and on failure.
     */
    public MainGoodsAdapter(Context ctx, int widthz, List l) {
        this((BaseActivity) ctx, l, 0);
        mActivity = (BaseActivity) ctx;
        width = widthz;
        list = l;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // The page is inflated with attachToRoot false and added to the pager container explicitly
        // below. The returned layout then serves as the pager's key object for this page.
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.item_vp_show, collection, false);

        ImageView iv_vp_item = (ImageView) layout.findViewById(R.id.iv_vp_item);

        MainOfficeGoodsModel item = (MainOfficeGoodsModel) list.get(position);
        imageLoader.displayImage(item.getImage(), iv_vp_item, options);
        iv_vp_item.getLayoutParams().width = width;
        iv_vp_item.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dim575);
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

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
