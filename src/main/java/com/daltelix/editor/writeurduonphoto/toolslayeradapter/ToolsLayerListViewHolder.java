/*
 * Holds the thumbnail, the visibility and lock check boxes and the delete icon of one layer row,
 * found by child index rather than by id.
 */
package com.daltelix.editor.writeurduonphoto.toolslayeradapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.woxthebox.draglistview.DragItemAdapter;

public class ToolsLayerListViewHolder extends DragItemAdapter.ViewHolder {

    ImageView imgView,lyrDlt;
    CheckBox lyrShown,lyrLocked;

    public ToolsLayerListViewHolder(final View itemView, int handleResId) {
        super(itemView, handleResId, false);
        // Indexes must match the row layout; child 1 is also where the adapter sets the drag
        // handle id, so the thumbnail doubles as the handle.
        ViewGroup viewGroup=(ViewGroup)itemView;
        imgView = (ImageView) viewGroup.getChildAt(1);
        lyrDlt = (ImageView) viewGroup.getChildAt(4);
        lyrShown = (CheckBox) viewGroup.getChildAt(2);
        lyrLocked = (CheckBox) viewGroup.getChildAt(3);
    }
}
