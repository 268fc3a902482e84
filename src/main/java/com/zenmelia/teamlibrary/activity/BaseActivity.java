/*
 * Base for the app's activities: onCreate registers the activity with the application's activity
 * manager, applies a saved or system locale, inflates the layout given to the constructor, builds
 * the image display options and then calls the subclass hooks getIntentData, findIds and initViews
 * in that order. Lifecycle overrides report resume and pause to the analytics and push SDKs, and
 * finish and onDestroy unregister the activity. Helpers cover starting activities with a
 * Serializable "data" extra, loading images through the shared ImageLoader, tinting the status
 * bar, reading and writing the stored user, a level-up popup, and showing or hiding the keyboard.
 */
package com.zenmelia.teamlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.R;
import com.zenmelia.teamlibrary.finals.LocaleSet;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.finals.ProjectConstant;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zenmelia.teamlibrary.utils.ToastUtil;
import com.zenmelia.teamlibrary.widgets.FragmentTitleBar;
import com.zenmelia.teamlibrary.widgets.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p/>
 * 作用：所有Activity扩展的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements ProjectConfig, ProjectConstant {
    /**
     * Window in milliseconds for the press-twice-to-exit check in onBackPressed; the same value is
     * passed as the toast duration.
     */
    private static int TIME_TO_WAIT = 3000; // 间隔时间 3秒
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastEventTime; // 触发时的时间
    /**
     * Level-up popup now shown, or null; showRankuppop replaces it on each call.
     */
    private PopupWindow pop_rank_up;//等级提升;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mImageOptions;
    protected LayoutInflater mLayoutInflater;
    /**
     * Layout passed to setContentView in onCreate; every constructor sets it.
     */
    protected int mLayoutResID = -1;
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    /**
     * Corner radius for loaded images; any value above 0 makes onCreate add a
     * RoundedBitmapDisplayer, while the default -1 keeps images unrounded.
     */
    protected int mLoadImageRadius = -1;

    public FragmentTitleBar mTitle;

    /**
     * When true, back presses go through the exit flow in onBackPressed instead of the normal back
     * behaviour.
     */
    protected boolean mNeedFinishApp = false;

    protected Locale mLocale;

    /**
     * Fields a constructor does not take keep their defaults: the stock loading image, no rounding
     * and normal back handling.
     */
    public BaseActivity(int layoutResID) {
        mLayoutResID = layoutResID;
    }

    public BaseActivity(int layoutResID, int defaultImageId) {
        mLayoutResID = layoutResID;
        mDefaultImageId = defaultImageId;
    }

    public BaseActivity(int layoutResID, boolean needFinishApp) {
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinishApp;
    }

    public BaseActivity(int layoutResID, boolean needFinishApp, int defaultImageId, int loadImageRadius) {
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinishApp;
        mDefaultImageId = defaultImageId;
        mLoadImageRadius = loadImageRadius;
    }

    /*
    * 初始化标题栏
    * @param titleId 标题的资源ID
    * */
    public void initTitle(int titleId) {
        // The bar is created on the first call; later calls only change the text of the same bar.
        if (mTitle == null) {
            mTitle = new FragmentTitleBar(this);
        }
        mTitle.setTitle(titleId);

    }
    /**
     * 初始化标题栏;string
     *
     * @param title 标题文字
     */
    public void initTitle(String title) {
        if (mTitle == null) {
            mTitle = new FragmentTitleBar(this);
        }

        mTitle.setTitle(title);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity is registered here on creation; finish() or onDestroy removes it again, so finishAll
        // and finishAllExt see only live activities.
        ApplicationEx.getInstance().getActivityManager().pushActivity(this);

        // readyForView runs before the layout is inflated, and the locale is applied before
        // setContentView so the layout's strings resolve in the chosen language.
        readyForView();
        getCurrLanguage();
        setContentView(mLayoutResID);
        // Both option sets show mDefaultImageId while loading, for an empty URI and on failure,
        // and cache in memory and on disk as RGB_565; they differ only in rounding, e.g. a radius
        // of 10 gives 10-pixel rounded corners.
        if (mLoadImageRadius > 0) {
            mImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(mDefaultImageId).resetViewBeforeLoading(true).showImageForEmptyUri(mDefaultImageId)
                    .showImageOnFail(mDefaultImageId).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(mLoadImageRadius))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            mImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(mDefaultImageId).resetViewBeforeLoading(true).showImageForEmptyUri(mDefaultImageId)
                    .showImageOnFail(mDefaultImageId).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Loader and options are ready before the hooks below, so getIntentData, findIds and
        // initViews can already call the image helpers.
        mImageLoader = ImageLoader.getInstance();
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getIntentData();
        findIds();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so the analytics and push SDKs see each period this
        // activity is in the foreground.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        ApplicationEx.getInstance().getActivityManager().popActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void finish() {
        ApplicationEx.getInstance().getActivityManager().popActivity(this);
        super.finish();
    }

    public void finishAllExt(Class<?> excpt) {
        ApplicationEx.getInstance().getActivityManager().popAllActivityExceptOne(excpt);
    }

    public void finishAll() {
        ApplicationEx.getInstance().getActivityManager().popAllActivity();
    }

    @Override
    public void onBackPressed() {
        // Example with exit flow on: a press at t=10000 ms is more than 3000 ms after 0, so it
        // toasts and stores 10000; a press at 11500 is 1500 ms later and exits; a press at 14000
        // instead would be 4000 ms later and toast again.
        if (!mNeedFinishApp) {
            super.onBackPressed();
        } else {
            long currentEventTime = System.currentTimeMillis();
            if ((currentEventTime - lastEventTime) > TIME_TO_WAIT) {
                ToastUtil.toastShow(this, R.string.tip_finishapp, TIME_TO_WAIT);
                lastEventTime = currentEventTime;
            } else {
                finish();
                // After finishing, the whole process is killed, so every other activity and all
                // work running in it ends too.
                android.os.Process.killProcess(android.os.Process.myPid());
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Short toast shown with the application context rather than this activity.
     */
    public void showToast(String text) {
        ToastUtil.toastShortShow(getApplication(), text);
    }

    public void showToast(int resId) {
        ToastUtil.toastShortShow(getApplication(), resId);
    }

    /**
     * Empty hook run in onCreate after the image loader is set up and before findIds; subclasses
     * override it to read extras such as "data".
     */
    public void getIntentData() {

    }

    /**
     * Empty hook run in onCreate before the locale is applied and before setContentView.
     */
    public void readyForView() {

    }

    /**
     * Called after getIntentData to look up views in the inflated layout; initViews runs right
     * after it.
     */
    public abstract void findIds();

    public abstract void initViews();

    /**
     * colorResource is a color string for Color.parseColor, such as "#RRGGBB"; a string it cannot
     * parse throws IllegalArgumentException. Each call builds a new tint manager.
     */
    public void initSystemBar(String colorResource) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor(colorResource));
    }

    /**
     * Here colorResource is a color resource ID, not a color value.
     */
    public void initSystemBar(int colorResource) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorResource);
    }

    public void initSystemBar(Drawable drawable) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(drawable);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * data must implement Serializable or the cast throws ClassCastException; it travels under the
     * "data" key and null adds no extra. The start uses a fade in and fade out transition.
     */
    public void startActivity(Class<?> clazz, Object data) {
        Intent intent = new Intent(BaseActivity.this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of clazz to the front of the task instead of
     * creating another one.
     */
    public void startActivityForNew(Class<?> clazz, Object data) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The result returns to onActivityResult with requestCode; data follows the same Serializable
     * "data" extra rule as startActivity.
     */
    public void startActivityForResult(Class<?> clazz, Object data, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }

        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * imagePath is relative and is appended to the inherited IMAGE_URL prefix; loadWebImageFull
     * takes an absolute URI instead.
     */
    public void loadWebImage(ImageView imageView, String imagePath) {
        mImageLoader.displayImage(IMAGE_URL + imagePath, imageView, mImageOptions);
    }

    public void loadWebImageFull(ImageView imageView, String imagePath) {
        mImageLoader.displayImage(imagePath, imageView, mImageOptions);
    }

    public void loadWebImageFull(ImageView imageView, String imagePath, DisplayImageOptions option) {
        mImageLoader.displayImage(imagePath, imageView, option);
    }

    public void loadLocImage(ImageView imageView, String imagePath) {
        mImageLoader.displayImage("file://" + imagePath, imageView, mImageOptions);
    }

    public void loadLocImage(ImageView imageView, String imagePath, DisplayImageOptions option) {
        mImageLoader.displayImage("file://" + imagePath, imageView, option);
    }

    public void loadWebImage(ImageView imageView, String imagePath,
                             DisplayImageOptions option) {
        mImageLoader.displayImage(IMAGE_URL + imagePath, imageView, option);
    }

    public void loadWebImage(ImageView imageView, String imagePath,
                             ImageLoadingListener listener) {
        mImageLoader.displayImage(IMAGE_URL + imagePath, imageView, mImageOptions, listener);
    }

    private void getCurrLanguage() {
        // A saved choice takes priority over the system setting; an empty value means none has
        // been saved yet.
        String lan = SPUtil.getString("key_locale");
        if (TextUtils.isEmpty(lan)) {
            mLocale = getResources().getConfiguration().locale;
            String currLan = mLocale.toString();
            // The system locale is kept only if its string starts with one of the three supported
            // locales' strings; anything else falls back to LocaleSet.DEFAULT.
            if (!(currLan.startsWith(LocaleSet.SIMPLE.toString())) && !(currLan.startsWith(LocaleSet.TRADITION.toString())) && !(currLan.startsWith(LocaleSet.ENGLISH.toString()))) {
                mLocale = LocaleSet.DEFAULT;
            }
        } else {
            // A saved value that matches neither English nor traditional Chinese is treated as
            // simplified Chinese, not as DEFAULT.
            if (lan.startsWith(LocaleSet.ENGLISH.toString())) {
                mLocale = LocaleSet.ENGLISH;
            } else if (lan.startsWith(LocaleSet.TRADITION.toString())) {
                mLocale = LocaleSet.TRADITION;
            } else {
                mLocale = LocaleSet.SIMPLE;
            }
        }
        // Saving the result means later activities take the saved-value branch, even when the
        // value first came from the system.
        SPUtil.saveString("key_locale", mLocale.toString());

        Configuration config = getResources().getConfiguration();
        // The resources are updated only when the string forms differ, so an unchanged locale
        // causes no update.
        if (!(config.locale.toString().equals(mLocale.toString()))) {
            config.locale = mLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

    }

    /**
     * May return null when no user is stored; showRankuppop checks for that.
     */
    public UserModel getNowUser() {
        return (UserModel) SPUtil.getObjectFromShare("key_userinfo");
    }

    /**
     * Returns the same object it was given, so the call can be chained.
     */
    public UserModel setNowUser(UserModel user){
        SPUtil.saveObjectToShare("key_userinfo",user);
        return user;
    }

    /**
     * 等级提升;
     *
     */
    public void showRankuppop(String lv) {
        View v = LayoutInflater.from(this).inflate(R.layout.dia_rank_up, null);

        // The stored user's level is updated before the popup appears; if no user is stored, the
        // popup still shows.
        UserModel temtUser=getNowUser();
        if (temtUser!=null){
            temtUser.setScorelevel(lv);
            setNowUser(temtUser);
        }


        // The popup is built and its level text filled from the view inflated above; a later call
        // drops the old popup and builds it again for the new level.
        if (pop_rank_up == null) {

            TextView tv_rank = (TextView) v.findViewById(R.id.tv_rank);
            TextView tv_rank_content = (TextView) v.findViewById(R.id.tv_rank_content);
            TextView tv_rank_title = (TextView) v.findViewById(R.id.tv_rank_title);
            tv_rank_title.setText("等级提升");
            tv_rank_content.setText("经过数月努力铲屎，你被主子封为");
            // lv "0" to "3" map to LV1 to LV4 with their colors; any other value leaves tv_rank
            // with the layout's own text, and a null lv throws NullPointerException in the switch.
            switch (lv){
                case "0":
                    tv_rank.setText("LV1 . 云养猫");
                    tv_rank.setTextColor(Color.parseColor("#249a41"));
                    break;
                case "1":
                    tv_rank.setText("LV2 . 塑料铲子");
                    tv_rank.setTextColor(Color.parseColor("#fdb494"));
                    break;
                case "2":
                    tv_rank.setText("LV3 . 铁铲子");
                    tv_rank.setTextColor(Color.parseColor("#3174f1"));
                    break;
                case "3":
                    tv_rank.setText("LV4 . 金铲子");
                    tv_rank.setTextColor(Color.parseColor("#fbb002"));
                    break;


            }
            ImageView iv_rank_close = (ImageView) v.findViewById(R.id.iv_rank_close);
            iv_rank_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pop_rank_up.dismiss();
                }
            });
            // Sized to the full device width and height, so the popup covers the screen.
            pop_rank_up = new PopupWindow(v, ApplicationEx.getInstance()
                    .getDeviceWidth(), ApplicationEx.getInstance()
                    .getDeviceHeight());
            // 允许点击弹窗外部.
            pop_rank_up.setOutsideTouchable(true);
            // 设置背景图.
            pop_rank_up.setBackgroundDrawable(new BitmapDrawable());
            // Dims this activity's window while the popup shows; the dismiss listener below
            // restores full opacity, also when a later call replaces the popup.
            backgroundAlpha(0.5f);
            pop_rank_up.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 重写onDismiss方法
                public void onDismiss() {
                    // 当改变弹窗消失时的背景色
                    backgroundAlpha(1.0f);
                }
            });
            pop_rank_up.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // Dismissing fires the listener that resets alpha; with pop_rank_up now null, the
            // recursive call takes the first branch, so it recurses only once.
            pop_rank_up.dismiss();
            pop_rank_up = null;
            showRankuppop(lv);
        }

    }
    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Applies to this activity's whole window, e.g. 0.5f shows it at half opacity.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * 隐藏键盘;
     * @param context
     */
    public void hideRJP(Context context) {
        // Only hide when a view has focus:
        InputMethodManager im=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context is cast to BaseActivity, so any other Context throws ClassCastException;
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        if (im != null&&((BaseActivity)context).getCurrentFocus()!=null&&((BaseActivity)context).getCurrentFocus().getWindowToken()!=null) {
            im.hideSoftInputFromWindow(((BaseActivity)context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开键盘;
     */
    public void openKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This toggles, so when the keyboard is already showing the call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
