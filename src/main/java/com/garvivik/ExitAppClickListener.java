/*
 * On a view click, finishes the activity held by AdFileUtil and then ends the process.
 */
package com.garvivik;

import android.view.View;

public final class ExitAppClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View view) {
        AdFileUtil.activity.finish();
        System.exit(0);
    }
}
