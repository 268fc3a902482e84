/*
 * Builds dialogs in two ways. Alert dialogs come from AlertDialog.Builder with a title, a message
 * and two buttons. Custom-view dialogs all pass through build, which removes the title bar, sets
 * the view and sizes and places the window. The full-screen and centred-wrap variants are shown at
 * once through shown, and every other dialog is returned unshown for the caller to show.
 */
package com.zenmelia.teamlibrary.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 作用：对话框（全屏、居中的当即显示，其余调用者自行show）
 */
public class DialogUtil {

    /**
     * Passes null as the negative listener, so the negative button only dismisses the dialog.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener onPositive) {
        return getAlertDialog(context, title, message, positive, negative, onPositive, null);
    }

    // A null onNegative just closes the dialog.
    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).create();
    }

    // 底部弹出，全宽
    public static Dialog getDialog(Context context, View view) {
        return build(context, view, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // 全屏，当即显示（调用者只在再次打开时show）
    public static Dialog getDialogAll(Context context, View view) {
        return shown(build(context, view, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    // 居中，当即显示
    public static Dialog getDialogCer(Context context, View view) {
        return shown(build(context, view, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the dialog and returns the same instance, so the caller can keep it to dismiss it or
     * show it again later.
     */
    private static Dialog shown(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    // 居中，全宽（添加链接等输入框）
    public static Dialog getDialogBrodCer(Context context, View view) {
        return build(context, view, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static Dialog getProgressDialog(Context context, String message) {
        // Defaults to cancelable, so the back key dismisses the progress dialog.
        return getProgressDialog(context, message, true);
    }

    public static Dialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels it, even when cancelable is true; only the back key does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * requestWindowFeature must run before setContentView, because Android throws once content has
     * been added. The width and height are WindowManager.LayoutParams constants such as
     * MATCH_PARENT or WRAP_CONTENT.
     */
    private static Dialog build(Context context, View view, int gravity, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // The window layout is set after the content, so the given size is the one applied to the
        // dialog window.
        window.setLayout(width, height);
        return dialog;
    }
}
