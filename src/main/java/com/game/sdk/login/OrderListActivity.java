/*
 * Shows the player's orders in three swipeable pages, one for each order status. All three lists
 * share one adapter and one orderList, so whenever the visible page changes, showPage empties that
 * list and loads the chosen status from page 1. loadMore fetches the next server page in the
 * background for the current user and appends it. noMore and loading describe only the visible
 * page. Each list's scroll listener receives that page's status, list, footer and the shared
 * adapter.
 */
package com.game.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.XHDSDKService;
import com.game.sdk.ui.MyNoFocusListView;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录：充值成功、等待支付、充值失败三页，每页滑到底部时加载下一页订单。
 */
public class OrderListActivity extends Activity implements View.OnClickListener {
    // 各页的订单状态（请求服务器时的 status）、显示的状态文字、页面布局、列表与标签
    private static final String[] STATUS = {"success", "wait", "fail"};
    private static final String[] STATUS_TEXT = {"充值成功", "等待支付", "充值失败"};
    private static final String[] PAGE_LAYOUTS = {"ttw_order_item_sucess", "ttw_order_item_wait", "ttw_order_item_fail"};
    private static final String[] LISTS = {"lv_order_success", "lv_order_wait", "lv_order_fail"};
    private static final String[] TABS = {"tv_success", "tv_wait", "tv_fail"};

    Context context;
    // 当前页已取到的订单
    List orderList = new ArrayList();
    // 当前页的订单状态文字
    String detailText;
    int visibleItemCount;
    int lastVisibleItem;
    // 当前页已没有更多订单
    boolean noMore;
    // 正在加载下一页
    boolean loading;
    private ViewPager viewPager;
    private OrderListAdapter adapter;
    /**
     * Index i in lists, footers and tabs matches index i in the five constant arrays above.
     */
    private final MyNoFocusListView[] lists = new MyNoFocusListView[3];
    private final View[] footers = new View[3];
    private final TextView[] tabs = new TextView[3];
    // 当前页已取到的订单页数
    private int pagesLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "ttw_order_account"));
        context = this;
        adapter = new OrderListAdapter(this);
        List pages = new ArrayList();
        for (int i = 0; i < 3; i++) {
            View page = View.inflate(this, ResUtils.getLayoutId(this, PAGE_LAYOUTS[i]), null);
            lists[i] = (MyNoFocusListView) page.findViewById(ResUtils.getId(this, LISTS[i]));
            // Each list gets its own footer from ttw_load_more, and the footer's loadMoreButton
            // text shows the loading state.
            footers[i] = View.inflate(this, ResUtils.getLayoutId(this, "ttw_load_more"), null);
            // Added before setAdapter, which older Android versions require for footer views.
            lists[i].addFooterView(footers[i]);
            lists[i].setAdapter(adapter);
            lists[i].setOnScrollListener(new OrderListScrollListener(this, STATUS[i], lists[i], footers[i], adapter));
            pages.add(page);
            tabs[i] = (TextView) findViewById(ResUtils.getId(this, TABS[i]));
            tabs[i].setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(ResUtils.getId(this, "viewPager"));
        viewPager.setAdapter(new ViewPagerAdapter(this, pages));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so page 0 is loaded here.
        showPage(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 3; i++) {
            if (v.getId() == tabs[i].getId()) {
                // Only switches pages; the reload then comes through onPageSelected.
                viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 换到某一页：清空列表，显示该页的状态并加载它的第一页订单。
     */
    private void showPage(int position) {
        detailText = STATUS_TEXT[position];
        // Emptying the shared list first keeps orders of the previous status from showing under
        // the new tab.
        orderList.clear();
        noMore = false;
        pagesLoaded = 0;
        adapter.notifyDataSetChanged();
        loadMore(STATUS[position], lists[position], footers[position]);
    }

    /**
     * 加载 url（订单状态）的下一页订单，追加到列表；取到空页时表示没有更多。
     */
    void loadMore(final String url, MyNoFocusListView listView, View footer) {
        loading = true;
        final TextView footerText = (TextView) footer.findViewById(ResUtils.getId(this, "loadMoreButton"));
        footerText.setText("正在加载...");
        // Example: after pages 1 and 2 have been appended, pagesLoaded is 2, so this request asks
        // for page 3.
        final int page = pagesLoaded + 1;
        // Read on the calling thread, so the request uses the user who was logged in when loading
        // began.
        final String username = XHDSDKService.userInfo.username;
        new AsyncTask<Object, Object, List>() {
            @Override
            protected List doInBackground(Object... params) {
                return ApiClient.getInstance(context).getOrders(username, url, page);
            }

            @Override
            protected void onPostExecute(List records) {
                // 加载期间已换到别的页：结果作废
                if (!url.equals(STATUS[viewPager.getCurrentItem()])) {
                    return;
                }
                loading = false;
                footerText.setText("加载更多");
                // A failed request (null) leaves pagesLoaded unchanged, so the next load asks for
                // the same page again.
                if (records == null) {
                    return;
                }
                if (records.isEmpty()) {
                    noMore = true;
                } else {
                    pagesLoaded = page;
                    orderList.addAll(records);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
}
