package com.daltelix.editor.writeurduonphoto.fontadapter;

/**
 * Receives the name of the font the user tapped.
 */
public interface TextFontClickListener {
    //this listener call the text font function
    void clickOnFont(String fontName);
}
