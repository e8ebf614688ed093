package com.belnebex.cricketlivelinee;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.live_line_fragments.Info;
import com.belnebex.cricketlivelinee.live_line_fragments.Live_Line_Fragment;
import com.belnebex.cricketlivelinee.live_line_fragments.Scorecard;
import com.belnebex.cricketlivelinee.utils.BannerLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * One match's screen with Live Line, Info and Scorecard tabs, and the tabbed screen that
 * Recent_Details and Series fill with their own pages. The fragments read their ids from this
 * activity's intent.
 */
public class Live_Line extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);
        // The live line's starter names the match in "title"; Series is named in "name".
        String title = getIntent().getStringExtra(getIntent().hasExtra("name") ? "name" : "title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle((title != null ? title : "Details") + " | " + getString(R.string.app_name));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewPager viewPager = findViewById(R.id.container5);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // Every page stays alive, so switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        new BannerLoader().load(findViewById(android.R.id.content));
    }

    /**
     * The tab titles, in page order. Scorecard must not be the first page: it uses its views when
     * it becomes visible.
     */
    public String[] titles() {
        return new String[]{"Live Line", "Info", "Scorecard"};
    }

    @NonNull
    public Fragment page(int position) {
        switch (position) {
            case 0:
                return new Live_Line_Fragment();
            case 1:
                return new Info();
            default:
                return new Scorecard();
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return page(position);
        }

        @Override
        public int getCount() {
            return titles().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles()[position];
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
