/*
 * Data for one series row; dates are dd MMM yyyy strings.
 */
package com.belnebex.cricketlivelinee.browse_series_utlities;

public class Model {
    public String starting_time, id, ending_time, name;
}
