// Stand-in for QMUI 1.x's QMUITabSegment (qmui 2.0.1 has another API): a row of tabs with text, icons and an
// indicator under (or over) the selected one, kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    /**
     * Only the fixed mode is defined in this stub, while QMUI also offers MODE_SCROLLABLE; any
     * mode other than MODE_FIXED here just gives each tab its content width.
     */
    public static final int MODE_FIXED = 1;
    private static final int UNSET = Integer.MIN_VALUE;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private OnTabClickListener clickListener;
    private ViewPager viewPager;
    private int selected = -1, mode = MODE_FIXED, iconPosition, normalColor = 0xFF666666, selectedColor = 0xFF0084FF;
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    private boolean hasIndicator = true, indicatorTop, indicatorWidthAdjustContent = true;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            int index = indexOfChild(v);
            selectTab(index, false, true);
            if (clickListener != null) clickListener.onTabClick(index);
        });
        addView(view);
        // The tab view appears at once here, whereas QMUI's addTab only records the tab and its
        // view shows after notifyDataChanged or setupWithViewPager.
        notifyDataChanged();
        return this;
    }

    /**
     * Applies the tabs' texts, icons, colours and the segment's settings to the tab views.
     */
    public void notifyDataChanged() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            TextView view = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            view.setLayoutParams(new LayoutParams(mode == MODE_FIXED ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, mode == MODE_FIXED ? 1 : 0));
            view.setText(tab.text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setTextColor(isSelected ? selectedColorOf(tab) : tab.normalColor != UNSET ? tab.normalColor : normalColor);
            Drawable[] icons = new Drawable[4];
            icons[tab.iconPosition != UNSET ? tab.iconPosition : iconPosition] =
                    isSelected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
            view.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        }
        invalidate();
    }

    private int selectedColorOf(Tab tab) {
        int color = tab.getSelectedColor();
        return color != UNSET ? color : selectedColor;
    }

    public void selectTab(int index) {
        selectTab(index, false, false);
    }

    /**
     * noAnimation is ignored here and the indicator always jumps to the new tab, while QMUI
     * animates the indicator unless noAnimation is true.
     */
    public void selectTab(int index, boolean noAnimation, boolean fromTabClick) {
        if (index < 0 || index >= tabs.size()) return;
        int previous = selected;
        if (previous == index) {
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onTabReselected(index);
            return;
        }
        selected = index;
        notifyDataChanged();
        if (viewPager != null) viewPager.setCurrentItem(index, false);
        for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
            if (previous >= 0) l.onTabUnselected(previous);
            l.onTabSelected(index);
        }
    }

    /**
     * A tab selects the pager's page, and a page the pager turns to selects its tab. The tabs stay the ones
     * added with addTab.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle, boolean autoRefresh) {
        // Both flags are ignored in this stub; in QMUI, useAdapterTitle set to true replaces the
        // tabs with the adapter's page titles.
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) selectTab(position);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        layoutIndicator(canvas);
    }

    // Keep the name: a tab may tell the indicator's colour from its text colour by this method on the stack.
    private void layoutIndicator(Canvas canvas) {
        if (!hasIndicator || selected < 0) return;
        TextView view = (TextView) getChildAt(selected);
        float width = indicatorWidthAdjustContent ? view.getPaint().measureText(view.getText().toString()) : view.getWidth();
        float left = view.getLeft() + (view.getWidth() - width) / 2, height = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(selectedColorOf(tabs.get(selected)));
        canvas.drawRect(left, indicatorTop ? 0 : getHeight() - height, left + width, indicatorTop ? height : getHeight(), indicatorPaint);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataChanged();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorPosition(boolean isTop) {
        indicatorTop = isTop;
        invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        indicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        notifyDataChanged();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        notifyDataChanged();
    }

    /**
     * 0 left, 1 top, 2 right, 3 bottom of the text.
     */
    public void setDefaultTabIconPosition(int position) {
        iconPosition = position;
        notifyDataChanged();
    }

    public void setTabTextSize(int px) {
        textSize = px;
        notifyDataChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        clickListener = listener;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public static class Tab {
        private final Drawable normalIcon, selectedIcon;
        private final CharSequence text;
        private int iconPosition = UNSET, normalColor = UNSET, selectedColor = UNSET;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this(normalIcon, selectedIcon, text, dynamicChangeIconColor, true);
        }

        // The icons are drawn as given, at their intrinsic size.
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor,
                   boolean allowIconDrawOriginSize) {
            // dynamicChangeIconColor is ignored here, while QMUI tints the icons with the tab's
            // current text colour when it is true.
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public void setIconPosition(int iconPosition) {
            this.iconPosition = iconPosition;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        /**
         * Integer.MIN_VALUE when the tab has none: the segment's default applies.
         */
        public int getSelectedColor() {
            return selectedColor;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /**
         * This stub never calls onDoubleTap, while QMUI calls it when a tab is tapped twice in
         * quick succession.
         */
        void onDoubleTap(int index);
    }
}
