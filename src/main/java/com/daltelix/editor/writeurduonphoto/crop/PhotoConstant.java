package com.daltelix.editor.writeurduonphoto.crop;

import android.app.Activity;
import android.app.AlertDialog;

public class PhotoConstant {

    /** Tells the user that the photo could not be loaded; OK closes the screen. */
    public static void errorAlert(Activity activity) {
        // The dialog can't be cancelled, so the only way out is OK, which finishes the activity
        // instead of leaving it with no photo.
        new AlertDialog.Builder(activity)
                .setTitle("Photo Error")
                .setMessage("This photo could not be loaded.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> activity.finish())
                .show();
    }
}
