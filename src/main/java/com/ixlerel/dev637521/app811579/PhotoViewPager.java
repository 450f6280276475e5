/*
 * A ViewPager that carries one package-visible field, cachedPage, for its users; the pager itself
 * never reads or writes that field.
 */
package com.ixlerel.dev637521.app811579;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager; the viewer clears {@link #cachedPage} whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    Object cachedPage;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
