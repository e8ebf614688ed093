package com.belnebex.cricketlivelinee.scoreboard_utilities;

/**
 * One innings of a scorecard. Each array is filled from index 0 up to its *_limit; names stay
 * null for players missing from the match's player list.
 */
public class Model {
    public static final int SIZE = 30;
    public String team_name, team_score, total, t, b, lb, nb, p, ytb_label, ytb;
    public int batsmen_limit, bowler_limit, fow_limit;
    public final String[] batsmen_name = new String[SIZE], batsmen_id = new String[SIZE], batsmen_runs = new String[SIZE],
            batsmen_balls = new String[SIZE], batsmen_fours = new String[SIZE], batsmen_sixes = new String[SIZE],
            batsmen_out_or_not = new String[SIZE];
    public final String[] bowler_name = new String[SIZE], bowler_id = new String[SIZE], bowler_overs = new String[SIZE],
            bowler_maiden = new String[SIZE], bowler_runs = new String[SIZE], bowler_wicket = new String[SIZE];
    public final String[] fow_name = new String[SIZE], fow_id = new String[SIZE], fow_score = new String[SIZE],
            fow_over = new String[SIZE];
}
