/*
 * RecyclerView counterpart of AtAdapter: it binds the same item_contacts_friend layout to each
 * ContactsFriModel, with the nickname, a hidden right arrow, a visible divider and a round avatar.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * @Description: App跟@适配器
 */
public class AtRvAdapter extends BaseQuickAdapter<ContactsFriModel, BaseViewHolder> {

    public AtRvAdapter(@Nullable List<ContactsFriModel> data) {
        super(R.layout.item_contacts_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsFriModel item, int position) {

        // Views are fetched through the base holder, which caches lookups for this item view.
        TextView tv_friend_name = helper.getView(R.id.tv_friend_name);
        ImageView iv_right = helper.getView(R.id.iv_right);
        ImageView iv_line = helper.getView(R.id.iv_line);
        ImageView iv_head_show = helper.getView(R.id.iv_head_show);
        tv_friend_name.setText(item.getNickname());
        // Set on every bind because item views are recycled across positions.
        iv_right.setVisibility(View.GONE);
        iv_line.setVisibility(View.VISIBLE);
        AccountShow.loadRoundWebImageFull(mContext, iv_head_show, item.getHeadimg(), R.drawable.ic_head_default);
    }

}
