package com.utils;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of one Volley string request, on the main thread.
 */
public interface VolleyCallback {

    void onSuccess(String response);

    void onError(VolleyError error);
}
