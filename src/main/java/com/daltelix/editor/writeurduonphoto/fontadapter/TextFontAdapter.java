/*
 * Shows font rows from two parallel arrays read by adapter position, so row i shows preview i and
 * reports name i on tap; only the length of fontNames sets the row count.
 */
package com.daltelix.editor.writeurduonphoto.fontadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.R;

/**
 * Lists the fonts in assets/fonts/, each row a preview image; a tap hands the font's file name to
 * the listener.
 */
public class TextFontAdapter extends RecyclerView.Adapter<TextFontViewHolder> {
    private final String[] fontNames = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    /**
     * Must match fontNames in length and order, or onBindViewHolder shows the wrong preview or
     * throws ArrayIndexOutOfBoundsException.
     */
    private final Integer[] fontPreviews = {R.drawable.font_st_1, R.drawable.font_st_2, R.drawable.font_st_3};
    private final TextFontClickListener textFontClickListener;

    public TextFontAdapter(TextFontClickListener textFontClickListener) {
        this.textFontClickListener = textFontClickListener;
    }

    @NonNull
    @Override
    public TextFontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_font_adapter, parent, false);
        return new TextFontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextFontViewHolder holder, int position) {
        holder.fontTxtImageView.setImageResource(fontPreviews[position]);
        // The position is read at tap time instead of being taken from position, so a holder
        // reused for another row reports the font it now shows.
        holder.itemView.setOnClickListener(view ->
                textFontClickListener.clickOnFont(fontNames[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
