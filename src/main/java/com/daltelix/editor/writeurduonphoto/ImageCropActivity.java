/*
 * Lets the user rotate and crop a photo named by the launching intent's data URI, then saves the
 * result as a JPEG and returns the file path to the caller. onCreate loads the image at half the
 * screen size through Universal Image Loader. After that, mBitmapIn and mBitmapOut hold two
 * separate bitmaps that rotation and cropping keep matched. One click listener handles every
 * button: it toggles between the plain display, the crop view and the rotate bar, applies
 * rotations or crops, and on done clears the pictures folder before saving. Which panels are
 * visible is shared state that decides what is drawn and whether a rotation redraws the display.
 */
package com.daltelix.editor.writeurduonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daltelix.editor.writeurduonphoto.crop.BaseRotator;
import com.daltelix.editor.writeurduonphoto.crop.BitmapScaler;
import com.daltelix.editor.writeurduonphoto.crop.CCWRotator;
import com.daltelix.editor.writeurduonphoto.crop.CWRotator;
import com.daltelix.editor.writeurduonphoto.crop.CropImageView;
import com.daltelix.editor.writeurduonphoto.crop.PhotoConstant;
import com.daltelix.editor.writeurduonphoto.util.SizeMBUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCropActivity extends AppCompatActivity {
    /**
     * Set on first use by deleteTempFolder or saveTempImage. Being static, it keeps its value
     * across instances of this activity within the same process.
     */
    private static File storageDir = null;
    /**
     * Stays null until loading completes. It is rotated together with mBitmapOut, and after a crop
     * it is reset to a copy of mBitmapOut.
     */
    private Bitmap mBitmapIn;
    /**
     * The bitmap that is shown, handed to the crop view and finally saved; null until loading
     * completes.
     */
    private Bitmap mBitmapOut;

    private final String TAG = ImageCropActivity.class.getSimpleName();

    /**
     * Holds the rotator used last, which is destroyed before a new one takes its place.
     */
    private BaseRotator mRotater;

    private ImageView mOriginalDisplayView;
    private CropImageView mCropDisplayView;
    private RelativeLayout mCropListView;
    private RelativeLayout mRotateListView;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mOriginalDisplayView = findViewById(R.id.original_display);
        mCropDisplayView = findViewById(R.id.crop_display);
        mCropListView = findViewById(R.id.crop_list);

        Button btnCropReject = findViewById(R.id.crop_cancel);
        Button btnCropAccept = findViewById(R.id.crop_ok);
        mRotateListView = findViewById(R.id.rotate_list);
        Button btnRotateCW = findViewById(R.id.rotate_cw);
        Button btnRotateCCW = findViewById(R.id.rotate_ccw);
        ImageView clip = findViewById(R.id.clip);
        ImageView rotate = findViewById(R.id.rotate);
        ImageView done = findViewById(R.id.done);

        btnCropReject.setOnClickListener(mOnClickListener);
        btnCropAccept.setOnClickListener(mOnClickListener);
        btnRotateCW.setOnClickListener(mOnClickListener);
        btnRotateCCW.setOnClickListener(mOnClickListener);
        clip.setOnClickListener(mOnClickListener);
        rotate.setOnClickListener(mOnClickListener);
        done.setOnClickListener(mOnClickListener);

        // Without a data URI the else branch finishes the activity and shows a toast instead of
        // loading anything.
        Uri photoUri = getIntent().getData();

        // For example, a 1080 by 1920 display gives a 540 by 960 target; integer division drops an
        // odd pixel.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ImageSize targetSize = new ImageSize(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2); // result Bitmap will be fit to this size
        if (photoUri != null) {
            // The loader is a process-wide singleton, so it is initialised only the first time,
            // with default settings.
            if (imageLoader == null)
                imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited())
                imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

            imageLoader.loadImage(photoUri.toString(), targetSize, BitmapScaler.getDisplayImageOptions(false), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure both bitmaps stay null, so the crop toggle, which checks
                    // mBitmapOut, will not open the crop view.
                    PhotoConstant.errorAlert(ImageCropActivity.this);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBitmapIn = loadedImage;
                    // mBitmapOut gets a mutable copy, so the two fields refer to different bitmaps
                    // from the start.
                    mBitmapOut = mBitmapIn.copy(mBitmapIn.getConfig(), true);
                    mOriginalDisplayView.setImageBitmap(mBitmapOut);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            finish();
            Toast.makeText(ImageCropActivity.this, "Null Value", Toast.LENGTH_LONG).show();
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button and icon wired in onCreate is routed here by view id.
            switch (v.getId()) {
                case R.id.crop_cancel:
                    cleanEditView();
                    break;
                case R.id.crop_ok:
                    try {
                        // If this returns null, nothing changes and the crop view stays open.
                        // Exceptions are only printed to the log.
                        Bitmap cropped = mCropDisplayView.getCropBitmap();
                        if (cropped != null) {
                            mBitmapOut = cropped;
                            // mBitmapIn is reset to a copy of the cropped result, so later
                            // rotations act on the cropped image in both fields.
                            mBitmapIn = mBitmapOut.copy(mBitmapOut.getConfig(), true);
                            mOriginalDisplayView.setImageBitmap(mBitmapOut);
                            mOriginalDisplayView.invalidate();
                            cleanEditView();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.rotate_cw:
                    Log.i(TAG, RotaterName.CW_ROTATER.toString());
                    executeRotator(RotaterName.CW_ROTATER);
                    break;
                case R.id.rotate_ccw:
                    Log.i(TAG, RotaterName.CCW_ROTATER.toString());
                    executeRotator(RotaterName.CCW_ROTATER);
                    break;
                case R.id.clip:
                    showCropView();
                    break;
                case R.id.rotate:
                    showRotateView();
                    break;
                case R.id.done:
                    try {
                        // Deleting first means the JPEG written next is the only file left in the
                        // pictures folder.
                        deleteTempFolder();
                        saveTempImage(mBitmapOut);
                    }catch (Exception e){
                        Toast.makeText(ImageCropActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * The old rotator is destroyed and replaced with one for the requested direction. Both bitmaps
     * are rotated the same way so they stay matched, but the view is redrawn only if the rotate
     * bar is showing.
     */
    private void executeRotator(RotaterName rotaterName) {
        if (mRotater != null) {
            mRotater.destroy();
        }
        switch (rotaterName) {
            case CW_ROTATER:
                mRotater = new CWRotator();
                break;
            case CCW_ROTATER:
                mRotater = new CCWRotator();
                break;
        }
        mBitmapOut = mRotater.rotate(mBitmapOut);
        mBitmapIn = mRotater.rotate(mBitmapIn);

        updateDisplay();
    }

    /**
     * When the rotate bar is hidden, the new mBitmapOut is not pushed to the view here. It appears
     * the next time the view is given a bitmap.
     */
    private void updateDisplay() {
        if (mRotateListView.isShown()) {
            if(mBitmapOut != null)
            {
                mOriginalDisplayView.setImageBitmap(mBitmapOut);
                mOriginalDisplayView.invalidate();
            }
        }
    }

    /**
     * This works as a toggle. When the crop bar is hidden and a bitmap exists, the crop view opens
     * on the current mBitmapOut with its selection reset. In every other case the crop view closes
     * and the plain display returns. The rotate bar is hidden either way.
     */
    private void showCropView() {
        if (!mCropListView.isShown() && mBitmapOut != null) {
            mCropListView.setVisibility(View.VISIBLE);
            mCropDisplayView.setBitmap(mBitmapOut);
            mCropDisplayView.reset();
            mCropDisplayView.setVisibility(View.VISIBLE);
            mOriginalDisplayView.setVisibility(View.GONE);
        } else {
            mCropListView.setVisibility(View.GONE);
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);
        }

        if (mRotateListView.isShown()) {
            mRotateListView.setVisibility(View.GONE);
        }
    }

    /**
     * The plain display is made visible and the crop bar hidden first, so the rotate bar only ever
     * shows over the uncropped view. The rotate bar itself is then toggled.
     */
    private void showRotateView() {
        if (!mOriginalDisplayView.isShown()) {
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);
        }

        if (mCropListView.isShown()) {
            mCropListView.setVisibility(View.GONE);
        }

        if (!mRotateListView.isShown()) {
            mRotateListView.setVisibility(View.VISIBLE); // rotate
        } else {
            mRotateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the plain display with both tool bars hidden. It is used by cancel and after a
     * successful crop, which leaves the bitmaps untouched.
     */
    private void cleanEditView() {
        if (!mOriginalDisplayView.isShown()) {
            mCropDisplayView.setVisibility(View.GONE);
            mOriginalDisplayView.setVisibility(View.VISIBLE);
        }

        if (mCropListView.isShown()) {
            mCropListView.setVisibility(View.GONE);
        }

        if (mRotateListView.isShown()) {
            mRotateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the bitmap as a JPEG in the app's external pictures folder, puts the path in the
     * result and finishes. If any exception occurs, it is printed and the activity stays open with
     * no result set.
     */
    private void saveTempImage(Bitmap bitmap) {
        if (storageDir == null) {
            storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        // createTempFile inserts a unique part between the prefix and the suffix, so repeated
        // saves never overwrite an earlier file.
        try {
            // Create an image file name
            File image = File.createTempFile(
                    "Crop_IMG_",  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            try (FileOutputStream out = new FileOutputStream(image)) {
                // Pick the JPEG quality from the bitmap size compared to the free space
                float byteCount = bitmap.getByteCount();
                // Both values are floats, so the multiplications below cannot overflow int even
                // for large bitmaps.
                float free = SizeMBUtils.bytesFree();
                // The byte count of the bitmap is compared with the value from bytesFree, and the
                // more free space there is relative to the bitmap, the lower the quality used. With a
                // bitmap of 100 and free space of 250, the 65 branch runs.
                if (byteCount >= free) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else if (free <= (byteCount * 2)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } else if (free <= (byteCount * 3)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                }
            }

            // The caller reads the path from the "BytesImageUrl" extra under RESULT_OK. finish is
            // reached only after the file has been written and the stream closed.
            String imgPath = image.getPath();
            Intent intent = new Intent();
            intent.putExtra("BytesImageUrl", imgPath);
            setResult(Activity.RESULT_OK, intent);

            finish();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every entry that listFiles returns in the pictures folder. File.delete returns false
     * instead of throwing for entries it cannot remove, such as non-empty subdirectories, and that
     * result is only logged.
     */
    private void deleteTempFolder() {
        if (storageDir == null) {
            storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // NullPointerException that follows is swallowed by the catch.
            if (storageDir.exists() && storageDir.isDirectory()) {
                File[] files = storageDir.listFiles();
                if (files != null) {
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            boolean deleted = files[i].delete();
                            Log.d("IsDeleted", deleted + "");
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Selects the rotation direction in executeRotator. toString gives the readable label written
     * to the log on each rotate click.
     */
    private enum RotaterName {
        CW_ROTATER("CW Rotater"),
        CCW_ROTATER("CCW Rotater");

        private final String name;

        RotaterName(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
