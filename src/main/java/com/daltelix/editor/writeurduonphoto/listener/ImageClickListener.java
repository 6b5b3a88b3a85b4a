package com.daltelix.editor.writeurduonphoto.listener;

/**
 * Passes the adapter position of the tapped item.
 */
public interface ImageClickListener {
    //this listener call the color function and other activities operation's
    void clickOnImage(int position);
}
