/*
 * Renders purchased goods as rows where the user gives each item a star rating and a written
 * review. Ratings are written straight back into the row's model and the list is refreshed, while
 * review text is kept in a map keyed by row position that callers read back through getEvaMsg.
 * Listeners are detached before a recycled row is rebound, so a row's old position never receives
 * another row's input.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价
 */

public class EvaluationAdapter extends BaseListAdapter<ShoppinCarGoodsModel> {
    /**
     * Review text per row position, trimmed and with newlines removed; a position the user never
     * typed into has no entry.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

    public EvaluationAdapter(Context context, ArrayList list, int Resource) {
        super(context, list, Resource);
        // Replaces the inherited image options: the loading drawable stands in while loading, for
        // an empty URI and on failure, images are cached in memory and on disk, and RGB_565 halves
        // bitmap memory against ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading_default).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_evaluation, null);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);

            holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_fare = (TextView) convertView.findViewById(R.id.tv_goods_fare);
            holder.tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);

            holder.rb_start = (RatingBar) convertView.findViewById(R.id.rb_start);
            holder.et_evaluation = (EditText) convertView.findViewById(R.id.et_evaluation);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ShoppinCarGoodsModel model = mList.get(position);

        // The old listener is cleared first because setRating would otherwise fire it and write
        // this row's stored score into the position the recycled row showed before.
        holder.rb_start.setOnRatingBarChangeListener(null);
        // Null, empty and "0" scores all show zero stars; any other value must parse as a float.
        if (model.getScore() == null || "".equals(model.getScore()) || "0".equals(model.getScore())) {

            holder.rb_start.setRating(0);
        } else {
            holder.rb_start.setRating(Float.valueOf(model.getScore()));
        }

        holder.rb_start.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 4 is stored as "4.0", the string form that the next bind parses
                // back.
                mList.get(position).setScore(rating + "");
                notifyDataSetChanged();
            }
        });


        //设置图片
        loadWebImageFull(holder.iv_goods, model.getImage(), options);

        holder.tv_goods_title.setText(model.getCommodity());
        holder.tv_goods_price.setText("价格: ￥" + model.getCommodityprice());
        holder.tv_goods_num.setText("数量:" + model.getCount());
        holder.tv_goods_fare.setText("运费: " + model.getFreightv() + "元");
        holder.tv_all_price.setText("￥" + model.getPayprice());

        // Removing the watcher attached on the previous bind keeps typing in a recycled row from
        // being saved under its earlier position.
        if (holder.watcher != null) {
            holder.et_evaluation.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = "" + s;
                // nothing was inserted when text is only deleted
                if (count > 0) {
                    Log.i("s=", s1.substring(start, start + 1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit overwrites the map entry for the position captured when this watcher
                // was created.
                hashMap.put(position, s.toString().trim().replace("\n", ""));
            }
        };
        holder.et_evaluation.addTextChangedListener(holder.watcher);


        return convertView;
    }


    /**
     * Returns null for a position that has no saved text.
     */
    public String getEvaMsg(int position) {

        return hashMap.get(position);
    }


    private class ViewHolder {
        ImageView iv_goods;
        TextView tv_goods_title, tv_goods_price, tv_goods_fare, tv_all_price, tv_goods_num;
        RatingBar rb_start;
        EditText et_evaluation;
        TextWatcher watcher;
    }


}
