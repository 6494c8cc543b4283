package com.belmevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tp.tiptimes.common.CacheManager;
import com.belmevia.R;

import java.util.Random;

/**
 * Only the XML-inflation constructor sets a background. Views built in code keep the default.
 */
public class RadomColorLayout extends RelativeLayout {
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public RadomColorLayout(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The background is taken from the colors array in turn, cycling the
     * shared "colorindex" through the first five entries.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #RadomColorLayout(Context, AttributeSet, int)
     */
    public RadomColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour index is shared through CacheManager by all inflated instances. It starts at
        // 0 when nothing is stored.
        String[] strs = getResources().getStringArray(R.array.colors);
        int index = 0;
        if (CacheManager.getData("colorindex")!=null)
            index = (Integer) CacheManager.getData("colorindex");
        // The colors array needs at least five entries, or index 4 runs past its end.
        setBackgroundColor(Color.parseColor(strs[index]));
        // The index wraps after 4, so successive views get entries 0, 1, 2, 3, 4, 0, …
        if (index == 4)
            CacheManager.putData("colorindex", 0);
        else
            CacheManager.putData("colorindex", index + 1);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     * @see #RadomColorLayout(Context, AttributeSet)
     */
    public RadomColorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Picks from the whole colors array, not just the first five entries.
     */
    private int randomColor(){
        Random rand = new Random();
        String[] colorsArr = getResources().getStringArray(R.array.colors);
        return Color.parseColor(colorsArr[rand.nextInt(colorsArr.length)]);
    }
}
