/*
 * Binds MyHomeSaleModel items to item_select_good rows for a BaseQuickAdapter list. The image is
 * loaded through AccountShow, then the title, the price after a yuan sign and a five-star rating
 * are set. Items whose isgf is "1" show the tag view and always get a full "5.0" rating. Others
 * hide the tag and take their rating from AccountShow.calculateScore applied to the item's score.
 * initScore turns the rating string into one image per star by exact text match.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class SelectGoodAdapter extends BaseQuickAdapter<MyHomeSaleModel, BaseViewHolder> {


    /**
     * Every row is inflated from item_select_good, and the list is passed to BaseQuickAdapter as
     * given.
     */
    public SelectGoodAdapter(@Nullable List<MyHomeSaleModel> data) {
        super(R.layout.item_select_good, data);

    }

    /**
     * Called for each row being shown. Both branches set the tag visibility, and initScore sets
     * all five stars, so a recycled row keeps none of these from the item it showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyHomeSaleModel item, int postion) {
        ImageView iv_goods = helper.getView(R.id.iv_goods);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        TextView tv_price = helper.getView(R.id.tv_price);
        AccountShow.loadWebImageFull(mContext, iv_goods, item.getImage(),0);
        tv_goods_title.setText(item.getCommodity());
        // The price string is shown unformatted, e.g. "12.5" shows as "￥12.5".
        tv_goods_price.setText("￥" + item.getPrice());
        // A null isgf is not "1" and takes the else branch.
        if("1".equals(item.getIsgf())){
            tv_tag.setVisibility(View.VISIBLE);
            // isgf items skip calculateScore and always show five ic_score2 stars.
            initScore("5.0",helper);
        }else{
            tv_tag.setVisibility(View.GONE);
            tv_goods_title.setText(item.getCommodity());
            // The string calculateScore returns must match one of the forms initScore checks, or
            // all five stars show ic_score0.
            initScore(AccountShow.calculateScore(item.getScore()),helper);
        }
    }
    /**
     * 处理将1位或整数点后面的补0
     * @param price
     * @return
     */
    private String changeTwo(String price){
        // Null or empty input gives "0.00"; otherwise the text is parsed as a float and formatted
        // with two decimals, e.g. "3.5" gives "3.50" and "7" gives "7.00".
        String result="0.00";
        if(price!=null && !"".equals(price)){
            // Text that is not a number makes Float.valueOf throw NumberFormatException.
            float numbers = Float.valueOf(price);
            // The pattern forces at least one integer digit and exactly two decimals, so ".5"
            // gives "0.50"; extra decimals are rounded with DecimalFormat's default half-even
            // mode.
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(numbers);
        }
        return result;
    }
    /**
     * 根据评分显示评分数据
     *
     * @param score
     */
    private void initScore(String score,BaseViewHolder helper) {
        ImageView iv_type4_star1=helper.getView(R.id.iv_type4_star1);
        ImageView iv_type4_star2=helper.getView(R.id.iv_type4_star2);
        ImageView iv_type4_star3=helper.getView(R.id.iv_type4_star3);
        ImageView iv_type4_star4=helper.getView(R.id.iv_type4_star4);
        ImageView iv_type4_star5=helper.getView(R.id.iv_type4_star5);
        // Star i (1 to 5) gets ic_score2 when the score is at least i, ic_score1 when it equals i
        // minus 0.5, and ic_score0 otherwise. For "3.5", stars one to three get ic_score2, star
        // four gets ic_score1 and star five gets ic_score0. Whole numbers match with or without
        // ".0", halves only as "N.5".
        if ("0.0".equals(score) || "0".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("0.5".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("1.0".equals(score) || "1".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("1.5".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("2.0".equals(score) || "2".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("2.5".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("3".equals(score) || "3.0".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("3.5".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("4".equals(score) || "4.0".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("4.5".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score1);
        } else if ("5".equals(score) || "5.0".equals(score)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
        } else {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }
    }
}
