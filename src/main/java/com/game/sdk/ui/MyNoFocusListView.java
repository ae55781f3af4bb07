/*
 * A ListView subclass that only forwards the two standard constructors and adds no behavior of its
 * own.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {
    public MyNoFocusListView(Context context) {
        super(context);
    }

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
