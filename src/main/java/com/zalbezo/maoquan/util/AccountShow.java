/*
 * Static helpers for putting user and content data into views. They map account-type codes to a
 * tag label and background, integral scores to rank icons, level strings and progress fractions,
 * and timestamps to relative day labels. They also format numeric strings, look up area ids, and
 * start Glide image loads with a placeholder chosen from an int argument. The class has no fields:
 * getCityId reads lists held statically on ZYApplication, and isHaveGood reads the current user
 * from a BaseActivity. Most numeric helpers turn null or empty input into a default, but let
 * Double.valueOf, Float.valueOf or Integer.valueOf throw on other non-numeric text.
 */
package com.zalbezo.maoquan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.widgets.GlideRoundTransform;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountShow {

    //显示用户类型
    public static void showAcountType(String acountType, TextView tv_tag_name) {

        // The constant is on the left of equals, so a null code does not throw. Null and any value
        // outside "1" to "6" fall through to the last label and color.
        if ("1".equals(acountType)) {
            tv_tag_name.setText("繁育商");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("2".equals(acountType)) {
            tv_tag_name.setText("官方");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("3".equals(acountType)) {
            tv_tag_name.setText("宠物医院");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee38af28"));
        } else if ("4".equals(acountType)) {
            tv_tag_name.setText("猫咖");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee652f17"));
        } else if ("5".equals(acountType)) {
            tv_tag_name.setText("设计师");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("6".equals(acountType)) {
            tv_tag_name.setText("医生");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee1680da"));
        } else {
            tv_tag_name.setText("猫奴");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eef8869b"));
        }

    }

    //显示用户类型
    public static void showAcountTypeWhite(String acountType, TextView tv_tag_name) {

        // Only this variant forces the text color; its label and background branches are the same
        // as in showAcountType.
        tv_tag_name.setTextColor(Color.parseColor("#ffffff"));
        if ("1".equals(acountType)) {
            tv_tag_name.setText("繁育商");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("2".equals(acountType)) {
            tv_tag_name.setText("官方");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("3".equals(acountType)) {
            tv_tag_name.setText("宠物医院");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee38af28"));
        } else if ("4".equals(acountType)) {
            tv_tag_name.setText("猫咖");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee652f17"));
        } else if ("5".equals(acountType)) {
            tv_tag_name.setText("设计师");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eeff7e01"));
        } else if ("6".equals(acountType)) {
            tv_tag_name.setText("医生");
            tv_tag_name.setBackgroundColor(Color.parseColor("#ee1680da"));
        } else {
            tv_tag_name.setText("猫奴");
            tv_tag_name.setBackgroundColor(Color.parseColor("#eef8869b"));
        }
    }

    //显示用户类型
    public static void showAcountTypeNoColor(String acountType, TextView tv_tag_name) {

        // Sets the same labels as showAcountType but leaves the view's background and text color
        // as they are.
        if ("1".equals(acountType)) {
            tv_tag_name.setText("繁育商");
        } else if ("2".equals(acountType)) {
            tv_tag_name.setText("官方");
        } else if ("3".equals(acountType)) {
            tv_tag_name.setText("宠物医院");
        } else if ("4".equals(acountType)) {
            tv_tag_name.setText("猫咖");
        } else if ("5".equals(acountType)) {
            tv_tag_name.setText("设计师");
        } else if ("6".equals(acountType)) {
            tv_tag_name.setText("医生");
        } else {
            tv_tag_name.setText("猫奴");
        }
    }

    //显示用户积分等级
    public static void showScoreLevel(String integral, ImageView iv_integral_tag) {
        // Null or empty input shows the lowest rank icon instead of being parsed.
        if (integral == null || "".equals(integral)) {
            iv_integral_tag.setImageResource(R.drawable.ic_rank1);
        } else {

            //积分
            double socere = Double.valueOf(integral);
            //积分转等级
            if (socere <= 1500) {
                // Each band includes its upper bound: 1500 still gives rank1 and 1500.5 gives
                // rank2. Every score above 4500 gets rank4, and zero or negative scores get rank1.
                iv_integral_tag.setImageResource(R.drawable.ic_rank1);
                Log.i("user_getScore1", socere + "");

            } else if (socere <= 3000) {
                iv_integral_tag.setImageResource(R.drawable.ic_rank2);
                Log.i("user_getScore2", socere + "");
            } else if (socere <= 4500) {
                iv_integral_tag.setImageResource(R.drawable.ic_rank3);
                Log.i("user_getScore3", socere + "");
            } else {
                iv_integral_tag.setImageResource(R.drawable.ic_rank4);
                Log.i("user_getScore4", socere + "");
            }

        }

    }

    //积分是否达到5000
    public static boolean getScore(String integral) {
        boolean getd;
        if (integral == null || "".equals(integral)) {
            getd = false;
        } else {

            //积分
            double socere = Double.valueOf(integral);
            // The threshold is inclusive, so 4999.9 gives false and 5000 gives true.
            if (socere < 5000) {
                getd = false;
            } else {
                getd = true;
            }
        }
        return getd;
    }

    //显示用户等级
    public static String showUserLevel(String integral) {
        String getd;
        if (integral == null || "".equals(integral)) {
            // Empty input yields the string "1", while parsed input yields a double's text, as
            // traced below.
            getd = "1";
        } else {

            //积分
            double socere = Double.valueOf(integral);
            // Math.ceil returns a double, so 2000 gives 2000/1500 = 1.33, then 2.0, and the method
            // returns "2.0". A score of 0 returns "0.0", and exactly 1500 returns "1.0".
            getd = "" + Math.ceil(socere / 1500);

        }
        return getd;
    }

    /**
     * 计算比例
     *
     * @param score     当前积分
     * @param min_score 本级最低分
     * @param max_score 下级最低分
     */
    public static double computeScore(String score, String min_score, String max_score) {

        double score_d;
        double min_d;
        double max_d;

        // Each of the three strings is parsed on its own; an empty one counts as 0.
        if (TextUtils.isEmpty(score)) {
            score_d = 0;
        } else {
            score_d = Double.valueOf(score);
        }
        if (TextUtils.isEmpty(min_score)) {
            min_d = 0;
        } else {
            min_d = Double.valueOf(min_score);
        }

        if (TextUtils.isEmpty(max_score)) {
            max_d = 0;
        } else {
            max_d = Double.valueOf(max_score);
        }
        // Guards the division when both bounds are equal, including when both are empty, and
        // returns 0.0.
        if (max_d - min_d == 0) {
            return 0.0;
        } else {
            // Score 2000 with bounds 1500 and 3000 gives 500/1500 = 0.333. The result is not
            // clamped, so a score below min_d is negative and one above max_d exceeds 1.
            return (score_d - min_d) / (max_d - min_d);
        }

    }

    /**
     * 计算时间
     *
     * @param createTime 时间
     * @param textView   文本框
     */
    public static void showTime(String createTime, TextView textView) {
        // A null or empty time clears the view rather than leaving its old text.
        if (createTime == null || "".equals(createTime)) {
            textView.setText("");
        } else {
            String time;
            // Formatting the current time to a date and parsing it back gives today's midnight in
            // milliseconds.
            long now_time = DateUtil.getTimeMillis(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
            // createTime must be in yyyy-MM-dd HH:mm:ss form; it is cut to its own midnight the
            // same way, so the difference below is a whole number of days.
            long record_time = DateUtil.getTimeMillis(DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), "yyyy-MM-dd");


            // A record from today shows only its hour and minute.
            if (now_time == record_time) {
                time = DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 2) {
                // Integer division by one day's milliseconds gives the day count. A count of 1
                // lands here, and so does a negative count from a record dated after today.
                time = "昨天";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 3) {
                // Counts 2 through 7 each map to their own fixed label in the branches that
                // follow.
                time = "2天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 4) {
                time = "3天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 5) {
                time = "4天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 6) {
                time = "5天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 7) {
                time = "6天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 8) {
                time = "7天前";
            } else {
                // Eight or more days back shows the date without a time.
                time = DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }

            textView.setText(time);
        }


    }

    /**
     * 计算时间
     *
     * @param createTime 时间
     */
    public static String getTime(String createTime) {
        // Runs the same day arithmetic as showTime and returns the text instead of setting it;
        // null or empty input returns "".
        String time = "";
        if (createTime == null || "".equals(createTime)) {
            time = "";
        } else {

            long now_time = DateUtil.getTimeMillis(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
            long record_time = DateUtil.getTimeMillis(DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), "yyyy-MM-dd");


            if (now_time == record_time) {
                time = DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 2) {
                time = "昨天";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 3) {
                time = "2天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 4) {
                time = "3天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 5) {
                time = "4天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 6) {
                time = "5天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 7) {
                time = "6天前";
            } else if (((now_time - record_time) / (24 * 60 * 60 * 1000)) < 8) {
                time = "7天前";
            } else {
                time = DateUtil.format(createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }

        }
        return time;


    }

    /**
     * 检测微信是否存在
     *
     * @return 是否存在
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only; the loop needs just each package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {

                // Returns on the first installed package whose name equals the fixed string.
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {

                    return true;

                }

            }

        }

        // Reached when the list is null or no name matched.
        return false;
    }


    /**
     * 判断是否是转让者
     *
     * @return 是否是
     */
    public static boolean isHaveGood(BaseActivity activity) {

        int lv;
        // A missing score level counts as level 0.
        if (activity.getNowUser().getScorelevel() == null || "".equals(activity.getNowUser().getScorelevel())) {
            lv = 0;
        } else {
            // Integer.valueOf throws on non-integer text, so a level such as "2.0" would not parse
            // here.
            lv = Integer.valueOf(activity.getNowUser().getScorelevel());
        }
        // A non-empty mobile and certificationstatus "1" are both required before level or account
        // type are checked.
        if (TextUtils.isEmpty(activity.getNowUser().getMobile()) ||
                !"1".equals(activity.getNowUser().getCertificationstatus())
                ) {
            return false;
        } else if (lv >= 3 || "1".equals(activity.getNowUser().getAccounttypestatus())) {
            // Either a level of 3 or more, or accounttypestatus "1", is enough once the first
            // checks pass.
            return true;
        } else {
            return false;
        }


    }

    /**
     * 保留两位小数
     *
     * @return 字符串
     */
    public static String saveTwo(String str) {
        String result;
        // Null or empty input is shown as "0.00" without parsing.
        if (str == null || "".equals(str)) {
            result = "0.00";
        } else {
            float f = Float.valueOf(str);
            // The pattern pads and rounds to two places: "5" gives "5.00" and "3.14159" gives
            // "3.14". DecimalFormat's default rounding mode is HALF_EVEN.
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(f);
        }

        return result;


    }

    /**
     * 四舍五入到0.5
     *
     * @return 字符串
     */
    public static String calculateScore(String str) {
        String result;
        if (str == null || "".equals(str)) {
            result = "0.0";
        } else {

            // Passing 2 rounds to the nearest half; the float is turned into text by string
            // concatenation.
            float f = getFloatRound(Double.valueOf(str), 2);
            result = "" + f;
        }

        return result;


    }

    //四舍五入
    public static float getFloatRound(double d, int num) {
        // Scales, rounds and scales back: with num 2, 3.7 gives 7.4, then 7, then 3.5, and 3.8
        // gives 7.6, then 8, then 4.0. The cast to int wraps if num * d exceeds the int range.
        int longt = (int) Math.round(num * d);
        return (float) longt / num;
    }


    /**
     * 加载网络图片
     */
    public static void loadWebImage(Context mActivity, ImageView imageView, String path, int ivId) {

        int defaultId = R.drawable.ic_loading_default;
        // An ivId of -1 uses a color resource as the placeholder, 0 keeps the default drawable,
        // and any other value is used as a resource id.
        if (ivId == -1) {

            defaultId = R.color.title_select_color;
        } else if (ivId == 0) {

        } else {

            defaultId = ivId;
        }

        // The same resource serves as both placeholder and error image. DiskCacheStrategy.ALL
        // caches the source data and the decoded result.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            // Glide is given the application context, so the request follows the application's
            // lifecycle, not an activity's. Any exception thrown while starting the load is caught
            // and ignored.
            Glide.with(mActivity.getApplicationContext())
                    .load(path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * 加载网络图片
     */
    public static void loadNoCropWebImage(Context mActivity, ImageView imageView, String path, int ivId) {

        int defaultId = R.drawable.ic_loading_default;
        if (ivId == -1) {

            defaultId = R.color.title_select_color;
        } else if (ivId == 0) {

        } else {

            defaultId = ivId;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            // Same request as loadWebImage without the cross-fade transition.
            Glide.with(mActivity.getApplicationContext())
                    .load(path)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * 加载网络图片
     */
    public static void loadWebImageFull(Context mActivity, ImageView imageView, String path, int ivId) {

        int defaultId = R.drawable.ic_loading_default;
        // Only 0 selects the default drawable; any other value, including -1, is passed straight
        // through as a resource id.
        if (ivId == 0) {


        } else {

            defaultId = ivId;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            Glide.with(mActivity.getApplicationContext())
                    .load(path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * 加载本地图片
     */
    public static void loadLocImageFull(Context mActivity, ImageView imageView, String path, int ivId) {

        int defaultId = R.drawable.ic_loading_default;
        if (ivId == 0) {


        } else {

            defaultId = ivId;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            // The File is built inside the try, so a null path ends in the catch block instead of
            // propagating.
            Glide.with(mActivity.getApplicationContext())
                    .load(new File(path))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * 加载圆形网络图片
     */
    public static void loadRoundWebImageFull(Context mActivity, ImageView imageView, String path, int ivId) {

        // Defaults to the head placeholder instead of the loading drawable.
        int defaultId = R.drawable.ic_head_default;
        if (ivId == 0) {


        } else {

            defaultId = ivId;
        }

        RequestOptions options = new RequestOptions();

        // circleCropTransform supplies the circular crop; placeholder, error and cache settings
        // are then added to it.
        options = RequestOptions.circleCropTransform()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        try {

            Glide.with(mActivity.getApplicationContext())
                    .load(path)
                    .apply(options)
                    .into(imageView);

        } catch (Exception e) {

        }

    }

    /**
     * 加载圆角网络图片
     */
    public static void loadRectWebImageFull(Context mActivity, ImageView imageView, String path, int ivId) {

        int defaultId = R.drawable.ic_head_default;
        if (ivId == 0) {


        } else {

            defaultId = ivId;
        }

        RequestOptions options = new RequestOptions();

        // GlideRoundTransform is built with the passed context, while the request itself uses the
        // application context.
        options = new RequestOptions()
                .transform(new GlideRoundTransform(mActivity))
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        try {

            Glide.with(mActivity.getApplicationContext())
                    .load(path)
                    .apply(options)
                    .into(imageView);

        } catch (Exception e) {

        }

    }

    /**
     * 获取省市id
     * 找不到时返回默认id
     *
     * @return 省id和市id
     */
    public static String[] getCityId(String province, String city) {

        // These default ids are returned when either name is empty, and each one stays in place if
        // its name is not found.
        String[] result = new String[]{"100000", "100100"};
        List<DDModel> tep_list;
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return result;
        }

        // Linear search for the first province with an exactly equal name.
        for (DDModel model : ZYApplication.province_list) {

            if (model.getAreaname().equals(province)) {
                result[0] = model.getAreaid();
                break;
            }

        }
        // The probe AreaObj carries only the province id. indexOf therefore finds the city group
        // through AreaObj's equality. If nothing matches, the index is -1 and get throws.
        AreaObj cy = new AreaObj();
        cy.setPid(result[0]);

        tep_list = new ArrayList<>();
        // The matched group's cities are copied into a new list before searching.
        tep_list.addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(cy)).getList());
        for (DDModel model : tep_list
                ) {
            // A city is matched only within the chosen province's list, so a city name under
            // another province keeps the default city id.
            if (model.getAreaname().equals(city)) {
                result[1] = model.getAreaid();
                break;
            }

        }


        return result;


    }

    /*
    * @return  获得状态栏的高度
    * */
    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            // The system status bar dimension id is read by reflection; any failure is caught and
            // the method returns -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            // The resource id found by reflection is resolved to a pixel size through the caller's
            // resources.
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
