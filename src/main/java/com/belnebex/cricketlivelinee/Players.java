/*
 * Shows one player's screen as three swipeable tabs, Info, Batting and Bowling, under a toolbar
 * titled with the player name from the launching intent. onCreate reads the "name" extra and sets
 * up the action bar. It then wires SectionsPagerAdapter into the ViewPager and the TabLayout, so
 * tabs and pages share positions 0 to 2. BannerLoader is handed the root content view last. Both
 * up navigation and back finish the activity.
 */
package com.belnebex.cricketlivelinee;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.players_fragments.Batting;
import com.belnebex.cricketlivelinee.players_fragments.Bowling;
import com.belnebex.cricketlivelinee.players_fragments.Info;
import com.belnebex.cricketlivelinee.utils.BannerLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class Players extends BaseActivity {
    @Nullable
    public String names = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            names = extras.getString("name");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(names + " | " + getString(R.string.app_name));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.container5);
        viewPager.setAdapter(sectionsPagerAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from getPageTitle, so the tabs follow the adapter's order.
        tabLayout.setupWithViewPager(viewPager);
        View view = findViewById(android.R.id.content);
        BannerLoader bl = new BannerLoader();
        bl.load(view);
    }

    /**
     * Maps pager positions to fragments; getItem and getPageTitle must agree position by position:
     * 0 Info, 1 Batting, 2 Bowling.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1: {
                    return new Batting();
                }
                case 2: {
                    return new Bowling();
                }
                case 0: {
                    return new Info();
                }
                // Unreachable while getCount returns 3, since the pager only asks for positions 0
                // to 2.
                default: {
                    return new Info();
                }
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    return "Info";
                }
                case 1: {
                    return "Batting";
                }
                case 2: {
                    return "Bowling";
                }
            }
            // Positions outside 0 to 2 have no title.
            return null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
