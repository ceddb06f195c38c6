/*
 * Keeps the author and category drop-down lists in static fields shared across the app and fills
 * them from a server response. setDropDownItems empties both lists and queues a GET whose response
 * is parsed into them. It then separately asks the server whether the ask-question feature should
 * be shown. Parsing runs in the response callback, after which an optional Handler gets message 0
 * so the caller can refresh. On a request error the lists stay empty and the handler is not told.
 */
package com.dropdown;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.utils.Constants;
import com.utils.JsonKeys;
import com.utils.UrlsParams;
import com.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropDownList {

    /**
     * Shared and mutable: setDropDownItems clears this list in place, so callers holding the
     * reference see it emptied and refilled.
     */
    public static ArrayList<DropDownAuthorItem> dropDownAuthorItems;
    public static ArrayList<DropDownCategoryItem> dropDownCategoryItems;
    private static String allCategories = "\u09b8\u0995\u09b2 \u09ac\u09bf\u09b7\u09df";

    public static ArrayList<DropDownAuthorItem> getDropDownAuthorItems() {
        return dropDownAuthorItems;
    }

    public static void setDropDownAuthorItems(ArrayList<DropDownAuthorItem> dropDownAuthorItems) {
        DropDownList.dropDownAuthorItems = dropDownAuthorItems;
    }

    public static ArrayList<DropDownCategoryItem> getDropDownCategoryItems() {
        return dropDownCategoryItems;
    }

    public static void setDropDownCategoryItems(ArrayList<DropDownCategoryItem> dropDownCategoryItems) {
        DropDownList.dropDownCategoryItems = dropDownCategoryItems;
    }

    public static void setDropDownItems(Activity activity, final Handler mHandler) {
        if (dropDownAuthorItems == null) {
            dropDownAuthorItems = new ArrayList<>();
        }
        if (dropDownCategoryItems == null) {
            dropDownCategoryItems = new ArrayList<>();
        }

        // Both lists are emptied before any request, so readers see empty lists until the response
        // arrives.
        dropDownAuthorItems.clear();

        dropDownCategoryItems.clear();
        Log.e("dev_user", " Dropdown clear!!!!");
        RequestQueue requestQueue = Utils.getRequestQueue(activity);
        String url = UrlsParams.URL.URL_FETCH_DROPDOWNS;
        Log.e("dev_user", "onLoadMoreItems: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e("dev_user", "Dropdown response ");
                    // Cleared again in the callback so that, with more than one request in flight,
                    // each response replaces the lists instead of appending to what an earlier one
                    // added.
                    dropDownAuthorItems.clear();
                    dropDownCategoryItems.clear();
                    parseDropDownList(response);
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(0);

                }, error -> Log.e("dev_user", "Dropdown response Error " + error.getMessage()));
        if (DropDownList.dropDownAuthorItems.size() <= 1) {
            requestQueue.add(stringRequest);
        }
        // Runs on every call, whether or not the drop-down request was queued, so the question
        // flag is refreshed on its own.
        checkForAskQuestionAoi(activity);
    }

    public static void checkForAskQuestionAoi(Activity activity) {

        RequestQueue requestQueue = Utils.getRequestQueue(activity);
        String getShowQuestionURL =
                "http://www.app-host.example/wp-admin/admin-ajax.php?action=handle_api_request&web_service_api_key=YOUR_API_KEY&web_service_action=show_question";
        Log.e("dev_user", "onLoadMoreItems: show_question");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getShowQuestionURL,
                response -> {
                    // Only a body equal, ignoring case, to this exact text turns the flag on. Any
                    // other body, including the same JSON with extra spaces, turns it off, and a
                    // failed request leaves it unchanged.
                    if (response.equalsIgnoreCase("{\"show_question\":true}")) {
                        Constants.IS_ASK_QUESTION_VISIBLE = true;
                    } else {
                        Constants.IS_ASK_QUESTION_VISIBLE = false;
                        Log.e("dev_user", "False");
                    }

                }, error -> Log.e("dev_user", "Dropdown response Error " + error.getMessage()));
        requestQueue.add(stringRequest);

    }

    private static void parseDropDownList(String response) {
        // Added before parsing, so index 0 of the category list is always this entry, even when
        // the JSON is malformed.
        dropDownCategoryItems.add(new DropDownCategoryItem(allCategories, "", true, true, true, true));

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray(JsonKeys.DROPDOWN_AUTHORS);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Log.d("DREG_KEY_VALUE", "MESSAGE: " + new Gson().toJson(object));

                // The author name fills both the display and the search value.
                dropDownAuthorItems.add(new DropDownAuthorItem(
                        object.getString(JsonKeys.DROPDOWN_AUTHOR_NAME),
                        object.getString(JsonKeys.DROPDOWN_AUTHOR_NAME),
                        object.getInt(JsonKeys.DROPDOWN_AUTHOR_BOOK_COUNT),
                        object.getInt(JsonKeys.DROPDOWN_AUTHOR_AUDIO_COUNT),
                        object.getInt(JsonKeys.DROPDOWN_AUTHOR_ARTICLE_COUNT)
                ));
            }

            jsonArray = new JSONObject(response).getJSONArray(JsonKeys.DROPDOWN_CATEGORIES);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                dropDownCategoryItems.add(new DropDownCategoryItem(
                        object.getString(JsonKeys.DROPDOWN_TEXT),
                        object.getString(JsonKeys.DROPDOWN_VALUE),
                        object.getBoolean(JsonKeys.DROPDOWN_CATEGORY_BOOK),
                        object.getBoolean(JsonKeys.DROPDOWN_CATEGORY_AUDIO),
                        object.getBoolean(JsonKeys.DROPDOWN_CATEGORY_ARTICLE),
                        object.getBoolean(JsonKeys.DROPDOWN_CATEGORY_QUESTION)
                ));
            }
        } catch (final JSONException e) {
            // A JSONException stops parsing at the failing element and items added before it stay,
            // so a bad author entry leaves the category list holding only the leading entry.
            e.printStackTrace();
        }
        Log.i("DREG", "parseDropDownList: total Author: " + DropDownList.dropDownAuthorItems.size());
        Log.i("DREG", "parseDropDownList: total Category: " + DropDownList.dropDownCategoryItems.size());
    }

}
