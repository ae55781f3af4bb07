/*
 * Caches the six TextViews of one order row so OrderListAdapter can rebind it without repeating
 * findViewById.
 */
package com.game.sdk.login;

import android.widget.TextView;

/**
 * 单条订单条目的视图缓存。
 */
class OrderViewHolder {

    final OrderListAdapter adapter;

    TextView textView;
    TextView moneyView;
    TextView payTypeView;
    TextView orderView;
    TextView detailView;
    TextView dateView;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
