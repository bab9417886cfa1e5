/*
 * Stand-in for the Android support library's LinearLayoutManager: it only tells the RecyclerView
 * stand-in which way to lay out its items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the support library.
        this.orientation = orientation;
    }
}
