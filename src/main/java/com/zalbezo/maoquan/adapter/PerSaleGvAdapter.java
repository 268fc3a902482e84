/*
 * Binds sale items into grid cells, each with a square product image, a price with two decimals,
 * the item text and five rating stars. convert runs on every bind: it sizes the image from half
 * the device width, loads the picture through AccountShow, formats the price with changeTwo, then
 * picks a rating string for initScore, which paints the five star views. Items whose isgf is "1"
 * show the tag view, get padded text and always five full stars. For other items the public
 * isScore flag, set through isScore(boolean), picks the score field or the grade field for the
 * stars.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class PerSaleGvAdapter extends BaseQuickAdapter<MyHomeSaleModel, BaseViewHolder> {
    /**
     * Read on every bind, so a change affects only cells bound afterwards; cells already on screen
     * keep their stars until they are rebound. Items whose isgf is "1" ignore it.
     */
    public boolean isScore=false;
    public PerSaleGvAdapter(@Nullable List<MyHomeSaleModel> data) {
        super(R.layout.item_gv_my_home_sale, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyHomeSaleModel item, int position) {
        LinearLayout llItemHomeSale= helper.getView(R.id.ll_item_home_sale);
        LinearLayout llBuff= helper.getView(R.id.ll_buff);

        ImageView iv_sale_img= helper.getView(R.id.iv_sale_img);
        TextView tv_tag= helper.getView(R.id.tv_tag);
        TextView tv_sale_content= helper.getView(R.id.tv_sale_content);
        TextView tvBs = helper.getView(R.id.tv_bs);
        TextView tv_price= helper.getView(R.id.tv_price);

        //商品栏位的宽高
        int itemWidth = (int) (ApplicationEx.getInstance().getDeviceWidth()/2 - mContext.getResources().getDimension(R.dimen.dim6)
                - mContext.getResources().getDimension(R.dimen.dim2));
        // Width and height get the same value, so the image is square. The value is half the
        // device width minus the dim6 and dim2 dimensions, which getDimension returns in pixels as
        // floats. The int cast drops any fraction after the subtraction.
        iv_sale_img.getLayoutParams().width=itemWidth;
        iv_sale_img.getLayoutParams().height=itemWidth;
        AccountShow.loadWebImage(mContext,iv_sale_img,item.getImage(),0);
        // changeTwo turns a null or empty price into "0.00" rather than leaving the text blank.
        tv_price.setText(changeTwo(item.getPrice()));
        //先判断是否为猫圈官方(1为猫圈官方)
        if("1".equals(item.getIsgf())){
            tv_tag.setVisibility(View.VISIBLE);
            // The six leading spaces are added only in this branch. Both branches overwrite the
            // text and the tag visibility, because a reused cell would otherwise keep them from
            // the item it showed before.
            tv_sale_content.setText("      "+item.getCommodity());
            //评分全给5分
            initScore("5.0",helper);
        }else {
            tv_tag.setVisibility(View.GONE);
            tv_sale_content.setText(item.getCommodity());
            //按isScore选择评分字段
            if(isScore){
                // The string from calculateScore goes to initScore unchanged, so it must match one
                // of initScore's exact values, or the cell shows five empty stars.
                initScore(AccountShow.calculateScore(item.getScore()),helper);
            }else {
                initScore(AccountShow.calculateScore(item.getGrade()),helper);
            }
        }
    }

    /**
     * Only stores the flag and redraws nothing, so the caller decides when the grid is rebound.
     */
    public void isScore(boolean score){
        isScore=score;
    }

    /**
     * Formats a price string with exactly two decimals: "12.5" gives "12.50", "3" gives "3.00",
     * and null or "" gives "0.00". The value is parsed as a float, so a string that Float.valueOf
     * cannot parse throws NumberFormatException out of convert.
     */
    private String changeTwo(String value){
        String dd="0.00";
        if(value!=null && !"".equals(value)){
            float vv=Float.valueOf(value);
            //保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");
            dd=df.format(vv);
        }
        return dd;
    }

    /**
     * 计算评分
     */
    private void initScore(String score, BaseViewHolder helper){
        // Matches the score as an exact string, not as a number. Each whole point turns one more
        // star to ic_score2, a trailing .5 turns the next star to ic_score1, and the rest get
        // ic_score0. For "3.5", stars one to three get ic_score2, star four ic_score1 and star
        // five ic_score0.
        ImageView iv_type4_star1=helper.getView(R.id.iv_type4_star1);
        ImageView iv_type4_star2=helper.getView(R.id.iv_type4_star2);
        ImageView iv_type4_star3=helper.getView(R.id.iv_type4_star3);
        ImageView iv_type4_star4=helper.getView(R.id.iv_type4_star4);
        ImageView iv_type4_star5=helper.getView(R.id.iv_type4_star5);

        // Every branch sets all five stars, because a reused cell would otherwise keep star images
        // from its earlier item.
        if("0.0".equals(score) || "0".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("0.5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("1.0".equals(score) || "1".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("1.5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("2.0".equals(score) || "2".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("2.5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("3.0".equals(score) || "3".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("3.5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("4.0".equals(score) || "4".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }else if("4.5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score1);
        }else if("5.0".equals(score) || "5".equals(score)){
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
        }else {
            // Null and unmatched forms such as "3.50" or "3.2" land here and show five ic_score0
            // stars, the same as a zero score.
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }
    }
}
