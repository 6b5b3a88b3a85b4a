package com.daltelix.editor.writeurduonphoto.bg;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;

/**
 * Grid of the built-in backgrounds; a tap hands the image's drawable resource id to the listener.
 */
public class BgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Integer[] backgrounds = {
            R.drawable.images_1, R.drawable.images_2, R.drawable.images_3, R.drawable.images_4,
            R.drawable.images_5, R.drawable.images_6, R.drawable.images_7, R.drawable.images_8
    };
    private final Context mContext;
    private final int itemWidth, itemHeight;
    private final ImageClickListener imageClickListener;

    public BgAdapter(Context mContext, int itemWidth, int itemHeight, ImageClickListener imageClickListener) {
        this.mContext = mContext;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView cell = new ImageView(mContext);
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(backgrounds[position]);
        holder.itemView.setOnClickListener(view ->
                imageClickListener.clickOnImage(backgrounds[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }
}
