/*
 * Binds the thumbnail array to a grid using a bare anonymous ViewHolder. On tap it reports the
 * adapter position, not a resource id, so the order of colorBoxThumbnail is what each reported
 * position means.
 */
package com.daltelix.editor.writeurduonphoto.verticalcoloradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;

/**
 * Colour grid in the order of the editor's colorCode: 0 opens the custom picker, 1 clears the
 * colour and 2 onwards are the swatches. The tapped position goes to the listener.
 */
public class ColorBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 31 entries: the two action cells, then color1 to color29, so colorN sits at position N + 1.
     * Inserting a cell shifts every position after it.
     */
    private final Integer[] colorBoxThumbnail = {
            R.drawable.color_picker, R.drawable.remove,
            R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4,
            R.drawable.color5, R.drawable.color6, R.drawable.color7, R.drawable.color8,
            R.drawable.color9, R.drawable.color10, R.drawable.color11, R.drawable.color12,
            R.drawable.color13, R.drawable.color14, R.drawable.color15, R.drawable.color16,
            R.drawable.color17, R.drawable.color18, R.drawable.color19, R.drawable.color20,
            R.drawable.color21, R.drawable.color22, R.drawable.color23, R.drawable.color24,
            R.drawable.color25, R.drawable.color26, R.drawable.color27, R.drawable.color28,
            R.drawable.color29
    };
    private final ImageClickListener imageClickListener;

    public ColorBoxAdapter(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_box_adapter, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
        // keeps no view fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The ImageView is looked up again on each bind, since the holder caches nothing.
        ImageView colorView = holder.itemView.findViewById(R.id.colorPanelImageView);
        colorView.setImageResource(colorBoxThumbnail[position]);
        // The position is read when the row is tapped, so a reused holder reports the row it now
        // shows.
        holder.itemView.setOnClickListener(view ->
                imageClickListener.clickOnImage(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return colorBoxThumbnail.length;
    }
}
