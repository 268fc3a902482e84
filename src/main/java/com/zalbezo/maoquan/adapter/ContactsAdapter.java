/*
 * Binds contacts into a swipe-capable RecyclerView list using the item_contacts_black layout,
 * showing each contact's round head and nickname. Taps on the head view or the delete view share
 * one handler. That handler reads the row position from the tag and forwards the view and position
 * to listener, and callers tell the two views apart by id.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.swipe.SwipeBaseAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class ContactsAdapter extends SwipeBaseAdapter<ContactsFriModel> {

    /**
     * Optional; while it is null, head and delete taps do nothing.
     */
    protected OnCustomListener listener;

    public ContactsAdapter(@Nullable List data) {
        super(R.layout.item_contacts_black, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsFriModel item, int position) {

        ImageView iv_head = helper.getView(R.id.iv_head);
        ImageView iv_head_show = helper.getView(R.id.iv_head_show);
        TextView tv_friend_name = helper.getView(R.id.tv_friend_name);
        TextView tv_delete = helper.getView(R.id.tv_delete);

        AccountShow.loadRoundWebImageFull(mContext, iv_head_show, item.getHeadimg(), R.drawable.ic_head_default);
        tv_friend_name.setText(item.getNickname());

        // The tag is read only at click time, so setting it after the listener is fine. It is
        // reset on every bind so that recycled rows report their current position.
        iv_head.setOnClickListener(onclick);
        iv_head.setTag(position);

        tv_delete.setTag(position);
        tv_delete.setOnClickListener(onclick);

    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views with ids other than iv_head and tv_delete are ignored.
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_head:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
                case R.id.tv_delete:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
            }
        }
    };
}
