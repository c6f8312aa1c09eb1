package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

public final class ViewVisibility {

    // True when at least requiredVisibility percent of the view's area is on screen
    public static boolean isVisible(View view, int requiredVisibility) {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        // Long math avoids int overflow and cross-multiplying avoids division: 100x100 visible of
        // 200x100 gives 1,000,000 >= 50 * 20,000, so 50 passes and 51 fails.
        return visibleArea > 0 && visibleArea * 100 >= requiredVisibility * totalArea;
    }

}
