package com.game.sdk.login;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.game.sdk.ui.MyNoFocusListView;

/**
 * Scroll listener for order list activity.
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
    final OrderListActivity host;
    private String url;
    private MyNoFocusListView listView;
    private View footerView;
    private OrderListAdapter adapter;

    public OrderListScrollListener(OrderListActivity host, String url, MyNoFocusListView listView, View footerView, OrderListAdapter adapter) {
        this.host = host;
        this.url = url;
        this.listView = listView;
        this.footerView = footerView;
        this.adapter = adapter;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll position moves: record visible count and last visible item.
        host.visibleItemCount = visibleItemCount;
        host.lastVisibleItem = host.visibleItemCount + firstVisibleItem-1;//用到一会求listview的总条目
    }

    /**
     * Scroll state changes
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;//数据集最后一项的索引
        int lastIndex = itemsLastIndex+1;             //加上底部的loadMoreView项
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && host.lastVisibleItem == lastIndex ){
            // Reached the end of the list: load the next page unless there is no more data or a load is running
            if(!host.noMore && !host.loading){
                host.loadMore(url, listView, footerView);
            }else{
                if(host.noMore){
                    Toast.makeText(host.context, "获取不到更多订单信息了！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
