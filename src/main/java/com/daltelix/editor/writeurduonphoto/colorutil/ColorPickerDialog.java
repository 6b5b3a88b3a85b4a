/*
 * Builds its whole layout in code: a preview swatch, a labelled 0 to 255 bar for each of red,
 * green and blue, and an OK button. Moving any bar rebuilds color from all three bars and repaints
 * the preview, so the colour and the bars always agree. OK is the only path that reports the
 * colour to the listener.
 */
package com.daltelix.editor.writeurduonphoto.colorutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user mix any opaque colour from red, green and blue, starting from the colour it is
 * given. OK hands the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Called once, from OK; closing the dialog any other way reports nothing.
     */
    private final OnColorChangedListener onColorChangedListener;
    /**
     * Kept as a field because each bar's listener reads all three bars, in red, green, blue order,
     * to rebuild the colour.
     */
    private final SeekBar[] channelBars = new SeekBar[3];
    /**
     * The current mix, always opaque, because the constructor and every bar change rebuild it with
     * Color.rgb, which sets alpha to 255.
     */
    private int color;
    private View preview;

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.onColorChangedListener = onColorChangedListener;
        // Drops the given colour's alpha, so a half-transparent red, for example, starts the
        // dialog as opaque red.
        this.color = Color.rgb(Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a Colour");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; it also gives the preview its height of 48 dp below.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        preview = new View(getContext());
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));

        String[] channelNames = {"Red", "Green", "Blue"};
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channelBars.length; i++) {
            TextView label = new TextView(getContext());
            label.setText(channelNames[i]);
            layout.addView(label);
            channelBars[i] = new SeekBar(getContext());
            channelBars[i].setMax(255);
            // The progress is set before the listener is attached, so this setup doesn't fire it
            // while the later bars are still null.
            channelBars[i].setProgress(channels[i]);
            channelBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = Color.rgb(channelBars[0].getProgress(), channelBars[1].getProgress(),
                            channelBars[2].getProgress());
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channelBars[i]);
        }

        Button ok = new Button(getContext());
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            // The listener gets the colour before the dialog closes.
            onColorChangedListener.colorChanged(color);
            dismiss();
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
