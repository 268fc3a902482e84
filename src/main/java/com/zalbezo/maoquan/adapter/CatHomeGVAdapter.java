/*
 * Binds a grid of square media thumbnails for one item. Each cell is sized to the given width, and
 * files ending in mp4 get a video cover and play icon. The first cell is marked private when
 * issecret is "1". Every cell opens the same detail screen with the adapter's id and zanPosition,
 * so tapping any thumbnail leads to the whole item rather than to one picture.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.HashMap;
import java.util.List;

public class CatHomeGVAdapter extends BaseListAdapter {

    /**
     * Side length in pixels for each square cell; it is cast to int when applied, so 120.7 becomes
     * 120.
     */
    private float width;
    private String id;
    private int zanPosition = -1;
    private String issecret;

    /**
     * zanPosition is only passed on to the detail screen; issecret must be non-null because
     * getView calls equals on it.
     */
    public CatHomeGVAdapter(Context context, List dataList, float width, String id, int zanPosition, String issecret) {
        super(context, dataList, NO_IMAGE);
        this.width = width;
        this.id = id;
        this.zanPosition = zanPosition;
        this.issecret = issecret;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_gv_cat_home, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.iv_play_icon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_private = (TextView) convertView.findViewById(R.id.tv_private);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first cell carries the private label; the else branch is needed because a
        // recycled view may still show it from another position.
        if (issecret.equals("1") && position == 0) {
            holder.tv_private.setVisibility(View.VISIBLE);
        } else {
            holder.tv_private.setVisibility(View.GONE);
        }

        CatThingDetailPicModel item = (CatThingDetailPicModel) mList.get(position);

        holder.iv.getLayoutParams().height = (int) width;
        holder.iv.getLayoutParams().width = (int) width;
        holder.iv_cover.getLayoutParams().height = (int) width;
        holder.iv_cover.getLayoutParams().width = (int) width;

        // The play icon's tag caches the image URL last bound to this view, so a recycled cell
        // that already shows the same URL skips reloading and keeps its current cover and icon
        // visibility.
        if (holder.iv_play_icon.getTag() == null || !item.getImage().equals(holder.iv_play_icon.getTag())) {
            // Takes the text after the last dot and lowercases it: "a/clip.MP4" gives "mp4". With
            // no dot, lastIndexOf returns -1 and the whole string is used.
            String type = item.getImage().substring(item.getImage().lastIndexOf(".") + 1,
                    item.getImage().length()).toLowerCase();
            if ("mp4".equals(type)) {
                holder.iv_cover.setVisibility(View.VISIBLE);
                holder.iv_play_icon.setVisibility(View.VISIBLE);
                // Videos show their thumb image rather than loading the mp4 URL itself.
                AccountShow.loadWebImage(mActivity, holder.iv, item.getThumb(), -1);
            } else {
                AccountShow.loadWebImage(mActivity, holder.iv, item.getImage(), -1);
                holder.iv_cover.setVisibility(View.GONE);
                holder.iv_play_icon.setVisibility(View.GONE);
            }
            holder.iv_play_icon.setTag(item.getImage());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is not passed, so every cell sends the same id and zanPosition.
                HashMap<String, Object> map = new HashMap<>();
                map.put("Id", id);
                map.put("zanItem", zanPosition);
                mActivity.startActivity(ShowDetailActivity.class, map);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        ImageView iv_play_icon;
        ImageView iv_cover;
        TextView tv_private;
    }

}
