/*
 * Builds a saved-image grid cell by creating an ImageView in code, sized width by height. It is
 * stretched with FIT_XY to fill that box and added to the item's frameRowView layout, and
 * frameImageView exposes it to the adapter.
 */
package com.daltelix.editor.writeurduonphoto.savepoetry;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;

public class SavePoetryViewHolder extends RecyclerView.ViewHolder {

    ImageView frameImageView;

    public SavePoetryViewHolder(View itemView, Context mContext,  int width, int height) {
        super(itemView);
        LinearLayout frameRowLinearLayout = itemView.findViewById(R.id.frameRowView);

        frameImageView = new ImageView(mContext);
        frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams frameImageViewParms = new LinearLayout.LayoutParams(width, height);
        frameRowLinearLayout.addView(frameImageView, frameImageViewParms);

    }

}
