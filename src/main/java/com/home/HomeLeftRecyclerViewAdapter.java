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
 * Drawer list of categories. Each icon is loaded from assets by class name and tinted white.
 */
public class HomeLeftRecyclerViewAdapter extends RecyclerView.Adapter<HomeLeftRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Categories> homeElements;

    /**
     * Ctor
     *
     * @param context - context
     * @param labels  - the items to show
     */
    HomeLeftRecyclerViewAdapter(Context context, ArrayList<Categories> labels) {
        this.context = context;
        this.homeElements = labels;
    }

    // Inflates the cell layout from xml when needed
    @NonNull
    @Override
    public HomeLeftRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.home_left_drawer_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Listener for the items
     *
     * @param holder - the holder of the clicked item
     * @return - return the on click listener for the child item clicked
     */
    private View.OnClickListener getOnClickListener(final HomeLeftRecyclerViewAdapter.ViewHolder holder) {
        // The position is read at click time, so it reflects the current layout and can be
        // NO_POSITION (-1). The click is ignored unless the context is a HomeActivity.
        return v -> {
            // get position from clicked child view
            if (context instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) context;
                homeActivity.homeItemClicked(holder.getAdapterPosition());
            }
        };
    }

    /**
     * Binds the title and icon to each cell
     *
     * @param holder   - instance of ViewHolder
     * @param position - position of the element inside the list
     */
    @Override
    public void onBindViewHolder(@NonNull HomeLeftRecyclerViewAdapter.ViewHolder holder, int position) {
        // The position must lie within the list size.
        Categories label = homeElements.get(position);
        holder.tvName.setText(label.getTitle());

        // For example, class name "news" opens assets/images/home/ic_news.png.
        String fileName = "ic_" + label.getClassName() + ".png";
        Bitmap bitmap;
        // If the asset is missing or cannot be read, the error is logged and the image view keeps
        // whatever it already shows, with no new tint.
        try (InputStream stream = context.getAssets().open("images/home/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(stream);
            holder.ivImage.setImageBitmap(bitmap);
            ImageViewCompat.setImageTintList(holder.ivImage, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white_color)));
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
