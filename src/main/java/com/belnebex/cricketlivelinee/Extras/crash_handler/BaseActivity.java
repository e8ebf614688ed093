package com.belnebex.cricketlivelinee.Extras.crash_handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity every screen extends.
 */
public class BaseActivity extends AppCompatActivity {
}
