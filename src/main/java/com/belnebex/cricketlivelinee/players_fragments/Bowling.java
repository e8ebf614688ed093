package com.belnebex.cricketlivelinee.players_fragments;

/**
 * The player's bowling figures, a row a format (see Batting).
 */
public class Bowling extends Batting {
    public Bowling() {
        super("bowling");
    }
}
