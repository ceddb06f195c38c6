/*
 * Builds a two-level question category menu from the shared DropDownList.dropDownCategoryItems
 * list. If that list is still empty on create, a fetch is started and writerAPIHandler calls
 * categoryList once data arrives; otherwise categoryList runs at once. categoryList keeps only
 * question items, then recyclerItemGenaretor groups them into headers and children by leading
 * indentation and installs the ExpandableListAdapter. The floating button opens the question
 * dialog only when a network is available.
 */
package com.quatalix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dropdown.DropDownCategoryItem;
import com.dropdown.DropDownList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.main.R;
import com.utils.AppCompatActivityAnimation;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists question categories as expandable groups. Tapping a child opens QuatalixListActivity for
 * that category.
 */
public class QuatalixCategory extends AppCompatActivityAnimation implements ExpandableListView.OnChildClickListener {

    private String TAG = "DREG";

    ExpandableListView expandableListView;

    private ArrayList<DropDownCategoryItem> articleCategoryItems;


    private ExpandableListAdapter listAdapter;

    public List<String> listDataHeader;


    Activity activity;

    ArrayList<QuatalixChild> quatalixChildren;

    ArrayList<QuatalixHeader> quatalixHeaders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        activity = this;


        expandableListView = findViewById(R.id.expandableListView);
        expandableListView.setVisibility(View.VISIBLE);
        // The status_bg view is sized to the status bar height because the status bar is made
        // transparent next, so the content begins below it.
        findViewById(R.id.status_bg).getLayoutParams().height = Utils.getStatusBarHeight(this);

        StatusToolNav.transparentStatus(activity);

        // An empty shared list means the categories are not loaded yet; the handler passed here
        // builds the menu later.
        if (DropDownList.dropDownCategoryItems.size() == 0) {

            Log.e("marlo DROP ", "0 paiche ");

            DropDownList.dropDownCategoryItems.clear();
            DropDownList.setDropDownItems(this, writerAPIHandler);
        } else {
            categoryList();
        }


        //find our toolbar and callback it
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());


        //Set Font here

        Utils.setMyToolbarBanglaText(this, (TextView) findViewById(R.id.toolbarTitle), getString(R.string.question_title_2));


        //CheckForAskQuestion
        DropDownList.checkForAskQuestionAoi(this);

        FloatingActionButton fab = findViewById(R.id.fab);

        // Button visibility is decided once, here, from Constants.IS_ASK_QUESTION_VISIBLE.
        if (Constants.IS_ASK_QUESTION_VISIBLE) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener((view -> {

            if (Utils.isNetworkAvailable(this)) {

                Utils.questionDialog(this);

            } else {

                Toast.makeText(this, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }));

    }


    // handler for retrieving async data
    @SuppressLint("HandlerLeak")
    private Handler writerAPIHandler = new Handler() {
        // The message contents are ignored, and any message triggers building the menu. The
        // no-argument Handler is bound to the looper of the thread that created the activity, so
        // categoryList runs there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            categoryList();

        }
    };

    public void categoryList() {

        // The filtered list is built only once, and later calls reuse it.
        if (articleCategoryItems == null) {

            articleCategoryItems = new ArrayList<DropDownCategoryItem>();

            articleCategoryItems.clear();

            for (DropDownCategoryItem item : DropDownList.dropDownCategoryItems) {

                if (item.isQuestion()) {

                    articleCategoryItems.add(item);
                }

            }

        }

        recyclerItemGenaretor();
    }

    public void recyclerItemGenaretor() {

        ArrayList<String> aoiList;
        aoiList = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataHeader.clear();


        quatalixChildren = new ArrayList<>();
        quatalixHeaders = new ArrayList<>();

        quatalixHeaders.clear();
        quatalixChildren.clear();


        aoiList.clear();

        // The first two entries of the filtered list are dropped before grouping. This acts on the
        // kept list itself, so each call removes up to two more.
        if (articleCategoryItems.size() > 0)
            articleCategoryItems.remove(0);

        if (articleCategoryItems.size() > 0)
            articleCategoryItems.remove(0);

        String s;
        int headerPosition = 0;
        for (int i = 0; i < articleCategoryItems.size(); i++) {
            // Indentation arrives as &nbsp;, and each one becomes two spaces so the offset of the
            // text can be measured. Three &nbsp; give offset 6, which makes a header. Four give
            // offset 8, which makes a child.
            s = articleCategoryItems.get(i).getText().replace("&nbsp;", "  ");

            // little leading indentation marks a header, deeper indentation a child
            if (s.indexOf(s.trim()) < 7) {
                // A new header closes the previous one: collected children are paired with
                // listDataHeader.get(headerPosition) and headerPosition advances, so that index
                // always names the header now collecting children.
                if (quatalixChildren.size() != 0) {

                    quatalixHeaders.add(new QuatalixHeader(listDataHeader.get(headerPosition), quatalixChildren));

                    quatalixChildren = new ArrayList<>();
                    headerPosition++;

                } else {
                    // A header with no children is replaced by the next header: for header A,
                    // header B, child x, A is removed and B alone gets x.
                    if (listDataHeader.size() != 0)
                        listDataHeader.remove(listDataHeader.size() - 1);
                }
                Log.e("marlo", "" + s);
                listDataHeader.add(s.trim());
            } else {
                // Each two-space run becomes one space, so a child with eight leading spaces keeps
                // four, and this text later becomes the category name.
                s = s.replace("  ", " ");
                quatalixChildren.add(new QuatalixChild(s));
            }


            aoiList.add(s);
        }

        // Closes the last header; a trailing header with no children gets no group.
        if (quatalixChildren.size() != 0) {
            quatalixHeaders.add(new QuatalixHeader(listDataHeader.get(headerPosition), quatalixChildren));
        }

        listAdapter = new ExpandableListAdapter(this, quatalixHeaders);
        expandableListView.setAdapter(listAdapter);
        expandableListView.setOnChildClickListener(this);
        // The default indicator is hidden because the group rows draw their own icon.
        expandableListView.setGroupIndicator(getResources().getDrawable(android.R.color.transparent));

    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        if (Utils.isNetworkAvailable(this)) {


            // getChildView set this tag to the child text, leading spaces included.
            String category_name = view.findViewById(R.id.lblListItem).getTag().toString();

            Log.e("marlo", "Child " + category_name);


            Intent intent = new Intent(this, QuatalixListActivity.class);
            intent.putExtra("categoryName", "" + category_name);
            startActivity(intent);

        } else {
            Toast.makeText(this, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
        // Returning false reports the click as not consumed.
        return false;
    }

}
