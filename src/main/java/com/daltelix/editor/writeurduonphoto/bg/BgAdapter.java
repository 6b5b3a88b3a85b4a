package com.daltelix.editor.writeurduonphoto.bg;

import android.content.Context;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;
import com.daltelix.editor.writeurduonphoto.poetry.PoetryAdapter;

/**
 * Grid of the built-in backgrounds; a tap hands the image's drawable resource id to the listener.
 */
public class BgAdapter extends PoetryAdapter {
    private static final Integer[] BACKGROUNDS = {
            R.drawable.images_1, R.drawable.images_2, R.drawable.images_3, R.drawable.images_4,
            R.drawable.images_5, R.drawable.images_6, R.drawable.images_7, R.drawable.images_8
    };

    /**
     * Every background grid passes this same static array. To add a background, add its drawable
     * to the array.
     */
    public BgAdapter(Context mContext, int itemWidth, int itemHeight, ImageClickListener imageClickListener) {
        super(mContext, itemWidth, itemHeight, imageClickListener, BACKGROUNDS);
    }
}
