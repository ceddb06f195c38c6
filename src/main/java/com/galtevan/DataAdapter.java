/*
 * Binds a list of Book objects to RecyclerView rows, each showing the book's title and a fixed
 * writer string. Each row's container height is derived from a width value given by the caller.
 */
package com.galtevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.Book;
import com.main.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private ArrayList<Book> book;
    private Context context;
    /**
     * Width used to size each row. It stays 0 unless the constructor sets it.
     */
    private int device_width=0;

    public DataAdapter(Context context, ArrayList<Book> book, int device_width) {
        this.context = context;
        this.book = book;
        this.device_width=device_width;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_book_list_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)viewHolder.linearKitab.getLayoutParams();
        // The height is the width divided by 1.5, truncated to an int. For example, 1080 gives
        // 720, and the default width of 0 gives a height of 0.
        layoutParams.height=(int) (device_width/1.5);
        viewHolder.linearKitab.setLayoutParams(layoutParams);
        viewHolder.tvKitabName.setText(book.get(i).getTitle());
        // Every row shows the same writer text from a string resource, whatever the book.
        viewHolder.tvWriterName.setText(R.string.mufty_munsurul_haq);
    }

    @Override
    public int getItemCount() {
        return book.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvKitabName,tvWriterName;
        private ImageView ivKitab;
        private LinearLayout linearKitab;

        public ViewHolder(View view) {
            super(view);

            ivKitab = view.findViewById(R.id.imgKitab);
            tvKitabName = view.findViewById(R.id.tvKitabName);
            tvWriterName= view.findViewById(R.id.tvAuthorName);
            linearKitab=view.findViewById(R.id.linearKitab);
        }
    }

    /**
     * Only replaces the list reference. The caller must notify the adapter for the rows to redraw.
     */
    public void setBook(ArrayList<Book> books) {
        book = books;
    }
}
