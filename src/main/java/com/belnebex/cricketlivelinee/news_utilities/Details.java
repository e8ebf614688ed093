/*
 * Shows one news article whose title, image link and body arrive as intent extras from the news
 * list. onCreate loads a banner ad and copies the three extras into fields. It then sets the
 * action bar title and up arrow, fills the views and starts the image load. The loading indicator
 * is hidden at once, since nothing is fetched. Back and the up arrow both just finish the
 * activity.
 */
package com.belnebex.cricketlivelinee.news_utilities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class Details extends BaseActivity {

    /**
     * Stays null when the launching intent has no extras.
     */
    @Nullable
    public String titlee;
    @Nullable
    public String imagess;
    @Nullable
    public String contentt;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        AdView mAdView = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is sent before the content is filled.
        mAdView.loadAd(adRequest);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titlee = bundle.getString("title");
            imagess = bundle.getString("image");
            contentt = bundle.getString("content");
        }

        // Throws if the theme provides no action bar, so this screen needs one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("News | " + getString(R.string.app_name));

        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        ImageView image = findViewById(R.id.image);
        LinearLayout main_layout = findViewById(R.id.main_layout);
        ProgressBar progress = findViewById(R.id.progress);

        title.setText(titlee);
        content.setText(contentt);

        // A failed image load is swallowed, so the text still shows.
        try {
            Glide.with(getApplicationContext())
                    .load(imagess)
                    .into(image);
        } catch (Exception ex) {
        }

        // Swapped right away because all content came from the intent, with no loading step in
        // between.
        main_layout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up navigation as handled after the activity closes.
        finish();
        return true;
    }

}
