/*
 * Runs the home screen: a splash logo that fades into a grid of tiles, each opening another
 * screen, plus a banner ad, a remotely configured house ad and a version check. onCreate posts two
 * delayed tasks on the main looper. After 100 ms the logo fades over 200 ms, and its end listener
 * swaps the splash for the main layout; after 4000 ms the update check reads the published version
 * from the Realtime Database. A version mismatch shows the update panel over the main layout and
 * disables every view in that layout until "Not now" is tapped, and when the database marks the
 * update as mandatory, "Not now" is hidden. Back must be pressed twice within two seconds to exit.
 */
package com.belnebex.cricketlivelinee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.main_fragments.List_Matches;
import com.belnebex.cricketlivelinee.main_fragments.News;
import com.belnebex.cricketlivelinee.main_fragments.Recent;
import com.belnebex.cricketlivelinee.main_fragments.Upcoming;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Set by the first back press and cleared by a task posted 2000 ms later; a second press while
     * it is true exits.
     */
    public boolean doubleBackToExitPressedOnce = false;

    public RelativeLayout share;

    public LinearLayout live_line, upcoming, recent, series, news;

    public View layout, splash;
    public ImageView logo, ad;

    public Button update, not_now;
    public View check_Update;

    /**
     * Link for the house ad, read from the database; it is null until that read returns.
     */
    public String ad_click;
    /**
     * Filled by the update check before the version comparison reads versionName.
     */
    public PackageInfo packageInfo;

    public static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));

        final PackageManager pm = context.getPackageManager();

        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo app : activities) {
            if (!app.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                continue;
            }

            final ActivityInfo activity = app.activityInfo;
            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

            // NEW_TASK is needed because the caller passes the application context, which is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(name);

            context.startActivity(intent);

            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Firebase is initialised here, before loadAds and the delayed update check use
        // FirebaseDatabase.
        FirebaseApp.initializeApp(MainActivity.this);
        MobileAds.initialize(MainActivity.this, getString(R.string.app_id));

        splash = findViewById(R.id.splash);

        logo = findViewById(R.id.logo);
        ad = findViewById(R.id.ad);

        update = findViewById(R.id.update);
        not_now = findViewById(R.id.not_now);
        check_Update = findViewById(R.id.check_Update);
        layout = findViewById(R.id.layout);

        share = findViewById(R.id.share);
        live_line = findViewById(R.id.live_line);
        upcoming = findViewById(R.id.upcoming);
        recent = findViewById(R.id.recent);
        series = findViewById(R.id.series);
        news = findViewById(R.id.news);

        final AdView adView2 = findViewById(R.id.ad2);
        final AdRequest adsRequest = new AdRequest.Builder().build();
        adView2.loadAd(adsRequest);

        // The update check runs 4000 ms later, well after the 100 ms delay plus the 200 ms splash
        // fade, so the panel appears over the main layout.
        new Handler().postDelayed(new checkUpdate(), 4000);
        animate();
        clicks();


        loadAds();

    }

    private void animate() {
        new Handler().postDelayed(new changeTheme(), 100);
    }

    public class changeTheme implements Runnable {
        @Override
        public void run() {
            // The fade's end listener, not this runnable, reveals the main layout, so the switch
            // waits until the 200 ms fade has finished.
            logo.animate().alpha(0f).setDuration(200).setListener(new displayMainLayout());
        }
    }
    public class displayMainLayout extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            final Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
            splash.startAnimation(animation1);
            // Hides the splash and shows the main layout in the same frame in which the fade-out
            // animation starts.
            splash.setVisibility(View.INVISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void clicks() {

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares the app name, a tagline and the store link as plain text; no chooser is
                // built, so the system decides how the receiving app is picked.
                intent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + "\n\n" + "Worlds Fastest Cricket Live Line App" +
                                "\n\n" + "Available on Play Store for Free" + "\n\n" +
                                "https://play.google.com/store/apps/details?id=com.belnebex.cricketlivelinee");
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        });

        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile starts a separate activity on top of this one, so Back returns here.
                startActivity(new Intent(MainActivity.this, News.class));
            }
        });

        series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Browse_Series.class));
            }
        });

        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Upcoming.class));
            }
        });

        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Recent.class));
            }
        });

        live_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, List_Matches.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards each result to every fragment held by the support fragment manager, logging
        // once per fragment; any exception during the pass is logged and swallowed.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            final List<Fragment> frag = getSupportFragmentManager().getFragments();
            for (Fragment fragment : frag) {
                fragment.onActivityResult(requestCode, resultCode, data);
                Log.d("Activity", "ON RESULT CALLED");
            }

        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window, this shows the goodbye toast, lets the default
        // handling finish the activity, then ends the whole process with System.exit(0).
        if (doubleBackToExitPressedOnce) {
            Toast.makeText(MainActivity.this,
                    "Thanks For Using\n" + getString(R.string.app_name) + "\nVisit Again",
                    Toast.LENGTH_LONG).show();
            super.onBackPressed();
            System.exit(0);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(MainActivity.this, "Really Want To Exit???\nClick Back Again To Exit!!", Toast.LENGTH_SHORT).show();
        // Re-arms the two-press rule after 2000 ms; a press after that counts as a first press
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Sets enabled and focusable on the view and, depth first, on every descendant, so one call
     * locks or unlocks a whole subtree such as the main layout.
     */
    public static void setEnabledAll(View v, boolean enableView) {
        v.setEnabled(enableView);
        v.setFocusable(enableView);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int idx = 0; idx < vg.getChildCount(); idx++) {
                setEnabledAll(vg.getChildAt(idx), enableView);
            }
        }
    }

    private void loadAds() {
        // Reads the Ads/cll node once; String.valueOf turns a missing child into the text "null",
        // which is then used as the image address or the link.
        FirebaseDatabase.getInstance().getReference("Ads/cll").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                final String adinnermedia = String.valueOf(dataSnapshot.child("ad_inner_media").getValue());

                ad_click = String.valueOf(dataSnapshot.child("ad_inner_call_to_action_1").getValue());

                // Exceptions thrown by Glide here are ignored, leaving the image view as it was.
                try {
                    Glide.with(getApplicationContext())
                            .load(adinnermedia)
                            .into(ad);
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The tap listener reads ad_click at tap time, so it picks up the link once the database
        // read has stored it.
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the ad's link has been read, or when it has none, a tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad_click)));
                } catch (Exception ignored) {
                }
            }
        });

    }

    public class checkUpdate implements Runnable {
        @Override
        public void run() {

            // "Not now" re-enables the main layout and hides the panel, undoing what a version
            // mismatch does below.
            not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEnabledAll(layout, true);
                    check_Update.setVisibility(View.GONE);
                }
            });

            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayStore(getApplicationContext());
                }
            });

            try {
                // Supplies the installed versionName that is compared against the database value
                // below.
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Versions/cll");

            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // A missing "v" child becomes the text "null", which counts as a mismatch
                    // unless the installed versionName is itself "null".
                    final String dbVersion = String.valueOf(dataSnapshot.child("v").getValue());

                    // Any difference counts, older or newer, because the strings are compared for
                    // equality and not ordered; "1.2" against "1.10" also shows the panel.
                    if (!dbVersion.equals(packageInfo.versionName)) {

                        check_Update.setVisibility(View.VISIBLE);
                        setEnabledAll(layout, false);
                        // Raises the panel above its siblings so it is drawn over the now-disabled
                        // main layout.
                        check_Update.bringToFront();

                        final String un_cancelable = String.valueOf(dataSnapshot.child("cu").getValue());
                        // Only a "cu" value of exactly "yes" (a whole-string match) hides "Not
                        // now", leaving Update as the panel's only button; any other value,
                        // including a missing child read as "null", keeps it visible.
                        if (un_cancelable.matches("yes")) {
                            not_now.setVisibility(View.GONE);
                        } else {
                            not_now.setVisibility(View.VISIBLE);
                        }
                    }
                    reference.removeEventListener(this);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // When the read is cancelled, the panel is not shown and the main layout is
                    // left as it was.
                    Log.w("Firebase DB : ", "Failed to read value.", databaseError.toException());
                }
            });
        }
    }
}
