/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView (not served here): a loading indicator that
 * layouts can hold; the platform's indeterminate ProgressBar does the spinning.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
