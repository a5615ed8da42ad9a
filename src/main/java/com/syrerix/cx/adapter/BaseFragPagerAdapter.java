/*
 * A FragmentPagerAdapter backed by two parallel lists, one of fragments and one of titles. Both
 * lists are filled only by addFragment, so index i in each list describes page i.
 */
package com.syrerix.cx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragPagerAdapter extends FragmentPagerAdapter {

    //添加Fragment
    private List<Fragment> fragments = new ArrayList<>();
    //添加title
    private List<CharSequence> titles = new ArrayList<>();

    public BaseFragPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 将ViewPager管理的fragment存储起来
     * 提供给外部调用
     */
    public void addFragment(Fragment fm,CharSequence title){
        // Both lists are appended together so getItem and getPageTitle stay aligned. This method
        // does not call notifyDataSetChanged itself.
        fragments.add(fm);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
