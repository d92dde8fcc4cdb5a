// Stand-in for ScrollingPagerIndicator (ru.tinkoff, not served here): a view that draws one dot per
// page of a ViewPager, the current page's dot darker and larger; with more pages than
// visibleDotCount it shows a window of dots that scrolls with the current page. Usable from XML
// (no custom attributes).
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotNormalSize;
    private final float dotSelectedSize;
    private final float spacing;
    private final int dotColor = Color.parseColor("#80808080");
    private final int selectedDotColor = Color.parseColor("#FF333333");
    private int visibleDotCount = 5;
    private int dotCount;
    private int currentPage;

    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFromPager();
        }

        @Override
        public void onInvalidated() {
            updateFromPager();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = (viewPager, oldAdapter, newAdapter) -> {
        observeAdapter(newAdapter);
        updateFromPager();
    };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        dotNormalSize = 6 * density;
        dotSelectedSize = 10 * density;
        spacing = 8 * density;
    }

    public int getVisibleDotCount() {
        return visibleDotCount;
    }

    public void setVisibleDotCount(int visibleDotCount) {
        this.visibleDotCount = Math.max(1, visibleDotCount);
        requestLayout();
        invalidate();
    }

    public void setDotCount(int count) {
        dotCount = Math.max(0, count);
        if (currentPage >= dotCount) {
            currentPage = Math.max(0, dotCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPage = Math.max(0, Math.min(position, Math.max(0, dotCount - 1)));
        invalidate();
    }

    /** Follows the pager's adapter (page count) and its current page from now on. */
    public void attachToPager(ViewPager pager) {
        detachFromPager();
        this.pager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        observeAdapter(pager.getAdapter());
        updateFromPager();
    }

    public void detachFromPager() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.removeOnAdapterChangeListener(adapterChangeListener);
            observeAdapter(null);
            pager = null;
        }
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void updateFromPager() {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        setDotCount(adapter != null ? adapter.getCount() : 0);
        setCurrentPosition(pager.getCurrentItem());
    }

    private int shownDots() {
        return Math.min(dotCount, visibleDotCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = shownDots();
        int w = (int) Math.ceil(dots * dotSelectedSize + Math.max(0, dots - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(dotSelectedSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dots = shownDots();
        if (dots == 0) {
            return;
        }
        // the window of pages shown keeps the current page in the middle where it can
        int first = currentPage - dots / 2;
        first = Math.max(0, Math.min(first, dotCount - dots));
        float contentWidth = dots * dotSelectedSize + (dots - 1) * spacing;
        float startX = (getWidth() - contentWidth) / 2f + dotSelectedSize / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < dots; i++) {
            int page = first + i;
            boolean selected = page == currentPage;
            boolean edge = dotCount > dots && ((i == 0 && page > 0) || (i == dots - 1 && page < dotCount - 1));
            float size = selected ? dotSelectedSize : (edge ? dotNormalSize * 0.66f : dotNormalSize);
            paint.setColor(selected ? selectedDotColor : dotColor);
            canvas.drawCircle(startX + i * (dotSelectedSize + spacing), cy, size / 2f, paint);
        }
    }
}
