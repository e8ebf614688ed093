package com.belnebex.cricketlivelinee.l6b_utilities;

/**
 * One of the last six balls, as the live line shows it ("4", "W", "1wd", ...).
 */
public class Model {
    public String value;
}
