/*
 * Binds friends into a RecyclerView list using the item_contacts_friend layout, showing each
 * friend's round head and nickname. Only the head view is clickable. Its tag carries the row
 * position, and a shared handler forwards the view and position to listener whenever one has been
 * set.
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

public class ContactsRVAdapter extends BaseQuickAdapter<ContactsFriModel, BaseViewHolder> {

    /**
     * Optional; while it is null, head taps do nothing.
     */
    protected OnCustomListener listener;

    public ContactsRVAdapter(@Nullable List<ContactsFriModel> data) {
        super(R.layout.item_contacts_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsFriModel item, int position) {

        ImageView iv_head = helper.getView(R.id.iv_head);
        ImageView iv_head_show = helper.getView(R.id.iv_head_show);
        TextView tv_friend_name = helper.getView(R.id.tv_friend_name);

        // The image is loaded into iv_head_show, passing the default head drawable, while clicks
        // are taken on the separate iv_head view.
        AccountShow.loadRoundWebImageFull(mContext, iv_head_show, item.getHeadimg(), R.drawable.ic_head_default);
        tv_friend_name.setText(item.getNickname());

        iv_head.setOnClickListener(onclick);
        // The tag is reset on every bind so that a recycled row reports its current position.
        iv_head.setTag(position);

    }

    /**
     * 设置监听
     *
     * @param customListener
     */
    public void setListener(OnCustomListener customListener) {
        this.listener = customListener;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is parsed from the tag text set in convert; views with ids other than
            // iv_head are ignored.
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_head:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
            }
        }
    };
}
