/*
 * Quick adapter base that keeps one SwipeMenu and one SmokeSwipeMenu handed to it so it can close
 * them later, and holds a position-based menu click listener for subclasses.
 */
package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.support.annotation.Nullable;
import android.widget.HorizontalScrollView;

import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public abstract class SwipeBaseAdapter<T>  extends BaseQuickAdapter<T,BaseViewHolder> {

    private SwipeMenu mSlideMenu;
    protected OnMenuClickListener listener;
    private SmokeSwipeMenu mSmokeSlideMenu;

    public SwipeBaseAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * The two menu kinds go into separate fields, so storing one does not clear the other, and any
     * other scroll view is ignored.
     */
    public void holdOpenMenu(HorizontalScrollView slidingMenu){
        if (slidingMenu instanceof SwipeMenu){
            mSlideMenu = (SwipeMenu) slidingMenu;
        }else if (slidingMenu instanceof SmokeSwipeMenu){
            mSmokeSlideMenu = (SmokeSwipeMenu) slidingMenu;
        }
    }

    /**
     * Closes at most one menu per call, because the SmokeSwipeMenu is checked only when no open
     * SwipeMenu is held.
     */
    public void closeOpenMenu(){
        if (mSlideMenu != null && mSlideMenu.isOpen()){
            mSlideMenu.closeMenu();
        }else if (mSmokeSlideMenu != null && mSmokeSlideMenu.isOpen()){
            mSmokeSlideMenu.closeMenu();
        }
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuClickListener{
        public void onClick(int position);
    }

}
