/*
 * Binds an array of drawable ids to a grid. The public constructor supplies POETRY_IMAGES, and the
 * protected one takes a subclass's own array. Each cell is inflated from
 * poetry_collection_view_holder and given the context and cell size. The id at a row's position is
 * both shown and reported on tap.
 */
package com.daltelix.editor.writeurduonphoto.poetry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;

/**
 * Grid of the built-in poetry images, or of the images a subclass gives; a tap hands the image's
 * drawable resource id to the listener.
 */
public class PoetryAdapter extends RecyclerView.Adapter<PoetryViewHolder> {
    private static final Integer[] POETRY_IMAGES = {
            R.drawable.image_1, R.drawable.image_3, R.drawable.image_5,
            R.drawable.image_6, R.drawable.image_8, R.drawable.image_9
    };
    private final Integer[] images;
    private final Context mContext;
    private final int itemWidth, itemHeight;
    private final ImageClickListener imageClickListener;

    public PoetryAdapter(Context mContext, int itemWidth, int itemHeight, ImageClickListener imageClickListener) {
        this(mContext, itemWidth, itemHeight, imageClickListener, POETRY_IMAGES);
    }

    protected PoetryAdapter(Context mContext, int itemWidth, int itemHeight, ImageClickListener imageClickListener,
                            Integer[] images) {
        // The array is kept by reference, not copied. Its length gives getItemCount, and each
        // entry goes to setImageResource.
        this.images = images;
        this.mContext = mContext;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public PoetryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.poetry_collection_view_holder, parent, false);
        // itemWidth and itemHeight pass unchanged to each holder; the adapter makes no other use
        // of them.
        return new PoetryViewHolder(view, mContext, itemWidth, itemHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull PoetryViewHolder holder, int position) {
        holder.frameImageView.setImageResource(images[position]);
        // The id is looked up through the holder's position at tap time, so a reused holder
        // reports the image it now shows.
        holder.itemView.setOnClickListener(view ->
                imageClickListener.clickOnImage(images[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
