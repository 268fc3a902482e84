/*
 * Adds menus to SwipeListView rows by wrapping the caller's adapter. Each row view the wrapped
 * adapter makes is placed in a SwipeItemLayout beside a strip of buttons built from the SwipeMenu
 * the creator fills. The creator is read only when a new row is built, and the click listener only
 * when a button is tapped. Every adapter call except getView passes straight to the wrapped
 * adapter, so counts, ids and view types stay its own.
 */
package com.zalbezo.maoquan.widgets.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zalbezo.maoquan.widgets.zdyview.SwipeItemLayout;
import com.zalbezo.maoquan.widgets.zdyview.SwipeListView;

/**
 * ListView whose rows swipe left to show a menu of buttons. The SwipeMenuCreator fills each row's
 * menu; a tap on a button reports the row's position in the adapter and the button's index, and
 * the row closes unless the listener returns true.
 */
public class SwipeMenuListView extends SwipeListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the list rather than being wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private View createMenuView(final SwipeMenu menu) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Builds one TextView per item, in the order the creator added them.
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setBackground(item.background);
            button.setText(item.title);
            // TextView.setTextSize with one argument takes sp, so the default titleSize of 15
            // means 15sp.
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setGravity(Gravity.CENTER);
            // Copied to a final local so that each listener reports its own button's index,
            // starting at 0 for the leftmost button.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's parent is this LinearLayout, and that layout's parent is the
                    // SwipeItemLayout built in getView, so the tapped row is found from the button
                    // itself.
                    SwipeItemLayout row = (SwipeItemLayout) v.getParent().getParent();
                    // ListView positions count header views, so subtracting them gives the wrapped
                    // adapter's index: with one header, list position 3 reports 2.
                    int position = getPositionForView(row) - getHeaderViewsCount();
                    // With no listener, or with a listener that returns false, the row animates
                    // closed; only a return of true leaves it open.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        row.close();
                    }
                }
            });
            // Width is item.width in pixels, and the button fills the row's height.
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    /**
     * Wraps each row of the given adapter, with its menu, in a SwipeItemLayout.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a SwipeItemLayout, so a recycled convertView can
            // be cast.
            SwipeItemLayout row = (SwipeItemLayout) convertView;
            View oldContent = row == null ? null : row.getContentView();
            // The old content view is offered to the wrapped adapter for reuse.
            View content = adapter.getView(position, oldContent, parent);
            // If the wrapped adapter reused the old content, the existing row and its menu are
            // kept and snapped closed, so a recycled row never shows a menu left open. If it built
            // new content, the whole row is rebuilt.
            if (row != null && content == oldContent) {
                row.reset();
                return row;
            }
            // Menus are built only for new rows, and the creator gets no position, so a reused row
            // keeps the menu it was made with.
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            // Null interpolators give both Scrollers their default easing.
            return new SwipeItemLayout(content, createMenuView(menu), null, null);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        /**
         * Passing the count through keeps view recycling per type, so convertView comes from a row
         * of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
