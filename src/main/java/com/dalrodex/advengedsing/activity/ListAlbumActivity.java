package com.dalrodex.advengedsing.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dalrodex.advengedsing.R;
import com.dalrodex.advengedsing.adapter.SlidingTabAdapter;

/**
 * Main screen: albums and favourites as two tabs over a ViewPager; the tabs follow swipes and a
 * tab tap switches the page.
 */
public class ListAlbumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_album);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_album));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_favorite));
        viewPager.setAdapter(new SlidingTabAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
