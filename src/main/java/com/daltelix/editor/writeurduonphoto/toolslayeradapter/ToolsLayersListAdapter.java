/*
 * Feeds a drag-to-reorder layer list in which each row shows a thumbnail of its sticker and passes
 * lock, visibility and delete taps to a listener, along with the row's position. Item ids come
 * from the first value of each Pair, while the addedViews list, read at the same index, supplies
 * the sticker for the thumbnail. setLayersButtonClickListener must be called before any row is
 * tapped, because the tap handlers call the listener without checking it.
 */
package com.daltelix.editor.writeurduonphoto.toolslayeradapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerText;
import com.daltelix.editor.writeurduonphoto.util.TextDrawable;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class ToolsLayersListAdapter extends DragItemAdapter<Pair<Long, String>, ToolsLayerListViewHolder> {

    private ArrayList<Pair<Long, String>> mItemsList;
    private ArrayList<View> addedViews;
    private ToolsLayerCallBackListener itemListener;

    /**
     * itemList and addedViews must line up index for index; the same list is kept here and handed
     * to the base adapter.
     */
    public ToolsLayersListAdapter(ArrayList<Pair<Long, String>> itemList, ArrayList<View> addedViews) {
        mItemsList = itemList;
        this.addedViews = addedViews;
        setItemList(itemList);
    }

    public void setLayersButtonClickListener(ToolsLayerCallBackListener listener){
        this.itemListener = listener;
    }

    @Override
    public long getUniqueItemId(int position) {
        // The Long in each pair serves as the row's unique id.
        return mItemsList.get(position).first;
    }

    @Override
    public ToolsLayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_layer_list_adapter, parent, false);
        // A freshly generated id is set on child 1 so the holder can use that view as its drag
        // handle; each inflated row gets its own id.
        int dragHandleId = View.generateViewId();
        ViewGroup viewGroup=(ViewGroup)view;
        View dragHandle = viewGroup.getChildAt(1);
        dragHandle.setId(dragHandleId);
        return new ToolsLayerListViewHolder(view, dragHandleId);
    }

    @Override
    public void onBindViewHolder(final ToolsLayerListViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The handlers capture the position from this bind, so they report that index until the
        // row is bound again.
        holder.lyrLocked.setOnClickListener(v->{
            if(holder.lyrLocked.isChecked()){
                itemListener.lockSticker(position);
            }else if(!holder.lyrLocked.isChecked()){
                itemListener.unlock(position);
            }
        });

        holder.lyrShown.setOnClickListener(v->{
            if(holder.lyrShown.isChecked()){
                itemListener.inVisibleSticker(position);
            }else if(!holder.lyrShown.isChecked()){
                itemListener.visibleSticker(position);
            }
        });

        holder.lyrDlt.setOnClickListener(v->{
            itemListener.deleteSticker(position);
        });

        // Image stickers show their own bitmap, and text stickers show a dark gray round badge
        // built from their text.
        if(addedViews.get(position) instanceof StickerImage) {
            StickerImage sticker = (StickerImage) addedViews.get(position);
            ImageView mainView = ((ImageView)sticker.getMainView());
            BitmapDrawable drawable = (BitmapDrawable) mainView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            holder.imgView.setImageBitmap(bitmap);
        }else if(addedViews.get(position) instanceof StickerText) {
            StickerText sticker = (StickerText)addedViews.get(position);
            if (sticker != null) {
                String stString = sticker.getText();
                // The badge holds the first two characters, so "Hello" gives "He" and "A" gives
                // "A".
                String symb = stString.length()>=2?stString.substring(0,2):""+stString.charAt(0);
                int color = Color.DKGRAY;
                TextDrawable drawable = TextDrawable.builder().buildRound(symb,color);

                holder.imgView.setImageDrawable(drawable);
            }

        }
    }
}
