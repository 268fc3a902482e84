package com.zalbezo.maoquan.widgets.photozoom;

import android.widget.ImageView;

/**
 * The PhotoView library's attacher (uk.co.senab.photoview) under this package; its listener
 * interfaces, such as OnViewTapListener, are inherited.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
