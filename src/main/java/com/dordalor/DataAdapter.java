/*
 * Binds a list of Book objects to RecyclerView rows, one row per list entry. Each row is inflated
 * from a fixed layout, and its container is resized from the device width given at construction.
 * The title comes from the Book at that position, while the writer line shows one string resource
 * for every row. The list can be swapped through setBook.
 */
package com.dordalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Book> book;
    /**
     * Width used to size each row; the height is derived from it on every bind.
     */
    private int device_width;

    public DataAdapter(Context context, ArrayList<Book> book, int device_width) {
        this.context = context;
        this.book = book;
        this.device_width = device_width;
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_book_list_row, parent, false);
        DataAdapter.ViewHolder viewHolder = new DataAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataAdapter.ViewHolder holder, int position) {
        // The cast holds only while linearKitab sits inside a LinearLayout in the row layout; any
        // other parent type would throw ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.linearKitab.getLayoutParams();
        // Height is two thirds of the width, truncated: a device_width of 1080 gives 720, and 1000
        // gives 666.
        lp.height = (int) (device_width / 1.5);
        holder.linearKitab.setLayoutParams(lp);
        holder.tvKitabName.setText(book.get(position).getTitle());
        holder.tvWriterName.setText(R.string.mufty_munsurul_haq);
    }

    @Override
    public int getItemCount() {
        return book.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearKitab;
        private ImageView ivKitab;
        private TextView tvKitabName;
        private TextView tvWriterName;

        public ViewHolder(View itemView) {
            super(itemView);
            linearKitab = itemView.findViewById(R.id.linearKitab);
            ivKitab = itemView.findViewById(R.id.imgKitab);
            tvKitabName = itemView.findViewById(R.id.tvKitabName);
            tvWriterName = itemView.findViewById(R.id.tvAuthorName);
        }
    }

    /**
     * Replaces the list reference only. Rows change after the caller notifies the adapter, and
     * getItemCount then reads the new list's size.
     */
    public void setBook(ArrayList<Book> book) {
        this.book = book;
    }
}
