// Stand-in for Facebook's Shimmer library (com.facebook.shimmer), which no registry here serves:
// a plain FrameLayout that shows its children without the shimmer effect.
package com.facebook.shimmer;

import android.content.Context;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public void startShimmer() {
    }
}
