/*
 * Builds two kinds of chooser. An instance wraps a PopupWindow that holds a title and a ListView
 * of PopCommentModel items. Tapping a row marks only that item as selected, redraws the list, and
 * then passes the tap to the listener from setCustomListener. showDialog and hideDialog open and
 * close that same window, so one instance can be shown many times. The static getAlertDialog
 * methods build single-choice AlertDialogs and share no state with instances.
 */
package com.zalbezo.maoquan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.PopCommentAdapter;
import com.zalbezo.maoquan.model.PopCommentModel;

import java.util.ArrayList;

/**
 * 选择对话框: a titled list shown at the bottom of the anchor's window, and single-choice alert dialogs
 */
public class DialogUtils {
    private final TextView anchor;
    private final PopupWindow popupWindow;
    /**
     * Read at tap time, so it may be set after construction or left null.
     */
    private OnCustomListener listener;

    public DialogUtils(Activity activity, final ArrayList<PopCommentModel> items, TextView anchor, String title) {
        this.anchor = anchor;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 12dp in pixels, e.g. 24 at density 2.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView tv_title = new TextView(activity);
        tv_title.setText(title);
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(pad, pad, pad, pad);
        content.addView(tv_title);
        ListView lv_items = new ListView(activity);
        final PopCommentAdapter adapter = new PopCommentAdapter(activity, items, 0);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Changes the caller's own items list, so after a tap exactly one item is selected
                // and the caller can read which.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSel(i == position);
                }
                adapter.notifyDataSetChanged();
                // Forwarded after the list is updated, so the listener already sees the new
                // selection.
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        lv_items.setAdapter(adapter);
        content.addView(lv_items);
        // Focusable, so the popup takes touches and the back key; the background and outside-touch
        // setting let a touch outside close it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void setCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // The anchor only supplies the window; the popup sits at the bottom of that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void hideDialog() {
        // Dismissing only when showing makes repeated calls harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 单选对话框: a tap goes to onItem
     */
    public static Dialog getAlertDialog(Context context, String title, String[] items, int checkedItem,
                                        DialogInterface.OnClickListener onItem) {
        // Tapping a single-choice row does not close the dialog, so onItem must dismiss it if one
        // tap should end the choice.
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, onItem).create();
    }

    /**
     * 单选对话框 with 确定/取消: a tap goes to onItem, 确定 to onConfirm
     */
    public static Dialog getAlertDialog(Context context, String title, String[] items, int checkedItem,
                                        DialogInterface.OnClickListener onItem,
                                        DialogInterface.OnClickListener onConfirm) {
        // 取消 has no listener and only closes the dialog. onConfirm receives the button rather than
        // the row, so the chosen row has to be kept from onItem.
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, onItem)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null).create();
    }
}
