/*
 * Shows a one-time list of news items read from the "News" node of Firebase Realtime Database.
 * onCreate sets up the views and the banner, then Init hands a Newss runnable off when called on
 * the main thread. Newss registers a single-value listener, and its callback fills list_news and
 * attaches a new Adapter over it. A cancelled read hides the spinner and shows a toast, and
 * nothing in the activity fetches the list again.
 */
package com.belnebex.cricketlivelinee.main_fragments;

import app.util.AppUtils;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricketlivelinee.Extras.crash_handler.BaseActivity;
import com.belnebex.cricketlivelinee.R;
import com.belnebex.cricketlivelinee.news_utilities.News_Utilities.Adapter;
import com.belnebex.cricketlivelinee.news_utilities.News_Utilities.Model;
import com.belnebex.cricketlivelinee.utils.BannerLoader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class News extends BaseActivity {

    public RecyclerView recycler;
    public ProgressBar progress;
    @NonNull
    public final List<Model> list_news = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News | " + getString(R.string.app_name));
        recycler = findViewById(R.id.recycler);
        progress = findViewById(R.id.progress);
        View adsView = findViewById(android.R.id.content);
        new BannerLoader().load(adsView);
        Init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The listener is registered from a shared background thread. The results come back on the main
     * thread, where the views are updated.
     */
    private void Init(){
        Runnable runnable = new Newss();

        // Called off the main thread this does nothing, so no news is loaded.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AppUtils.runInBackground(runnable);
        }
    }

    public class Newss extends Thread {

        @Override
        public void run() {
            // The list is cleared here and again in the callback, so it only ever holds the items
            // of the latest snapshot.
            list_news.clear();
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // addListenerForSingleValueEvent delivers one snapshot and then removes itself, so
            // nothing has to be detached when the activity ends.
            FirebaseDatabase.getInstance().getReference("News").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    list_news.clear();
                    for (final DataSnapshot snap : snapshot.getChildren()) {
                        Model model = new Model();
                        // Each item is tagged "home", and the one-letter children fill title,
                        // summary, content and image; String.valueOf turns a missing child into
                        // "null".
                        model.from = "home";
                        model.title = String.valueOf(snap.child("t").getValue());
                        model.summary = String.valueOf(snap.child("s").getValue());
                        model.content = String.valueOf(snap.child("c").getValue());
                        model.image = String.valueOf(snap.child("i").getValue());
                        list_news.add(model);
                    }

                    RecyclerView.Adapter<Adapter.MyHoder> adapter = new Adapter(list_news, getApplicationContext());
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    // Nested scrolling is switched off both directly and through ViewCompat.
                    recycler.setNestedScrollingEnabled(false);
                    ViewCompat.setNestedScrollingEnabled(recycler, false);
                    recycler.setLayoutManager(layoutManager);
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(adapter);
                    recycler.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    progress.setVisibility(View.GONE);
                    // The error details are not shown, and no retry is scheduled, so the message
                    // asks for a restart.
                    Toast.makeText(getApplicationContext(), "Problem with your connection, restart app to see the news.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
