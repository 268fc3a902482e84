package com.zalbezo.maoquan.widgets.photozoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch-zoom ImageView: the PhotoView library's view (uk.co.senab.photoview) under this package.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
