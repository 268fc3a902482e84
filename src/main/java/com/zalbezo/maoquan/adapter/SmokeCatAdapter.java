/*
 * Binds each cat record to a swipeable list row showing its picture, name, sex icon, adoption
 * label and kind. A tap on the row goes to the OnCustomListener set through setOnCustomListener. A
 * tap on the delete item goes to the inherited listener's onClick. Both receive the row position.
 * Whether the delete item is shown is fixed once by the constructor flag and applied to every row.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.swipe.SwipeBaseAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class SmokeCatAdapter extends SwipeBaseAdapter<LoveCatModel> {

    private boolean isShowDel = false;
    private OnCustomListener onCustomListener;

    /**
     * With isShowDel false the delete item is hidden on every row, so its click handler can never
     * fire.
     */
    public SmokeCatAdapter(boolean isShowDel, @Nullable List data) {
        super(R.layout.item_smoke_cat, data);
        this.isShowDel = isShowDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveCatModel item, int position) {

        LinearLayout ll_smoke_cat = helper.getView(R.id.ll_smoke_cat);
        ll_smoke_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCustomListener != null) {
                    // position is the adapter position captured when this row was bound, not
                    // looked up at click time.
                    onCustomListener.onCustomerListener(v, position);
                }
            }
        });

        TextView menu_del = helper.getView(R.id.menu_del);
        // Visibility is set in both branches because bound views are recycled and may carry the
        // other state from a previous item.
        if (isShowDel) {
            menu_del.setVisibility(View.VISIBLE);
        } else {
            menu_del.setVisibility(View.GONE);
        }
        menu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });


        ImageView iv_cat = helper.getView(R.id.iv_cat);
        ImageView iv_cat_m = helper.getView(R.id.iv_cat_m);
        ImageView iv_cat_f = helper.getView(R.id.iv_cat_f);
        TextView tv_center_cat_name = helper.getView(R.id.tv_center_cat_name);
        TextView tv_label_adopt = helper.getView(R.id.tv_label_adopt);
        TextView tv_cat_kind = helper.getView(R.id.tv_cat_kind);
        View v_line = helper.getView(R.id.v_line);

        // Falls back to the default cat head drawable when the image cannot be shown.
        AccountShow.loadWebImage(mContext, iv_cat, item.getImage(), R.drawable.ic_head_cat_default);
        tv_center_cat_name.setText(item.getName());
        // Only the exact string "1" selects the male icon; any other value, including null, shows
        // the female icon.
        if ("1".equals(item.getSex())) {
            iv_cat_m.setVisibility(View.VISIBLE);
            iv_cat_f.setVisibility(View.GONE);
        } else {
            iv_cat_m.setVisibility(View.GONE);
            iv_cat_f.setVisibility(View.VISIBLE);
        }
        // The adoption label appears only when isadopt is exactly "1".
        if ("1".equals(item.getIsadopt())) {
            tv_label_adopt.setVisibility(View.VISIBLE);
        } else {
            tv_label_adopt.setVisibility(View.GONE);
        }
        // Concatenating with an empty string makes a null kind name appear as the text null
        // instead of passing null to setText.
        tv_cat_kind.setText("" + item.getPzname());

    }

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }
}
