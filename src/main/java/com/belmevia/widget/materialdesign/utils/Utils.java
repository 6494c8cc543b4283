package com.belmevia.widget.materialdesign.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * The Class Utils.
 */
public class Utils {
    /**
     * Dp to px.
     *
     * @param dp        the dp
     * @param resources the resources
     * @return the int
     */
    public static int dpToPx(float dp, Resources resources) {
        // The cast truncates: 1.5dp at density 1.5 gives 2.25px, returned as 2.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Gets the top of the view relative to the content view.
     *
     * @param myView the view
     * @return the relative top
     */
    public static int getRelativeTop(View myView) {
        // Adds each ancestor's top, including the content view's own top. Scroll and translation
        // are ignored. A view outside the content view climbs to a non-View parent, where the cast
        // throws.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Gets the left of the view relative to the content view.
     *
     * @param myView the view
     * @return the relative left
     */
    public static int getRelativeLeft(View myView) {
        // The same walk as getRelativeTop, summing left offsets.
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
