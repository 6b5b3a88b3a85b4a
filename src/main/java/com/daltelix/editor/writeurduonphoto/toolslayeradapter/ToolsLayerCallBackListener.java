/*
 * Callbacks a layer list row fires, with its adapter position, to delete, hide, show, lock or
 * unlock a sticker.
 */
package com.daltelix.editor.writeurduonphoto.toolslayeradapter;

public interface ToolsLayerCallBackListener {

    void deleteSticker(int position);

    void inVisibleSticker(int position);

    void visibleSticker(int position);

    void unlock(int position);

    void lockSticker(int position);

}
