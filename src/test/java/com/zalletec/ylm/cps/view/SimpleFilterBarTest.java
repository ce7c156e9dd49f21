/*
 * Checks under Robolectric that SimpleFilterBar keeps one of its tabs checked at a time and
 * reports every click to its listener. The test clicks a tab directly and also through the tab's
 * first child. A second click on a tab that is already checked moves it on to the double-checked
 * state.
 */
package com.zalletec.ylm.cps.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;

import com.zalletec.ylm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleFilterBarTest {

    @Test
    public void aClickOnATabOrItsButtonChecksOnlyThatTabAndTellsTheListener() {
        // The views are built in a context that carries the app theme, not in the bare
        // application.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        SimpleFilterBar bar = new SimpleFilterBar(context);
        FilterTab all = new FilterTab(context, "综合", false, false);
        FilterTab sales = new FilterTab(context, "销量", false, true);
        // Only this tab gets true as its third argument, and only this tab reaches
        // STATE_DOUBLE_CHECK below.
        FilterTab price = new FilterTab(context, "价格", true, true);
        List<FilterTab> told = new ArrayList<>();
        bar.addListener(new SimpleFilterBar.onTabClickListener() {
            @Override
            public void onClick(FilterTab tab, boolean isOn) {
                told.add(tab);
            }
        });
        bar.addTab(all).addTab(sales).addTab(price);

        // The first click checks sales and leaves the other two tabs unchecked.
        sales.performClick();
        assertEquals(FilterTab.STATE_UNCHECK, all.state);
        assertEquals(FilterTab.STATE_CHECK, sales.state);
        assertEquals(FilterTab.STATE_UNCHECK, price.state);

        // A click on the tab's first child acts as a click on the tab and moves the check from
        // sales to price.
        price.getChildAt(0).performClick();
        assertEquals(FilterTab.STATE_UNCHECK, sales.state);
        assertEquals(FilterTab.STATE_CHECK, price.state);
        // A second click on the checked price tab does not uncheck it; it goes to
        // STATE_DOUBLE_CHECK.
        price.getChildAt(0).performClick();
        assertEquals(FilterTab.STATE_DOUBLE_CHECK, price.state);

        // Three clicks give three listener calls, in click order: sales first and price last.
        assertEquals(3, told.size());
        assertSame(sales, told.get(0));
        assertSame(price, told.get(2));
    }
}
