/*
 * Supplies the animators to run on an item view, as an array.
 */
package com.zalbezo.maoquan.widgets.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
  Animator[] getAnimators(View view);
}
