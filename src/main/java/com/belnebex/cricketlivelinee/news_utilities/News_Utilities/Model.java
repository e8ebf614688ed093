/*
 * News row data. Title, image and content also travel on to Details.
 */
package com.belnebex.cricketlivelinee.news_utilities.News_Utilities;

public class Model {

    public String title;
    public String summary;

    public String image;
    public String content;
    public String from;

}
