/*
 * Binds feed rows of cat posts, switching each row between a free-text layout with an optional
 * picture (type "2") and a card with title, summary and background image. Rows whose author is the
 * current user get a delete icon, and isNeedShwo decides whether that user sees the delete and
 * story buttons or the share button. Most taps are tagged with the row position and routed through
 * one shared handler to the OnCustomListener. The more control expands text in place, and
 * setWebUrl appends an optional title as a link that must be confirmed before it opens.
 */
package com.zalbezo.maoquan.adapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class CatLifeAdapter extends BaseQuickAdapter<CatTingsModel, BaseViewHolder> {


    private OnCustomListener listener;
    private BaseActivity baseActivity;
    /**
     * Starts false, so until setNeedShwo(true) is called the owner's rows show share like everyone
     * else's.
     */
    private boolean isNeedShwo=false;

    public CatLifeAdapter(BaseActivity context, @Nullable List data) {
        super(R.layout.item_maoquan_read, data);
        this.baseActivity = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CatTingsModel item, final int position) {
        RelativeLayout rl_head_img = helper.getView(R.id.rl_head_img);
        ImageView iv_read_headimg = helper.getView(R.id.iv_read_headimg);

        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_numbers = helper.getView(R.id.tv_numbers);
        ImageView iv_share = helper.getView(R.id.iv_share);
        ImageView iv_cat_story = helper.getView(R.id.iv_cat_story);
        RelativeLayout rl_normal = helper.getView(R.id.rl_normal);
        ImageView iv_read_bg = helper.getView(R.id.iv_read_bg);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        final TextView tv_fabu_content = helper.getView(R.id.tv_fabu_content);
        final LinearLayout ll_more = helper.getView(R.id.ll_more);
        ImageView iv_gb_img_show = helper.getView(R.id.iv_gb_img_show);
        RelativeLayout iv_gb_img = helper.getView(R.id.iv_gb_img);
        RelativeLayout rl_read_report = helper.getView(R.id.rl_read_report);
        ImageView iv_read_report = helper.getView(R.id.iv_read_report);

        LinearLayout ll_comment = helper.getView(R.id.ll_comment);
        LinearLayout ll_zan = helper.getView(R.id.ll_zan);
        ImageView view = helper.getView(R.id.iv_comment);
        ImageView iv_zan = helper.getView(R.id.iv_zan);
        TextView tv_comment_num = helper.getView(R.id.tv_comment_num);
        TextView tv_zan_num = helper.getView(R.id.tv_zan_num);
        AccountShow.loadRoundWebImageFull(mContext, iv_read_headimg,
                item.getHeadimg(), 0);
        tv_name.setText(item.getNickname());
        tv_numbers.setText("发布");

        // Compares the post's author id with the logged-in user held by the host activity.
        if (item.getUserid().equals(baseActivity.getNowUser().getUserid())) {
            // The report icon is reset in both branches because a recycled row keeps whatever
            // drawable the previous binding set.
            iv_read_report.setImageResource(R.drawable.ic_detail_delete);
            if(isNeedShwo){
                rl_read_report.setVisibility(View.VISIBLE);
                iv_cat_story.setVisibility(View.VISIBLE);
                iv_share.setVisibility(View.GONE);
            }else{
                rl_read_report.setVisibility(View.GONE);
                iv_cat_story.setVisibility(View.GONE);
                iv_share.setVisibility(View.VISIBLE);
            }
        } else {
            rl_read_report.setVisibility(View.GONE);
            iv_cat_story.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
            iv_read_report.setImageResource(R.drawable.ic_read_report);
        }


        // Rows whose type is "2" hide the card and use the body text, more control and picture
        // block instead.
        if (!TextUtils.isEmpty(item.getType()) && "2".equals(item.getType())) {
            rl_normal.setVisibility(View.GONE);
            tv_fabu_content.setVisibility(View.VISIBLE);
            iv_gb_img.setVisibility(View.VISIBLE);
            // With no picture URL the picture block is hidden again right after being shown, so
            // only rows that have a picture show it.
            if (TextUtils.isEmpty(item.getPicurl())) {
                iv_gb_img.setVisibility(View.GONE);
            } else {
                AccountShow.loadWebImageFull(mContext, iv_gb_img_show,
                        item.getPicurl(), 0);
            }
            // Posted so it runs after layout, when getLineCount reflects the bound text; read
            // during binding it can still be 0. Text longer than five lines is clipped to five and
            // the more control is shown, unless the model is already marked as expanded.
            tv_fabu_content.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tv_fabu_content.getLineCount();
                    if (lineCount > 5 && !item.isExtend()) {
                        ll_more.setVisibility(View.VISIBLE);
                        tv_fabu_content.setMaxLines(5);
                    } else {
                        ll_more.setVisibility(View.GONE);
                        tv_fabu_content.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            });

            // Sets the text now; the posted check above reads its line count later.
            setWebUrl(item, tv_fabu_content);
        } else {
            // Card rows hide every text-post view explicitly because the holder may have been
            // bound to a type "2" row before.
            rl_normal.setVisibility(View.VISIBLE);
            tv_fabu_content.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
            iv_gb_img.setVisibility(View.GONE);

            tv_title.setText(item.getTitle());
            tv_content.setText(item.getContent());

            // The background prefers the story header image, then the picture URL.
            if (!TextUtils.isEmpty(item.getCatstoryheadimg())) {
                AccountShow.loadNoCropWebImage(mContext, iv_read_bg, item.getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
            } else if (!TextUtils.isEmpty(item.getPicurl())) {
                AccountShow.loadNoCropWebImage(mContext, iv_read_bg, item.getPicurl(), R.drawable.bg_cat_detail_info);
            } else {
                AccountShow.loadNoCropWebImage(mContext, iv_read_bg, item.getPicurl(), R.drawable.bg_cat_detail_info);
            }

        }

        // The praise icon is filled only when ispraise is "1"; any other value, null included,
        // shows the default icon.
        if ("1".equals(item.getIspraise())) {
            iv_zan.setImageBitmap(BitmapFactory
                    .decodeResource(mContext.getResources(),
                            R.drawable.btn_zan));
        } else {
            iv_zan.setImageBitmap(BitmapFactory
                    .decodeResource(mContext.getResources(),
                            R.drawable.btn_zan_default));
        }
        tv_zan_num.setText(item.getPraisecount());
        tv_comment_num.setText(item.getCommentcount());


        // Each clickable view stores its row position as a tag, which onclick reads back because
        // one listener instance serves every row and cannot otherwise tell which row was tapped.
        rl_head_img.setOnClickListener(onclick);
        rl_head_img.setTag(position);

        iv_share.setTag(position);
        iv_share.setOnClickListener(onclick);

        iv_cat_story.setTag(position);
        iv_cat_story.setOnClickListener(onclick);

        ll_more.setTag(position);
        // Expansion is handled here rather than by the listener. It removes the line limit and
        // sets extend on the model, so the posted check keeps the row expanded when it is bound
        // again. Calling setWebUrl again reapplies the text and link spans.
        ll_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_more.setVisibility(View.GONE);
                tv_fabu_content.setMaxLines(Integer.MAX_VALUE);
                item.setExtend(true);
                setWebUrl(item, tv_fabu_content);
            }
        });

        iv_gb_img.setTag(position);
        iv_gb_img.setOnClickListener(onclick);

        rl_read_report.setTag(position);
        rl_read_report.setOnClickListener(onclick);

        ll_comment.setOnClickListener(onclick);
        ll_comment.setTag(position);

        ll_zan.setOnClickListener(onclick);
        ll_zan.setTag(position);
    }

    /**
     * Shows the content alone when there is no title. Otherwise it appends a newline and the title
     * and makes that tail a blue link: for content "Hi" and title "Go", ss is "Hi\nGo" (length 5)
     * and both spans cover indexes 2 to 5, the newline plus the title. Tapping the link asks for
     * confirmation and then opens getLinkurl with ACTION_VIEW, not the title text.
     */
    private void setWebUrl(final CatTingsModel item, TextView tv_fabu_content) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            SpannableString ss = new SpannableString(item.getContent()
                    + "\n" + item.getTitle());
            ss.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            DialogUtil
                                    .getAlertDialog(
                                            baseActivity,
                                            "",
                                            "确认访问外部链接？",
                                            "是",
                                            "否",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri
                                                            .parse(item.getLinkurl());
                                                    intent.setData(content_url);
                                                    // If no installed app can handle the parsed URL,
                                                    // startActivity throws ActivityNotFoundException and
                                                    // a toast is shown instead of the app crashing.
                                                    try {
                                                        baseActivity.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        baseActivity.showToast("非法链接");
                                                    }
                                                }
                                            }).show();

                        }
                    }, item.getContent().length(), ss.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#6d94b6")),
                    item.getContent().length(), ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_fabu_content.setText(ss);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
            // link would be coloured but would not respond.
            tv_fabu_content.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else {
            tv_fabu_content.setText(item.getContent());
        }
    }

    public OnCustomListener getListener() {
        return listener;
    }

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }

    // Controls whether the owner's report and story buttons are shown instead of share
    public void setNeedShwo(boolean isNeedShwo) {
        this.isNeedShwo = isNeedShwo;
    }

    /**
     * Shared handler for the tagged views of every row. It parses the position from the tag and
     * forwards the view and position to the listener, which tells the actions apart by view id.
     * With no listener set, these taps do nothing.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {

                case R.id.rl_head_img:
                case R.id.iv_cat_story:
                case R.id.iv_share:
                case R.id.iv_gb_img:
                case R.id.rl_read_report:
                case R.id.ll_comment:
                case R.id.ll_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;


            }
        }

    };

}
