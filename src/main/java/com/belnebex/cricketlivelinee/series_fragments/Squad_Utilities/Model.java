package com.belnebex.cricketlivelinee.series_fragments.Squad_Utilities;

/**
 * One team of a series.
 */
public class Model {
    public String team;
    public String id;
    public String series_id;
}
