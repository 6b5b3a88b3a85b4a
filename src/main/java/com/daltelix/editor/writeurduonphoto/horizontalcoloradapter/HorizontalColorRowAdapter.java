/*
 * Supplies a horizontal RecyclerView of colour swatches, one cell per drawable in
 * colorPanelThumbnail. Each bound cell stores its position as a tag. On a tap the cell reports
 * that position to the ImageClickListener, unless it equals the position reported last.
 */
package com.daltelix.editor.writeurduonphoto.horizontalcoloradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;

public class HorizontalColorRowAdapter extends RecyclerView.Adapter<HorizontalColorRowViewHolder> {
    /**
     * Holds 29 swatch drawables, and their order fixes the position passed to clickOnImage.
     */
    private final Integer[] colorPanelThumbnail = {
            R.drawable.color1, R.drawable.color2,
            R.drawable.color3, R.drawable.color4,
            R.drawable.color5, R.drawable.color6,
            R.drawable.color7, R.drawable.color8,
            R.drawable.color9, R.drawable.color10,
            R.drawable.color11, R.drawable.color12,
            R.drawable.color13, R.drawable.color14,
            R.drawable.color15,
            R.drawable.color16, R.drawable.color17,
            R.drawable.color18,R.drawable.color19,
            R.drawable.color20,R.drawable.color21,
            R.drawable.color22,R.drawable.color23,
            R.drawable.color24,R.drawable.color25,
            R.drawable.color26,R.drawable.color27,
            R.drawable.color28,R.drawable.color29
    };
    private ImageClickListener imageClickListener;
    /**
     * Being static, this value outlives each adapter instance. A new adapter therefore still
     * ignores a first tap on the position reported last in the process.
     */
    private static int lastPositionColor = -1;

    public HorizontalColorRowAdapter(final ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public HorizontalColorRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_color_adapter, parent, false);

        return new HorizontalColorRowViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(HorizontalColorRowViewHolder holder, final int position) {
        holder.horizontalColorPanelImageView.setBackgroundResource(colorPanelThumbnail[position]);
        // The tag lets the click handler read the position that was bound to this cell.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            int pos = (Integer) view.getTag();
            // Repeated taps on one swatch are dropped: tapping 4, then 4 again, reports 4 once,
            // and tapping 5 afterwards reports 5.
            if (lastPositionColor != pos) {
                imageClickListener.clickOnImage(pos);
                lastPositionColor = pos;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colorPanelThumbnail.length;

    }


}
