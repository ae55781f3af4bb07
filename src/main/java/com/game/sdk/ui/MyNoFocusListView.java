package com.game.sdk.ui;

import android.content.Context;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {
    public MyNoFocusListView(Context context) {
        super(context);
    }
}
