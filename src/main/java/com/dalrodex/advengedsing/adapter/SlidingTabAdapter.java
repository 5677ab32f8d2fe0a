/*
 * Supplies the two pages of a swipeable tab view: the album list at position 0 and the favourites
 * list at any other position.
 */
package com.dalrodex.advengedsing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalrodex.advengedsing.fragments.ListAlbumFragment;
import com.dalrodex.advengedsing.fragments.ListFavoriteFragment;

public class SlidingTabAdapter extends FragmentStatePagerAdapter {
    public SlidingTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new ListAlbumFragment();
        else
            return new ListFavoriteFragment();
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem only gets positions 0 and 1.
        return 2;
    }
}
