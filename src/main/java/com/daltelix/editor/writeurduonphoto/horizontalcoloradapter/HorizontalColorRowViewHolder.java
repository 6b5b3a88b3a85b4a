/*
 * Holds one swatch cell and looks up its horizontalColorPanelImageView once, so onBindViewHolder
 * can set that cell's background drawable.
 */
package com.daltelix.editor.writeurduonphoto.horizontalcoloradapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;

public class HorizontalColorRowViewHolder extends RecyclerView.ViewHolder {

    ImageView horizontalColorPanelImageView;

    public HorizontalColorRowViewHolder(View itemView) {
        super(itemView);
        horizontalColorPanelImageView = itemView.findViewById(R.id.horizontalColorPanelImageView);

    }

}
