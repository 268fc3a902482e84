/*
 * Horizontal, centred row of indicator images in which one image uses the selected drawable and
 * the rest use the default one. setCountNum rebuilds the row and setSelectOrder moves the
 * highlight. selectItem is a separate stored value read and written through getSelectid and
 * setSelectid without touching the images.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbezo.maoquan.R;

public class ImageCountView extends LinearLayout {
    private ImageView[] images;
    /**
     * Starts at -1 and changes only through setSelectid.
     */
    private int selectItem = -1;

    public ImageCountView(Context context) {
        super(context);
        init(context);
    }

    public ImageCountView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setCountNum(int count) {
        // Removes the indicators added by the previous call first, so calling setCountNum again
        // replaces the row rather than appending to it.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                removeView(images[i]);
            }
        }

        // A count of zero or one shows no indicators and sets no highlight.
        if (count == 0 || count == 1) {
            return;
        }
        images = new ImageView[count];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(getContext());
            // 24 pixels of padding on each side spaces the indicators apart.
            images[i].setPadding(24,0,24,0);
            addView(images[i]);
        }
        // The first indicator starts highlighted; count 3 yields three images with index 0
        // selected.
        setSelectOrder(0);
    }

    public void setSelectOrder(int order) {
        if (images == null) {
            return;
        }
        // An order at or past the end is ignored and keeps the current highlight; a negative order
        // matches no index, so every image gets the default drawable.
        if (order < images.length) {
            int i = 0;
            for (ImageView imageView : images) {
                if (i == order) {
                    imageView.setImageResource(R.drawable.shape_vp_count);
                }
                else {
                    imageView.setImageResource(R.drawable.shape_vp_count_default);
                }
                i++;
            }
        }
    }

    public int getSelectid() {
        return selectItem;
    }

    public void setSelectid(int selectid) {
        selectItem = selectid;
    }
}
