/*
 * Binds MyHomeSaleModel items to item_my_home_sale cells showing the image, title and price in 鱼干,
 * with delete and edit buttons shown only when isMine is set.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class PerSaleAdapter extends BaseQuickAdapter<MyHomeSaleModel, BaseViewHolder> {

    /**
     * Set through setMine; the new value applies to cells bound after the call.
     */
    private boolean isMine = false;

    public PerSaleAdapter(@Nullable List<MyHomeSaleModel> data) {
        super(R.layout.item_my_home_sale, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, MyHomeSaleModel item, int position) {
        ImageView iv_read_bg = (ImageView) helper.getView(R.id.iv_read_bg);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_price = (TextView) helper.getView(R.id.tv_price);

        AccountShow.loadWebImage(mContext, iv_read_bg, item.getImage(), 0);
        tv_title.setText(item.getCommodity());
        // The price is joined to 鱼干 by concatenation, so 30 gives "30鱼干".
        tv_price.setText(item.getPrice() + "鱼干");
        helper.setVisible(R.id.tv_delete, isMine);
        helper.setVisible(R.id.tv_edit, isMine);

        // Both buttons are registered for the adapter's child-click handling on every bind,
        // whether they are visible or not.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_edit);
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }
}
