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
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) pages.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        try {
            if (((View) pages.get(arg1)).getParent() == null) {
                ((ViewPager) arg0).addView(((View) pages.get(arg1)), 0);
            } else {
                ((ViewGroup) ((View) pages.get(arg1)).getParent())
                        .removeView(((View) pages.get(arg1)));
                ((ViewPager) arg0).addView(((View) pages.get(arg1)), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
