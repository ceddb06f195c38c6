/*
 * Provides a two-page pager: position 0 builds a fragment for the "wakt" column and every other
 * position builds one for "fajayel", while getCount fixes the count at two.
 */
package com.rennerex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class RenneRexPagerAdapter extends FragmentStatePagerAdapter {

    RenneRexPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0 :
                return RenneRexFragment.newInstance("wakt");

            default:
                return RenneRexFragment.newInstance("fajayel");


        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
