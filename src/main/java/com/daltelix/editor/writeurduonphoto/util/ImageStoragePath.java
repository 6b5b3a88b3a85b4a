/*
 * Saves a bitmap as a full-quality JPEG, named by the current time, into a WriteUrduPhoto folder,
 * and the save starts as soon as the object is built. An AsyncTask shows a progress dialog and
 * writes the image on a background thread. On Android Q and later it writes through MediaStore,
 * and before that straight to DCIM. It then asks the media scanner to index the result and shows a
 * success or failure toast. Each write path returns the saved image's Uri, or null on failure.
 */
package com.daltelix.editor.writeurduonphoto.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageStoragePath {

    private final Context mContext;
    public final static String FOLDER_NAME = "WriteUrduPhoto";

    public ImageStoragePath(final Context context, final Bitmap saveBitmap) {
        mContext = context;
        class SaveAsy extends AsyncTask<Void, Void, Uri> {
            private ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                // This dialog shows no progress amount and is dismissed in onPostExecute, before
                // the scan request and the toast.
                dialog = ProgressDialog.show(mContext, "", "Saving In Progress ...", true);
                dialog.show();
            }

            @Override
            protected Uri doInBackground(Void... params) {
                // Only this step runs off the main thread, and the device's API level alone picks
                // the write path.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getUriFromAndroidQ(saveBitmap) : getUriFromAndroidQBelow(saveBitmap);

            }

            @Override
            protected void onPostExecute(Uri uri) {
                dialog.dismiss();
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // A null uri from either path means the save failed.
                if (uri != null) {
                    Toast.makeText(mContext, "Image successfully saved in SD card.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "Error in saving...", Toast.LENGTH_LONG).show();
                }
            }
        }
        new SaveAsy().execute();
    }

    private Uri getUriFromAndroidQ(Bitmap bitmap){
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // The name is the current time in milliseconds plus .jpeg, so each save normally gets a
        // new name.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "" + System.currentTimeMillis() + ".jpeg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // Places the image under Pictures/WriteUrduPhoto in shared storage.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator +FOLDER_NAME );
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
        // MediaStore gives no uri when the storage can't take a new image.
        if (uri == null) {
            return null;
        }
        Log.e("file_uri", uri.toString());
        // try-with-resources closes the stream on every exit, and a missing target or a write
        // error returns null instead of the uri.
        try (OutputStream imageOutStream = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutStream);
            // openOutputStream may return null, hence the check before flush.
            if (imageOutStream != null) {
                imageOutStream.flush();
            }

        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            return null;
        } catch (IOException e){
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            return null;
        }
        return uri;
    }

    private Uri getUriFromAndroidQBelow(Bitmap bitmap){

        // Before Q the image goes into the public DCIM/WriteUrduPhoto folder, which is created on
        // demand; the result of mkdirs is only logged.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator+FOLDER_NAME);
        if (!folder.exists())
            Log.d("isCreated",""+folder.mkdirs());
        File imageFile = new File(folder, System.currentTimeMillis() + ".jpeg");

        try (OutputStream imageOutStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutStream);
            imageOutStream.flush();

        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            return null;
        } catch (IOException e){
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            return null;
        }


        // A file URI is returned only when the write succeeded.
        return Uri.fromFile(imageFile);
    }

}
