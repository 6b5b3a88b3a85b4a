/*
 * Fills a grid with saved images given as path or URI strings. Each cell loads its entry through
 * Glide at a fixed size, and a tap reports the cell's position to the listener. The caller passes
 * the cell size as screenWidth and screenHeight.
 */
package com.daltelix.editor.writeurduonphoto.savepoetry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;

import java.util.ArrayList;

public class SavePoetryAdapter extends RecyclerView.Adapter<SavePoetryViewHolder> {
    private final Context mContext;
    private final ImageClickListener galleryClickListener;
    /**
     * The caller's list is kept by reference, not copied, so clearing it elsewhere empties this
     * adapter too.
     */
    private final ArrayList<String> photoArr;
    private final int screenWidth;
    private final int screenHeight;

    public SavePoetryAdapter(final Context mContext, final ArrayList<String> photoArr, int screenWidth, int screenHeight, final ImageClickListener galleryClickListener) {
        this.mContext = mContext;
        this.photoArr = photoArr;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.galleryClickListener = galleryClickListener;
    }

    @NonNull
    @Override
    public SavePoetryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.poetry_collection_view_holder, parent, false);

        // The cell size goes to the holder, which creates an image view of exactly that size.
        return new SavePoetryViewHolder(photoView, parent.getContext(), screenWidth, screenHeight);
    }

    @Override
    public void onBindViewHolder(SavePoetryViewHolder holder, final int position) {
        // override decodes each image at the cell size rather than at its full resolution.
        Glide.with(mContext).load(photoArr.get(position)).override(screenWidth, screenHeight).into(holder.frameImageView);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            // The position comes from the tag set just above, so the listener indexes the same
            // list.
            int pos = (Integer) view.getTag();
            galleryClickListener.clickOnImage(pos);

        });
    }

    @Override

    public int getItemCount() {
        return photoArr.size();

    }

}
