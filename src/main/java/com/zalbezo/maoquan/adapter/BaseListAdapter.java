/*
 * Shared base for ListView adapters that holds the data list, an inflater and the hosting
 * BaseActivity. The constructor builds one Universal Image Loader option set from its image
 * arguments. Subclasses implement getView and use the load helpers. Some helpers go through
 * Universal Image Loader with prefixed URIs, and others go through Glide with a placeholder chosen
 * by an int code. getCount treats a null list as empty.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.finals.AppConfig;

import java.util.List;

/**
 * <p>
 * Description:BaseListAdapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 不占位
     */
    protected static final int NO_DEFAULT = -1;
    /**
     * 不加载图片
     */
    protected static final int NO_IMAGE = 0;
    /**
     * 图片管理器
     */
    protected ImageLoader imageLoader;
    /**
     * Built once in the constructor; stays null when defaultImage is NO_IMAGE.
     */
    protected DisplayImageOptions options;
    protected DisplayImageOptions options2;
    protected BaseActivity mActivity;
    /**
     * 列表数据
     */
    protected List<T> mList;
    protected LayoutInflater mInflater;

    /**
     * Only stored here; subclasses decide when to call it.
     */
    protected OnCustomListener listener;

    protected BaseListAdapter(Context context, List<T> list, int defaultImage) {
        // Passes NO_IMAGE (0) as the corner radius, so only the NO_DEFAULT branch still attaches a
        // rounded displayer, with radius 0.
        this(context, list, defaultImage, NO_IMAGE);
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param list         数据列表
     * @param defaultImage 默认图
     * @param emptyImage   圆角半径
     */
    protected BaseListAdapter(Context context, List<T> list, int defaultImage, int emptyImage) {
        // The context is cast to BaseActivity, so callers must pass one; it also owns the
        // lifecycle of the Glide loads below.
        mActivity = (BaseActivity) context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        // Three outcomes. NO_IMAGE leaves options null. NO_DEFAULT caches and rounds with radius
        // emptyImage but shows no placeholder. Any other value is a placeholder drawable, with the
        // fallback image for empty URIs and failures, rounded only when emptyImage is non-zero.
        // For example, (ctx, list, R.drawable.x, 10) shows x while loading and rounds the corners
        // by 10.
        if (defaultImage != NO_IMAGE) {
            if (defaultImage == NO_DEFAULT) {
                options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(emptyImage)).build();
            } else {
                if (emptyImage != NO_IMAGE) {
                    options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.im_default_load_image).showImageOnFail(R.drawable.im_default_load_image).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(emptyImage)).bitmapConfig(Bitmap.Config.RGB_565).build();
                } else {
                    options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.im_default_load_image).showImageOnFail(R.drawable.im_default_load_image).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public List<T> getData() {
        return mList;
    }


    /**
     * 设置自定义监听
     *
     * @param listener listener
     */
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * 加载服务器图片
     *
     * @param imageview ImageView
     * @param url       URL
     */
    public void loadWebImage(ImageView imageview, String url) {
        // url is relative and gets AppConfig.IMAGE_URL prefixed; this uses the options built in
        // the constructor.
        imageLoader.displayImage(AppConfig.IMAGE_URL + url, imageview, options);
    }

    /**
     * 加载服务器图片
     *
     * @param imageview ImageView
     * @param url       URL
     */
    public void loadWebImage(ImageView imageview, String url, DisplayImageOptions options) {
        // The caller's options replace the field's for this one load.
        imageLoader.displayImage(AppConfig.IMAGE_URL + url, imageview, options);
    }

    /**
     * 加载全路径图片
     *
     * @param imageview ImageView
     * @param url       URL
     * @param options   加载选项
     */
    public void loadWebImageFull(ImageView imageview, String url, DisplayImageOptions options) {
        // url is used as given, with no base prefix.
        imageLoader.displayImage(url, imageview, options);
    }

    /**
     * 加载本地图片
     *
     * @param imageview ImageView
     * @param filepath  文件路径
     */
    public void loadLocImage(ImageView imageview, String filepath) {
        imageLoader.displayImage("file://" + filepath, imageview, options);
    }

    /**
     * 加载本地图片
     *
     * @param imageview ImageView
     * @param filepath  文件路径
     */
    public void loadLocImage(ImageView imageview, String filepath, DisplayImageOptions options) {
        imageLoader.displayImage("file://" + filepath, imageview, options);
    }

    /**
     * 加载本地图片
     *
     * @param imageview ImageView
     * @param imageInt  加载本地资源图片
     */
    public void loadDraImage(ImageView imageview, int imageInt, DisplayImageOptions options) {
        imageLoader.displayImage("drawable://" + imageInt, imageview, options);
    }

    public void loadLocGlideImg(ImageView imageView, String path, int ivId) {
        int defResId;
        // ivId picks the placeholder: -1 uses the title_select_color color, 0 the default loading
        // drawable, and any other value is used as the resource id itself.
        if (ivId == -1) {
            defResId = R.color.title_select_color;
        } else {
            if (ivId == 0) {
                defResId = R.drawable.ic_loading_default;
            } else {
                defResId = ivId;
            }
        }

        // ALL caches both the source and the transformed images on disk.
        RequestOptions options = new RequestOptions().placeholder(defResId).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mActivity).load("file://" + path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    public void loadGlideImg(ImageView imageView, String path, int ivId) {
        int defResId;
        if (ivId == -1) {
            defResId = R.color.title_select_color;
        } else {
            if (ivId == 0) {
                defResId = R.drawable.ic_loading_default;
            } else {
                defResId = ivId;
            }
        }

        RequestOptions options = new RequestOptions().placeholder(defResId).diskCacheStrategy(DiskCacheStrategy.ALL);

        // Unlike in loadLocGlideImg, path goes to Glide unchanged, so it must already be a full
        // URL or URI.
        Glide.with(mActivity).load(path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    public void loadWebImg(ImageView imageView, String path) {
        // Uses Glide with the default loading placeholder and passes the path unchanged, so unlike
        // loadWebImage no IMAGE_URL prefix is added.
        loadGlideImg(imageView, path, 0);
    }
}
