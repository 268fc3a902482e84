/*
 * Position is a float offset, pos. Touch moves change it directly, and on release an OverScroller
 * animation is advanced one frame at a time by the stepper runnable, which then snaps pos to a
 * whole item and calls stopped. stopped wraps or clamps the index, reports it and unlocks the
 * linked wheels. The moving flag is set on touch-down and cleared by setCurrentItem or at rest,
 * and it decides whether the stepper reports at the end. setCurrentItem cancels any running
 * animation first, so a programmatic jump is never overwritten or reported.
 */
package com.zalbezo.maoquan.widgets.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.zalbezo.maoquan.widgets.pickerview.adapter.WheelAdapter;
import com.zalbezo.maoquan.widgets.pickerview.listener.OnItemSelectedListener;

/**
 * Vertical picker wheel: shows the adapter's items (their toString()) with the selected one in the
 * middle band. Dragging or flinging turns it, a tap on an item turns it there, and it always comes
 * to rest on an item, which it then reports to the OnItemSelectedListener. Cyclic wheels wrap
 * around. With setHide(true) the two wheels given to setWv are disabled from the first touch until
 * this wheel has stopped and reported, so linked wheels never turn at once and a dialog can tell
 * (all three enabled) that the wheels are at rest.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private boolean hide;
    private WheelView linked1, linked2;

    /**
     * Kept within 0..count-1 by setCurrentItem and stopped, or 0 when there are no items.
     */
    private int selectedItem;
    /** Scroll position in px; item i is in the middle at i * itemHeight. */
    private float pos;
    private boolean moving;
    private float lastY, downY;
    private VelocityTracker velocityTracker;

    private final int itemHeight;
    private final int touchSlop;
    private final OverScroller scroller;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // The row height is 2.4 times the text size. At 16sp and density 2, the text is 32px, so a
        // row is 76px (76.8 truncated).
        itemHeight = (int) (textSize * 2.4f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff2a2a2a);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xffa8a8a8);
        linePaint.setColor(0xffd5d5d5);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(selectedItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setWv(WheelView wv1, WheelView wv2) {
        this.linked1 = wv1;
        this.linked2 = wv2;
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    /**
     * Shows the item at once, without reporting it. An index outside the items is brought to the
     * nearest one.
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        // Clamps the index: with 5 items, 9 becomes 4 and -3 becomes 0.
        selectedItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        // Stops any fling or settle so it cannot overwrite pos. Clearing moving keeps the stepper
        // from reporting afterwards.
        removeCallbacks(stepper);
        scroller.forceFinished(true);
        moving = false;
        pos = selectedItem * itemHeight;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * The offset of the last item; for 5 items of 76px this is 304. Non-cyclic wheels never scroll
     * past it.
     */
    private int maxPos() {
        return Math.max(0, getCount() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        // The default height shows seven rows, with the middle one as the selection band.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Math.floor keeps the row index right for the negative pos of cyclic wheels: pos -30 with
        // 76px rows gives first -1 and shift 46.
        int first = (int) Math.floor(pos / itemHeight);
        float shift = pos - first * itemHeight;
        // This is the number of rows needed on each side of the middle. The extra row drawn below
        // covers the gap the shift opens at the bottom.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = first + i;
            if (cyclic) {
                // Wraps negative indexes as well: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            // Only the row within half a row of the middle gets the dark paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            // Subtracting the average of descent and ascent centres the text vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A wheel locked by a linked wheel, or one with no items, ignores touches.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(stepper);
                scroller.forceFinished(true);
                moving = true;
                lastY = downY = ev.getY();
                lockLinked(true);
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises pos, which brings later items to the
                // middle.
                pos += lastY - ev.getY();
                lastY = ev.getY();
                if (!cyclic) {
                    pos = Math.max(0, Math.min(maxPos(), pos));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the finger ended within the touch slop of where it went down, the gesture is
                // a tap. A cancel is judged the same way.
                if (Math.abs(ev.getY() - downY) < touchSlop) {
                    // A tap: turn to the tapped item.
                    int steps = Math.round((ev.getY() - getHeight() / 2f) / itemHeight);
                    int target = Math.round(pos / itemHeight + steps) * itemHeight;
                    if (!cyclic) {
                        target = Math.max(0, Math.min(maxPos(), target));
                    }
                    scroller.startScroll(0, (int) pos, 0, target - (int) pos, 300);
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : maxPos();
                    // Velocity is negated because a downward finger speed lowers pos. Cyclic
                    // wheels get wide limits, since any offset wraps to an item.
                    scroller.fling(0, (int) pos, 0, -(int) velocityTracker.getYVelocity(), 0, 0, min, max);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                // Starts the frame loop that advances the animation and ends in stopped.
                postOnAnimation(stepper);
                break;
        }
        return true;
    }

    /**
     * Moves the wheel one animation frame along the fling or the settling scroll, then comes to
     * rest on the nearest item and reports it.
     */
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                pos = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else if (moving) {
                // Snaps to the nearest row: pos 180 with 76px rows gives round(2.37) = 2, so the
                // target is 152. A short scroll covers the remaining gap.
                int target = Math.round(pos / itemHeight) * itemHeight;
                if ((int) pos != target) {
                    scroller.startScroll(0, (int) pos, 0, target - (int) pos, 200);
                    postOnAnimation(this);
                } else {
                    moving = false;
                    // In a cyclic wheel this index can be negative or past the end; stopped wraps
                    // it.
                    stopped(target / itemHeight);
                }
            }
        }
    };

    private void stopped(int index) {
        int count = getCount();
        // Wraps a cyclic index (-2 with 5 items gives 3) or clamps a linear one. Resetting pos to
        // that row keeps a cyclic offset from growing without bound.
        selectedItem = count == 0 ? 0
                : cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        pos = selectedItem * itemHeight;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
        // The linked wheels are unlocked only after the listener has run.
        lockLinked(false);
    }

    private void lockLinked(boolean lock) {
        // Without setHide(true), the linked wheels are never touched.
        if (!hide) {
            return;
        }
        if (linked1 != null) {
            linked1.setEnabled(!lock);
        }
        if (linked2 != null) {
            linked2.setEnabled(!lock);
        }
    }
}
