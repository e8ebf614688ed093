/*
 * Holds one team's points-table row; group_name is used only when hasGroup is true.
 */
package com.belnebex.cricketlivelinee.series_fragments.Point_Table_Utilities;

public class Model {
    public boolean hasGroup;
    public String group_name;
    public String team;
    public int p;
    public int w;
    public int l;
    public int nr;
    public int pts;
    public String nrr;
}
