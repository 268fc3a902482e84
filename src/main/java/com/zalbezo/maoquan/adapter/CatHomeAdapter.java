/*
 * Binds ItemCatDetailShowModel posts into item_cat_home_show rows through BaseQuickAdapter.
 * convert fills the day, month and time from create_date, then the content text, the comment and
 * like counts and the like icon. It also builds a CatHomeGVAdapter grid of the post's pictures
 * with at most three columns. Comment and like taps carry the row position in their view tags and
 * go to the listener given to setListener. That listener must be set before such a tap, since
 * onclick calls it with no null check.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ItemCatDetailShowModel;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class CatHomeAdapter extends BaseQuickAdapter<ItemCatDetailShowModel, BaseViewHolder> {
    /**
     * Receives comment and like taps; assigned only through setListener.
     */
    protected OnCustomListener listener;

    public CatHomeAdapter(@Nullable List<ItemCatDetailShowModel> data) {
        super(R.layout.item_cat_home_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCatDetailShowModel item, int position) {

        TextView tv_day = helper.getView(R.id.tv_day);
        TextView tv_month = helper.getView(R.id.tv_month);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_msg = helper.getView(R.id.tv_msg);
        GridView gv_dongtai = helper.getView(R.id.gv_dongtai);
        TextView tv_comment_num = helper.getView(R.id.tv_comment_num);
        LinearLayout ll_comment = helper.getView(R.id.ll_comment);
        ImageView iv_zan = helper.getView(R.id.iv_zan);
        TextView tv_zan_num = helper.getView(R.id.tv_zan_num);
        LinearLayout ll_zan = helper.getView(R.id.ll_zan);
        String day = "";
        String month = "";
        String time = "";
        // A non-empty create_date must follow yyyy-MM-dd HH:mm in its first 16 characters. The
        // month goes through changeMonth, so "07" shows as "7月"; an empty string leaves the three
        // fields blank.
        if (!"".equals(item.getCreate_date())) {
            day = item.getCreate_date().substring(8, 10);

            String m = item.getCreate_date().substring(5, 7);
            month = changeMonth(m);
            time = item.getCreate_date().substring(11, 16);
        }

        tv_day.setText(day);
        tv_month.setText(month);
        tv_time.setText(time);

        if (TextUtils.isEmpty(item.getContent())) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(item.getContent());
        }
        float gvWidth = 0;
        // The grid gets one column per picture up to three, and the cell width divides dim840 less dim35 among
        // the columns after dim10 gaps. If those dimensions were 840, 35 and 10 px, one picture
        // gets 805, two get 397.5 each and three or more get 265 each.
        int caiType = item.getShowFieldPic().size();
        // getShowFieldPic must not be null, since its size picks the layout. With no pictures
        // gvWidth stays 0.
        switch (caiType) {
            case 0:
                break;
            case 1:
                gvWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dim840) - mContext.getResources().getDimensionPixelOffset(R.dimen.dim35);
                break;
            case 2:
                gvWidth = (mContext.getResources().getDimensionPixelOffset(R.dimen.dim840) - mContext.getResources().getDimensionPixelOffset(R.dimen.dim35) - mContext.getResources().getDimensionPixelOffset(R.dimen.dim10)) / 2;
                break;
            default:
                gvWidth = (mContext.getResources().getDimensionPixelOffset(R.dimen.dim840) - mContext.getResources().getDimensionPixelOffset(R.dimen.dim35) - mContext.getResources().getDimensionPixelOffset(R.dimen.dim10) * 2) / 3;
                break;
        }

        // A fresh grid adapter is made on every bind, given the cell width, post id, row position
        // and issecret value.
        CatHomeGVAdapter gvAdapter = new CatHomeGVAdapter(mContext, item.getShowFieldPic(), gvWidth, item.getId(), position, item.getIssecret());
        gv_dongtai.setAdapter(gvAdapter);
        // The column count is the picture count capped at three, so five pictures give three
        // columns and two give two.
        gv_dongtai.setNumColumns(Math.min(caiType, 3));

        tv_comment_num.setText(item.getCommentcount());
        tv_zan_num.setText(item.getPraisecount());

        // Only "1" marks the post as liked; any other value shows the default icon.
        if ("1".equals(item.getIspraise())) {
            iv_zan.setBackgroundResource(R.drawable.btn_zan);
        } else {
            iv_zan.setBackgroundResource(R.drawable.btn_zan_default);
        }

        // The tags carry the row position that onclick parses back into an int.
        ll_comment.setTag(position);
        ll_comment.setOnClickListener(onclick);
        ll_zan.setTag(position);
        ll_zan.setOnClickListener(onclick);

    }

    /**
     * Drops a leading zero from a two-character month, so "09" gives "9月" while "12" gives "12月".
     * Any other length is used unchanged before "月".
     */
    private String changeMonth(String m) {
        String month = "";
        if (m.length() == 2) {
            if ("0".equals(m.substring(0, 1).toString())) {
                month = m.substring(1, 2) + "月";
            } else {
                month = m + "月";
            }
        } else {
            month = m + "月";
        }
        return month;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold an integer position; every branch then passes v and that position
            // on unchanged, so only v distinguishes them.
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.gv_dongtai:
                    listener.onCustomerListener(v, p);
                    break;
                case R.id.ll_comment:
                    listener.onCustomerListener(v, p);
                    break;
                case R.id.ll_zan:
                    listener.onCustomerListener(v, p);
                    break;
                default:
                    break;
            }
        }
    };


    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
