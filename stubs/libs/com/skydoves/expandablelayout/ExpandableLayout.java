// Stand-in for skydoves ExpandableLayout (not served here): a view that shows a parent layout and,
// below it, a second layout that expand() opens and collapse() closes with a height animation.
// Usable from XML (no custom attributes); the layouts are set with setParentLayoutResource /
// setSecondLayoutResource.
package com.skydoves.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ExpandableLayout extends FrameLayout {
    private final LinearLayout column;
    private ViewGroup parentLayout;
    private ViewGroup secondLayout;
    private long duration = 250L;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout = new FrameLayout(context);
        secondLayout = new FrameLayout(context);
        column.addView(parentLayout);
        column.addView(secondLayout);
        secondLayout.setVisibility(View.GONE);
    }

    public ViewGroup getParentLayout() {
        return parentLayout;
    }

    public ViewGroup getSecondLayout() {
        return secondLayout;
    }

    public void setParentLayoutResource(int layoutResource) {
        ViewGroup layout = inflate(layoutResource);
        column.removeView(parentLayout);
        column.addView(layout, 0);
        parentLayout = layout;
    }

    public void setSecondLayoutResource(int layoutResource) {
        ViewGroup layout = inflate(layoutResource);
        column.removeView(secondLayout);
        column.addView(layout);
        secondLayout = layout;
        secondLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private ViewGroup inflate(int layoutResource) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResource, column, false);
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.addView(view);
        return wrapper;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens the second layout, growing it from no height to its own height. */
    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        // The library ignores expand and collapse while an animation runs; here the running
        // animation is cancelled instead, so collapse shrinks from whatever height was reached,
        // while expand always restarts from no height.
        cancelAnimation();
        // Expand runs at once here, while the library posts it to run after layout; before the
        // first layout, the screen width is used to measure the second layout.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        secondLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int target = secondLayout.getMeasuredHeight();
        setSecondHeight(0);
        secondLayout.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setSecondHeight((Integer) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (expanded) {
                    setSecondHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    /** Closes the second layout, shrinking it to no height. */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        cancelAnimation();
        int from = secondLayout.getHeight();
        animator = ValueAnimator.ofInt(from, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setSecondHeight((Integer) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!expanded) {
                    secondLayout.setVisibility(View.GONE);
                    setSecondHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setSecondHeight(int height) {
        ViewGroup.LayoutParams lp = secondLayout.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        secondLayout.setLayoutParams(lp);
    }
}
