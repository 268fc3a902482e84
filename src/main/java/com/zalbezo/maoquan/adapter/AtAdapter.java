/*
 * List adapter that shows each ContactsFriModel as a row with the friend's nickname and a round
 * avatar. Recycled rows are reused through a view holder stored as the row's tag.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

/**
 * @Description: App跟@适配器
 */
public class AtAdapter extends BaseListAdapter {

    public AtAdapter(Context context, ArrayList list, int defaultImage) {
        super(context, list, defaultImage);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            // Inflated only for a new row; the holder caches the looked-up views so later reuses
            // skip findViewById.
            convertView = mInflater.inflate(R.layout.item_contacts_friend, null);
            hoder.iv_head = convertView.findViewById(R.id.iv_head);
            hoder.iv_head_show = convertView.findViewById(R.id.iv_head_show);
            hoder.iv_right = convertView.findViewById(R.id.iv_right);
            hoder.tv_friend_name = convertView.findViewById(R.id.tv_friend_name);
            hoder.ll_contact_people = convertView.findViewById(R.id.ll_contact_people);
            hoder.iv_line = convertView.findViewById(R.id.iv_line);
            convertView.setTag(hoder);
        } else {
            hoder = (AtAdapter.ViewHoder) convertView.getTag();
        }
        // The list is raw, so every element must be a ContactsFriModel or this cast fails.
        ContactsFriModel fri = (ContactsFriModel) mList.get(position);

        hoder.tv_friend_name.setText(fri.getNickname());
        // Each bind sets these visibilities explicitly, so a recycled row never keeps an earlier
        // state.
        hoder.iv_right.setVisibility(View.GONE);
        hoder.iv_line.setVisibility(View.VISIBLE);
        // The avatar is loaded into iv_head_show through AccountShow rather than the base class's
        // options, falling back to the default head drawable.
        AccountShow.loadRoundWebImageFull(mActivity, hoder.iv_head_show, fri.getHeadimg(), R.drawable.ic_head_default);

        return convertView;
    }

    private class ViewHoder {
        public ImageView iv_right, iv_line, iv_head, iv_head_show;
        public LinearLayout ll_contact_people;
        public TextView tv_friend_name;
    }

}
