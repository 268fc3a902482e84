package com.zalbezo.maoquan.widgets.pickerview.listener;

/**
 * Notified on dismiss. The argument is typed as Object, so callers must cast it.
 */
public interface OnDismissListener {

    /**
     * On dismiss.
     *
     * @param o the o
     */
    void onDismiss(Object o);
}
