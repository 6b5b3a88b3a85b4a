/*
 * Holds one font row of a RecyclerView and looks up its fontTxtImageView once, so binding code can
 * set the preview image directly.
 */
package com.daltelix.editor.writeurduonphoto.fontadapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;

public class TextFontViewHolder extends RecyclerView.ViewHolder {

    ImageView fontTxtImageView;

    public TextFontViewHolder(View itemView) {
        super(itemView);
        fontTxtImageView = itemView.findViewById(R.id.fontTxtImageView);

    }

}
