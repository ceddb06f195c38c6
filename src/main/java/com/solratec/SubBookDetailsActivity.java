/*
 * Lists the sub-books of one combined book and opens the one the user picks. onCreate reads the
 * combined title from the launching Intent, loads its sub-books into the subBooks field through
 * DatabaseAccessor, and binds them to a vertical RecyclerView through the inner adapter, which
 * reads that same list. Tapping a row stores the sub-book's table name and title in the shared
 * Constants fields. It then starts BookDetailsActivity only when both of the sub-book's tables
 * exist, and otherwise shows a toast.
 */
package com.solratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.Book;
import com.db.DatabaseAccessor;
import com.main.R;
import com.utils.Constants;
import com.utils.StatusToolNav;
import com.utils.Utils;

import java.util.ArrayList;

public class SubBookDetailsActivity extends AppCompatActivity {

    Activity activity;
    RecyclerView subBooksRecyclerView;
    SubBooksRecyclerAdapter subBooksRecyclerAdapter;
    String combinedBookTitle;

    /**
     * Filled once in onCreate and read directly by the adapter for counts, binding and clicks.
     */
    ArrayList<Book> subBooks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_book_activity);

        activity = this;

        // The status bar is made transparent below, so this placeholder view is sized to the bar's
        // height to keep the toolbar from sitting under it.
        View statusBg = findViewById(R.id.status_bg);
        ViewGroup.LayoutParams lp = statusBg.getLayoutParams();
        lp.height = Utils.getStatusBarHeight(activity);


        StatusToolNav.transparentStatus(activity);

        // init set Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // set up nav button
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The toolbar title comes from the shared Constants.TITLE, that is, whatever was stored
        // there before this screen opened.
        Utils.setMyToolbarBanglaText(SubBookDetailsActivity.this, findViewById(R.id.toolbarTitle), Constants.TITLE);

        Intent intent = getIntent();

        combinedBookTitle = intent.getStringExtra("combined_book_title");
        // Must run before the adapter is attached, since getItemCount reads subBooks.
        subBooks = DatabaseAccessor.getSubBooks(combinedBookTitle);

        subBooksRecyclerAdapter = new SubBooksRecyclerAdapter();

        subBooksRecyclerView = findViewById(R.id.subBooksTitleRecyclerView);

        subBooksRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        subBooksRecyclerView.setAdapter(subBooksRecyclerAdapter);

    }

    class SubBooksRecyclerAdapter extends RecyclerView.Adapter<SubBooksRecyclerAdapter.SubBookViewHolder> {

        @NonNull
        @Override
        public SubBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new SubBookViewHolder(LayoutInflater.from(activity).inflate(R.layout.sub_book_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SubBookViewHolder holder, int position) {

            holder.subBookTitleTextView.setText(subBooks.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return subBooks.size();
        }

        class SubBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView subBookTitleTextView;

            SubBookViewHolder(@NonNull View itemView) {
                super(itemView);

                subBookTitleTextView = itemView.findViewById(R.id.subBookTitleTextView);

                // The whole row is clickable, not only the title text.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // getAdapterPosition maps the clicked row back to its Book in subBooks.
                Book book = subBooks.get(getAdapterPosition());

                // Constants.TABLE_NAME and TITLE are written here even when the table check below
                // fails.
                Constants.TABLE_NAME = DatabaseAccessor.getTableName(book.getTitle());

                Log.i("DREG", "Table Name: " + Constants.TABLE_NAME);

                Constants.TITLE = book.getTitle();

                // A sub-book counts as available only if both derived tables exist; for a table
                // name "t" these are "t_categories" and "t_details".
                if (DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_categories")
                        && DatabaseAccessor.doesExistsTable(Constants.TABLE_NAME + "_details")) {
                    startActivity(new Intent(activity, BookDetailsActivity.class));
                } else {

                    Toast.makeText(activity,
                            "Sorry this book is not included yet!", Toast.LENGTH_LONG).show();

                }

            }
        }
    }
}
