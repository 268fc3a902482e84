// Stand-in for the Banner library's com.youth.banner.Banner (v1 API): a working view with a
// ViewPager of images, a title line and indicator dots, advancing every delay ms while attached.
// Style 0 shows neither title nor dots; any other style (the caller uses 5, circle indicator with
// the title inside) shows both. A tap on a page tells the OnBannerListener its index.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout bar;
    private final TextView title;
    private final LinearLayout dots;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int style = 1;
    private int delayTime = 2000;
    private boolean attached;

    /**
     * The library stops autoplay while a finger is on the banner and resumes it on release; this
     * stub keeps advancing every delayTime ms during touches.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // After the last page this jumps back to page 0, scrolling across all pages. The
                // library loops forward seamlessly instead.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(6);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad * 2, pad, pad * 2, pad);
        bar.setBackgroundColor(0x66000000);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bar.addView(dots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner start() {
        removeCallbacks(advance);
        pages.clear();
        dots.removeAllViews();
        for (Object path : images) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), path, page);
            final int index = pages.size();
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(index);
                    }
                }
            });
            pages.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            dots.addView(dot, lp);
        }
        bar.setVisibility(style == 0 || pages.isEmpty() ? GONE : VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPosition(0);
        if (attached) {
            postDelayed(advance, delayTime);
        }
        return this;
    }

    private void showPosition(int position) {
        // A page without a title shows an empty line here. The library, with a title style, throws
        // in start() when the numbers of titles and images differ.
        title.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        removeCallbacks(advance);
        postDelayed(advance, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
