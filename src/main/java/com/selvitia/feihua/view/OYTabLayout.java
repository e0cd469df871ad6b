/*
 * A horizontal LinearLayout filled with one equal-width TextView for each page of the attached
 * ViewPager. setViewPager builds the tabs from the adapter's titles, turns taps into page changes
 * and registers a page listener. A selection from either side runs mark, which colours the
 * selected tab black and the rest grey. setViewPager must run before setCurrentTab, which uses the
 * stored pager.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs named by the pages of a ViewPager; a tap shows that page and the tab of the page
 * shown is marked.
 */
public class OYTabLayout extends LinearLayout {
    private ViewPager viewPager;

    public OYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        // The pager must already have its adapter. The tab count is fixed here and is not rebuilt
        // if the adapter changes later.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(24, 12, 24, 12);
            int position = i;
            // position is a copy made in each pass of the loop, so each lambda keeps its own
            // index.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Each call adds one more listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Marks the page already shown, since onPageSelected fires only on later changes.
        mark(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
        // Marking here as well as in the listener updates the colours even when the page does not
        // change.
        mark(position);
    }

    private void mark(int position) {
        for (int i = 0; i < getChildCount(); i++)
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
    }
}
