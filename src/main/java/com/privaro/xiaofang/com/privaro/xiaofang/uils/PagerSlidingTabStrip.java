/*
 * Builds one centred TextView per page of the attached ViewPager and places them in a LinearLayout
 * that scrolls sideways. setViewPager must come after the pager has its adapter and after any
 * setTabPaddingLeftRight call, because it reads the padding while building the tabs. A tab click
 * sets the pager's current item. A page-change listener calls mark, which recolours the tabs and
 * scrolls the selected one into view.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaro.xiaofang.R;

/**
 * A row of tabs, one per page title of a ViewPager: a tap selects that page, and the selected
 * page's tab is marked.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private int tabPadding;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
        // The default is 12 dp converted to pixels; at density 2.0 that gives 24 px on each side
        // of a tab.
        tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        // This only takes effect for tabs built by a later setViewPager call; tabs already built
        // keep their old padding.
        tabPadding = paddingPx;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        // Without padding (few tabs) the tabs share the strip's width equally.
        boolean shareWidth = tabPadding == 0;
        // With fillViewport on, the container stretches to the strip's width, so the weights below
        // have room to divide.
        setFillViewport(shareWidth);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // When sharing, each tab gets width 0 and weight 1, so four tabs take a quarter of the
            // strip each. Otherwise each tab wraps its text and the row can scroll.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    shareWidth ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, shareWidth ? 1 : 0));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Marks the pager's current page at once, since the listener only reacts to later changes.
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.top_layout_color : R.color.hui_89));
        }
        // getChildAt returns null when the position is past the last tab, so the scroll is skipped
        // then.
        View selected = tabsContainer.getChildAt(position);
        if (selected != null) {
            // Scrolls so the selected tab starts one padding in from the left edge; with the tab's
            // left at 300 px and 24 px padding, the scroll goes to 276.
            smoothScrollTo(selected.getLeft() - tabPadding, 0);
        }
    }
}
