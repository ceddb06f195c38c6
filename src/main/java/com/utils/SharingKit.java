/*
 * Shares plain text through the system share sheet. sendViaIntent builds an ACTION_SEND text
 * intent and opens a chooser when a handler is reported available; otherwise it shows a short
 * toast. It uses the activity passed to the call, not the one stored by the constructor.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class SharingKit {

    private Activity context;

    public SharingKit(Activity context) {
        this.context = context;
    }

    public void sendViaIntent(Activity activity, String tv_share) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, tv_share);
        intent.setType("text/plain");

        if (com.melvolio.quran.necessary.Utils.isIntentAvailable(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, "আয়াতটি শেয়ার করুন..."));
        } else {
            Toast.makeText(activity, "আয়াতটি শেয়ার করার মত কোন অপশন নেই...", Toast.LENGTH_SHORT).show();
        }
    }
}
