/*
 * Builds full-screen, zoomable picture pages and keeps each built page in the base class map keyed
 * by position. A later request for the same position returns the stored view instead of inflating
 * a new one. Paths under external storage load as local files and anything else loads from the
 * web. A tap on a picture closes the hosting activity.
 */
package com.zalbezo.maoquan.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.photozoom.PhotoView;
import com.zalbezo.maoquan.widgets.photozoom.PhotoViewAttacher;

import java.util.List;
import java.util.Map;

public class ViewPicPageAdapter extends BasePageAdapter {

    public ViewPicPageAdapter(BaseActivity context, List list, ProgressBar progressBar) {
        // The progress bar argument is not passed on; the base class receives 0 as its last
        // argument.
        super(context, list, 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object itemView = null;
        if (map.get(position) != null) {
            // A cached page is returned as is, without adding it to the container again.
            itemView = map.get(position);
        } else {
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.vp_item_big_pic, null);
            PhotoView pv = (PhotoView) ((View) itemView).findViewById(R.id.pv);
            CatThingDetailPicModel model = (CatThingDetailPicModel) mList.get(position);
            // A substring match is used, so any image string containing the external storage path
            // counts as local.
            if (model.getImage().contains(Environment.getExternalStorageDirectory().getPath())) {
                AccountShow.loadLocImageFull(mActivity, pv, model.getImage(), 0);
            } else {
                AccountShow.loadWebImageFull(mActivity, pv, model.getImage(), 0);
            }
            // Only the width is forced to the device width; the height stays as the layout defines
            // it.
            int width = ApplicationEx.getInstance().getDeviceWidth();
            pv.getLayoutParams().width = width;
            pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap anywhere on the picture closes the viewer by finishing its
                    // activity.
                    mActivity.finish();
                }
            });
            container.addView((View) itemView);
            ((Map) map).put(position, itemView);
        }
        return itemView;
    }

}
