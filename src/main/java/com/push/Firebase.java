package com.push;

/**
 * Remembers the google.sent_time of the last push-notification payload that was acted on, so that
 * a screen opened again with the same extras (rotation, back navigation) does not act on it twice.
 * The screens that read a payload compare against it and store the time they handled.
 * No messaging SDK is part of this build; notification extras arrive through the launch intent.
 */
public class Firebase {

    public static long NOTIFICATION_SENT_TIME = 0;

    private Firebase() {
    }
}
