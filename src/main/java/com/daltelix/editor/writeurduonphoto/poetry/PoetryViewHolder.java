/*
 * Builds a grid cell by creating an ImageView in code, sized width by height. It is added to the
 * item's frameRowView LinearLayout, and frameImageView exposes it for binding.
 */
package com.daltelix.editor.writeurduonphoto.poetry;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;

public class PoetryViewHolder extends RecyclerView.ViewHolder {

    ImageView frameImageView;

    public PoetryViewHolder(View itemView, Context mContext, int width, int height) {
        super(itemView);
        LinearLayout frameRowLinearLayout = itemView.findViewById(R.id.frameRowView);

        frameImageView = new ImageView(mContext);
        LinearLayout.LayoutParams frameImageViewParms = new LinearLayout.LayoutParams(width, height);
        // The view is added here, so each holder has exactly one created image inside the row.
        frameRowLinearLayout.addView(frameImageView, frameImageViewParms);

    }

}
