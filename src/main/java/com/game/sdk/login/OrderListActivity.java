package com.game.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.game.sdk.ui.MyNoFocusListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends Activity {
    Context context;
    List orderList = new ArrayList();
    String detailText;
    int visibleItemCount;
    int lastVisibleItem;
    boolean noMore;
    boolean loading;

    void loadMore(String url, MyNoFocusListView listView, View footer) {
    }
}
