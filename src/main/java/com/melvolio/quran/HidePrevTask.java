/*
 * TimerTask that posts through the given Handler to hide the activity's imgPrev arrow, so the view
 * change runs off the Timer thread.
 */
package com.melvolio.quran;

import android.os.Handler;
import android.view.View;

import java.util.TimerTask;

class HidePrevTask extends TimerTask {
    final VersesListActivity2 activity;
    final Handler handler;

    HidePrevTask(VersesListActivity2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(() -> activity.imgPrev.setVisibility(View.GONE));
    }
}
