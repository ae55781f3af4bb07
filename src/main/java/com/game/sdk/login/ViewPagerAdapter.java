/*
 * Supplies OrderListActivity's ViewPager with page views built in advance. It attaches each page
 * on demand and detaches it when the pager drops it, and each page view is also the key object
 * returned for that page.
 */
package com.game.sdk.login;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面适配器。
 */
class ViewPagerAdapter extends PagerAdapter {

    final OrderListActivity owner;

    public List pages = null;

    public ViewPagerAdapter(OrderListActivity owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so pages must hold at least three Views.
        return 3;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            // A view still attached to another parent is removed from it first, because addView
            // rejects a child that already has a parent.
            if (((View) pages.get(position)).getParent() == null) {
                ((ViewPager) container).addView(((View) pages.get(position)), 0);
            } else {
                ((ViewGroup) ((View) pages.get(position)).getParent())
                        .removeView(((View) pages.get(position)));
                ((ViewPager) container).addView(((View) pages.get(position)), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A direct identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores its input, so the pager keeps no adapter
        // state across recreation.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
