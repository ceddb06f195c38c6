package com.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.home.model.Categories;
import com.main.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid of categories. It uses the same asset naming as the drawer, but the icons are tinted with
 * the primary color.
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Categories> homeElements;

    /**
     * Ctor
     *
     * @param context - context
     * @param labels  - the items to show
     */
    HomeRecyclerViewAdapter(Context context, ArrayList<Categories> labels) {
        this.context = context;
        this.homeElements = labels;
    }

    // Inflates the cell layout from xml when needed
    @NonNull
    @Override
    public HomeRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.home_gridview_container, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds the title and icon to each cell
     *
     * @param holder   - instance of ViewHolder
     * @param position - position of the element inside the list
     */
    @Override
    public void onBindViewHolder(@NonNull HomeRecyclerViewAdapter.ViewHolder holder, int position) {
        Categories label = homeElements.get(position);
        holder.tvName.setText(label.getTitle());

        // For example, class name "news" opens assets/images/home/ic_news.png.
        String fileName = "ic_" + label.getClassName() + ".png";
        Bitmap bitmap;
        // If the asset cannot be opened or decoded, the error is logged and the image and tint of
        // the view stay unchanged.
        try (InputStream inputStream = context.getAssets().open("images/home/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
            holder.ivImage.setImageBitmap(bitmap);
            ImageViewCompat.setImageTintList(holder.ivImage, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Total number of cells
    @Override
    public int getItemCount() {
        return homeElements.size();
    }

    // Caches references to its row's widgets for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private AppCompatImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivImage = itemView.findViewById(R.id.ivUrlImage);
        }
    }
}
