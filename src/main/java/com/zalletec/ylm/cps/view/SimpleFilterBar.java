/*
 * Lays out FilterTab views in an equally weighted row and makes them act as a single-choice group.
 * A click on any tab or its inner button selects that tab, unselects the others and reports the
 * choice to one listener.
 */
package com.zalletec.ylm.cps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SimpleFilterBar extends LinearLayout implements View.OnClickListener {

    private int count = 0;
    private onTabClickListener mListener;
    private ArrayList<FilterTab> mTabs = new ArrayList<>(4);

    public SimpleFilterBar(Context context) {
        super(context);
    }

    public SimpleFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleFilterBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addListener(onTabClickListener listener) {
        this.mListener = listener;
    }

    public SimpleFilterBar addTab(FilterTab tab) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1f;
        // The first tab skips this call and keeps the selected look from FilterTab.initView, so a
        // new bar shows its first tab as chosen.
        if (count != 0)
            tab.changeState(false);
        addView(tab, count, layoutParams);
        count++;
        tab.setOnClickListener(this);
        tab.addClickListener(this);
        mTabs.add(tab);
        return this;
    }

    @Override
    public void onClick(View v) {
        for (FilterTab tab : mTabs) {
            // v is either the tab itself or its inner button, whose parent is the tab. Clicking
            // the already selected tab selects it again, which on a two-arrow tab flips the
            // highlighted arrow. The listener hears only about the clicked tab.
            if (tab == v || v.getParent() == tab) {
                tab.changeState(true);
                if (mListener != null) mListener.onClick(tab, true);
            } else
                tab.changeState(false);
        }
    }

    public static abstract class onTabClickListener {
        public abstract void onClick(FilterTab tab, boolean isOn);
    }
}
