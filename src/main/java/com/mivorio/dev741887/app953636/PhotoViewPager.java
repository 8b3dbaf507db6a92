/*
 * ViewPager that records in pendingState the page showPage asks for, then moves there.
 */
package com.mivorio.dev741887.app953636;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager. pendingState is the page asked for by showPage until a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Integer pendingState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPage(int position, boolean smoothScroll) {
        // Recorded first because setCurrentItem can select the page at once and notify listeners.
        pendingState = position;
        setCurrentItem(position, smoothScroll);
    }
}
