/*
 * A thread that opens url in whichever app handles a view intent, starting it through games with
 * FLAG_ACTIVITY_NEW_TASK. A bad URL or a failed launch is only printed.
 */
package com.garvivik;

import android.content.Intent;
import android.net.Uri;

public class LinkOpenThread extends Thread {

    public final Wedo1MoreGames games;
    public final String url;

    public LinkOpenThread(Wedo1MoreGames games, String url) {
        this.games = games;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            games.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
