/*
 * Binds ShowFieldModel items to square grid cells of item_grid_show, with the side length given at
 * construction. Each cell loads a picture, or for an .mp4 item its thumbnail with a cover and play
 * icon. It shows a secret label when issecret is "1", an adopt label whose text and color follow
 * the adoption status, and a liked state. Taps on the like area pass the position to the listener
 * set through setListener.
 */
package com.zalbezo.maoquan.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShowFieldModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class PerCenterAdapter extends BaseQuickAdapter<ShowFieldModel, BaseViewHolder> {

    private OnCustomListener listener;

    /**
     * Cell side in pixels; it is truncated to int when applied to the image and cover sizes.
     */
    private float width;
    public PerCenterAdapter(@Nullable List<ShowFieldModel> data,float w) {
        super(R.layout.item_grid_show, data);
        width = w;
    }
    @Override
    protected void convert(final BaseViewHolder helper, ShowFieldModel item, final int position) {
        TextView label_love_m = (TextView) helper.getView(R.id.label_love_m);
        TextView label_adopt = (TextView) helper.getView(R.id.label_adopt);
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        ImageView iv_like = (ImageView) helper.getView(R.id.iv_like);
        RelativeLayout rl_like = (RelativeLayout) helper.getView(R.id.rl_like);
        ImageView iv_play_icon = (ImageView) helper.getView(R.id.iv_play);
        ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);


        iv.getLayoutParams().height = (int) width;
        iv.getLayoutParams().width = (int) width;
        iv_cover.getLayoutParams().height = (int) width;
        iv_cover.getLayoutParams().width = (int) width;
        label_adopt.setVisibility(View.GONE);

        // The play icon's tag remembers the image URL last bound to this cell, so rebinding the
        // same item skips the image load and the visibility changes.
        if(iv_play_icon.getTag() != null && item.getImage().equals(iv_play_icon.getTag())){//同一图片已处理过，不重新加载
            iv_play_icon.setTag(item.getImage());
        } else {
            // Takes the extension after the last dot and lowercases it, so "clip.MP4" gives "mp4";
            // with no dot, lastIndexOf returns -1 and the whole string is compared.
            String format = item.getImage().substring(item.getImage().lastIndexOf(".")+1, item.getImage().length()).toLowerCase();
            if("mp4".equals(format)) {
                iv_cover.setVisibility(View.VISIBLE);
                iv_play_icon.setVisibility(View.VISIBLE);
                AccountShow.loadWebImage(mContext, iv, item.getThumb(), -1);
            } else {
                AccountShow.loadWebImage(mContext, iv, item.getImage(), -1);
                iv_cover.setVisibility(View.GONE);
                iv_play_icon.setVisibility(View.GONE);
            }
            iv_play_icon.setTag(item.getImage());
        }

        if("1".equals(item.getIssecret())) {
            label_love_m.setVisibility(View.VISIBLE);
        } else {
            label_love_m.setVisibility(View.GONE);
        }

        // equals is called on the model values, so a null isadopt, or a null adoptstatus when
        // isadopt is "1", throws NullPointerException.
        if(item.getIsadopt().equals("1")){//1为可以收养
            label_adopt.setVisibility(View.VISIBLE);
            if(item.getAdoptstatus().equals("2")){//2是被领取已收养
                label_adopt.setText("已领");
                label_adopt.setBackgroundColor(Color.parseColor("#ccfd6363"));
            } else {
                label_adopt.setText("收养");
                label_adopt.setBackgroundColor(Color.parseColor("#cca0d368"));
            }
        } else {
            label_adopt.setVisibility(View.GONE);
        }

        // The position is stored in the tag and read back on click, so the listener gets the
        // cell's current position.
        rl_like.setTag(position);
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCustomerListener(v, Integer.valueOf(v.getTag().toString()));
                }
            }
        });
        if("1".equals(item.getIspraise())) {
            iv_like.setSelected(true);
        } else {
            iv_like.setSelected(false);
        }
    }

    public void setListener(OnCustomListener listener){
        this.listener= listener;
    }
}
