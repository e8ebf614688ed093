/*
 * Holds one player's id, used for the image and the profile, and the player's name.
 */
package com.belnebex.cricketlivelinee.series_fragments.Squad_Details_Utilities;

public class Model {
    public String id;
    public String name;
}
