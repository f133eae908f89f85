// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoView (not served): the served PhotoView 1.2.4 (uk.co.senab.photoview) zooms, and a tap reaches the click listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /** 1.2.4's attacher takes the touches and reports a single tap as a view tap: hand that on. */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                l.onClick(view);
            }
        });
    }
}
