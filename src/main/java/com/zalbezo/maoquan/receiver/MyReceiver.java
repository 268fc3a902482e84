/*
 * Handles JPush broadcasts: registration IDs and connection changes are only logged, and when the
 * user opens a notification its JSON extras are parsed into a JPushObj whose type picks a target
 * screen. Before choosing, it looks up the foreground activity through ZYApplication's activity
 * manager. If that screen is already the target, it asks the app-wide UpdataUI to refresh with a
 * per-type code; otherwise it packs extras for the new screen. The chosen intent is then started
 * from the receiver's context, and for type 11 a rank-up popup may follow on the current activity.
 */
package com.zalbezo.maoquan.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.cat.CatThingsActivity;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.message.MessageActivity;
import com.zalbezo.maoquan.activity.user.CouponActivity;
import com.zalbezo.maoquan.activity.user.MyWalletActivity;
import com.zalbezo.maoquan.activity.user.OrderActivity;
import com.zalbezo.maoquan.model.JPushObj;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
    /**
     * One tag for every log line here, so all receiver output can be filtered together.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logging runs before any action check, so printBundle walks the extras of every broadcast
        // this receiver gets.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The ID is only logged; nothing here stores it or sends it on.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            // Starts as an empty object, so a JsonSyntaxException leaves info non-null and the
            // type check below decides; Gson itself returns null when the extras string is null,
            // which the null check below catches.
            JPushObj info = new JPushObj();
            try {
                Gson mGson = new Gson();
                info = mGson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JPushObj.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (info != null) {
                // A missing type ends handling before the switch, which would throw on a null
                // String; no screen is opened.
                if (info.getType() == null) {
                    return;
                } else {
                    Intent i = null;
                    String currentName = "";
                    // currentName stays empty unless every link down to the foreground activity
                    // exists; an empty name later means no screen is in front, so for example type
                    // 11 then opens HomeMActivity.
                    if (ZYApplication.getInstance() != null) {
                        if (ZYApplication.getInstance().getActivityManager() != null) {
                            if (ZYApplication.getInstance().getActivityManager().currentActivity() != null) {

                                if (ZYApplication.getInstance().getActivityManager().currentActivity().getClass() != null) {
                                    // Assumes the foreground activity is a BaseActivity; when
                                    // getNowUser returns null the tap is dropped and no screen is
                                    // opened.
                                    if (((BaseActivity) ZYApplication.getInstance().getActivityManager().currentActivity()).getNowUser() == null) {
                                        return;
                                    }
                                    // Fully qualified name, matched against each target's
                                    // Class.getName() below to tell whether that target is already
                                    // in front.
                                    currentName = ZYApplication.getInstance().getActivityManager().currentActivity().getClass().getName().toString();
                                }

                            }
                        }
                    }
                    // Shared by cases 2 and 3 to pass the isBuyer flag as the serializable data
                    // extra.
                    HashMap<String, Object> map = new HashMap<>();
                    switch (info.getType()) {
                        case "1":
                        case "6":
                            // Types 1 and 6 both open MessageActivity; when another screen is in
                            // front every tracked activity is popped first, while an already open
                            // MessageActivity is only relaunched below.
                            i = new Intent(context, MessageActivity.class);
                            if (!currentName.equals(MessageActivity.class.getName())) {
                                ZYApplication.getInstance().getActivityManager().popAllActivity();
                            }
                            break;
                        case "2":
                            // i is set before the check, so even when OrderActivity is in front
                            // and gets doUpdate(1, "") the intent is still started below, just
                            // without the data extra; for example type 2 arriving while
                            // HomeMActivity is in front opens OrderActivity with isBuyer true.
                            i = new Intent(context, OrderActivity.class);
                            if (currentName.equals(OrderActivity.class.getName())) {
                                UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                if (updataUI != null) {
                                    updataUI.doUpdate(1, "");
                                }
                            } else {
                                map.put("isBuyer", true);
                                i.putExtra("data", map);
                            }
                            break;
                        case "3":
                            // Same flow as type 2, but with refresh code 2 and isBuyer false.
                            i = new Intent(context, OrderActivity.class);
                            if (currentName.equals(OrderActivity.class.getName())) {
                                UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                if (updataUI != null) {
                                    updataUI.doUpdate(2, "");
                                }
                            } else {
                                map.put("isBuyer", false);
                                i.putExtra("data", map);
                            }
                            break;
                        case "4":
                            // CouponActivity gets no extras; when it is already in front it is
                            // refreshed with code 4 and then relaunched.
                            i = new Intent(context, CouponActivity.class);
                            if (currentName.equals(CouponActivity.class.getName())) {
                                UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                if (updataUI != null) {
                                    updataUI.doUpdate(4, "");
                                }
                            }
                            break;
                        case "5":
                            // The wallet screen follows the coupon pattern, with refresh code 5.
                            i = new Intent(context, MyWalletActivity.class);
                            if (currentName.equals(MyWalletActivity.class.getName())) {
                                UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                if (updataUI != null) {
                                    updataUI.doUpdate(5, "");
                                }
                            }
                            break;
                        case "7":
                            i = new Intent(context, CatThingsDetailActivity.class);
                            // catStoryType "1" targets the detail screen with Id, catStoryType
                            // and zanItem -1 (no list row). Any other value targets the list
                            // screen and replaces the intent built above. Both refreshes pass
                            // info.getId().
                            if (info.getCatStoryType().equals("1")) {
                                // A type 7 push must carry catStoryType, since equals is called on
                                // it directly.
                                if (currentName.equals(CatThingsDetailActivity.class.getName())) {
                                    UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                    if (updataUI != null) {
                                        updataUI.doUpdate(7, info.getId());
                                    }
                                } else {
                                    HashMap<String, Object> map11 = new HashMap<>();
                                    map11.put("Id", info.getId());
                                    map11.put("catStoryType", info.getCatStoryType());
                                    map11.put("zanItem", -1);
                                    i.putExtra("data", map11);
                                }
                            } else {
                                i = new Intent(context, CatThingsActivity.class);
                                if (currentName.equals(CatThingsActivity.class.getName())) {
                                    UpdataUI updataUI = ZYApplication.getInstance().getUpdataUI();
                                    if (updataUI != null) {
                                        updataUI.doUpdate(7, info.getId());
                                    }
                                }
                            }
                            break;
                        case "11":
                            // With no screen in front, HomeMActivity receives the score level as a
                            // String data extra; otherwise the current activity's own class is
                            // relaunched and the level is shown by the popup below instead.
                            if (TextUtils.isEmpty(currentName)) {
                                i = new Intent(context, HomeMActivity.class);
                                i.putExtra("data", info.getScorelevel());
                            } else {
                                i = new Intent(context, ZYApplication.getInstance().getActivityManager().currentActivity().getClass());
                            }
                            break;
                    }
                    // unknown push types have no target screen
                    if (i == null) {
                        return;
                    }
                    // NEW_TASK is required because the receiver's context is not an Activity;
                    // CLEAR_TOP reuses an existing instance of the target and finishes the
                    // activities above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                    // The popup needs both a level and a screen that was in front at lookup time;
                    // in the case with no screen in front, the level went to HomeMActivity as an
                    // extra instead.
                    if (info.getType().equals("11")) {
                        if (!TextUtils.isEmpty(info.getScorelevel())) {
                            if (!TextUtils.isEmpty(currentName)) {
                                // The foreground activity is looked up again here, after
                                // startActivity, and cast to BaseActivity as before.
                                Activity activity = ZYApplication.getInstance().getActivityManager().currentActivity();
                                ((BaseActivity) activity).showRankuppop(info.getScorelevel());
                            }
                        }
                    }
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Actions not matched by any branch above are only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 打印所有的 intent extra 数据
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Iterates keySet directly, so the bundle must not be null here.
        for (String key : bundle.keySet()) {
            // Each entry is read with the getter for its stored type, because Bundle.getString
            // returns null for a value that is not a String; a notification id of 5 prints as
            // value:5 instead of value:null.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Every entry starts with a newline, so an empty bundle yields an empty string.
        return sb.toString();
    }
}
