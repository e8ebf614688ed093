/*
 * Shows the "info" section of the player feed the same way Batting does, and above it the player's
 * image, which Glide loads from the Players_IMG template.
 */
package com.belnebex.cricketlivelinee.players_fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.belnebex.cricketlivelinee.Extras.CricketApiUrls;

/**
 * The player's profile, a row a detail (see Batting), under the player's face image.
 */
public class Info extends Batting {
    public Info() {
        super("info");
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image view is made visible only when there is an id to build its URL from, and any
        // load errors are swallowed.
        if (player_id != null) {
            image.setVisibility(View.VISIBLE);
            try {
                Glide.with(this).load(CricketApiUrls.Players_IMG.replace("{id}", player_id)).into(image);
            } catch (Exception ignored) {
            }
        }
    }
}
