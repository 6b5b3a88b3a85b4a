/*
 * Lists saved images in a three-column grid. onCreate sizes the cells from the display and starts
 * MyGalleryAsy. Below Android 13 it first checks for a storage read grant. The task shows a
 * progress dialog and fills arrayList off the main thread through getSDCardImages. It then
 * attaches a SavePoetryAdapter or shows the empty image. A tapped cell opens
 * SaveImageShareScreenActivity for a result, and its return clears and reloads the list. A banner
 * ad added to adLayout4 is paused, resumed and destroyed along with the activity.
 */
package com.daltelix.editor.writeurduonphoto.savepoetry;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;
import com.daltelix.editor.writeurduonphoto.util.ImageStoragePath;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SavePoetryScreenActivity extends AppCompatActivity {
    private ArrayList<String> arrayList = new ArrayList<>();
    private MyGalleryAsy myGalleryAsy;
    private RecyclerView gridView;
    private int width, height;
    private AdView adView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_save_poetry);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division: on a 1080 by 2400 display a cell is 1080/3 - 10 = 350 wide and 2400/4
        // = 600 high.
        width = (displayMetrics.widthPixels / 3) - 10;
        height = (displayMetrics.heightPixels / 4);
        // Link the Resource File to the Instance
        gridView = findViewById(R.id.recyclerViewGallery);

        GridLayoutManager layoutManager  = new GridLayoutManager(this,3);
        gridView.setLayoutManager(layoutManager);

        // On API 33 and above loading starts without checking READ_EXTERNAL_STORAGE; below it, a
        // missing grant closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            myGalleryAsy = new MyGalleryAsy(this);
            myGalleryAsy.execute();
        } else {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                finish();
                Toast.makeText(getApplicationContext(), "First Enable Storage Permission.", Toast.LENGTH_LONG).show();
                // finish() does not stop this method, so the return keeps the ad from being set up
                // on a closing screen.
                return;
            }
            myGalleryAsy = new MyGalleryAsy(this);
            myGalleryAsy.execute();
        }

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bannerID));
        LinearLayout adLayout4 = findViewById(R.id.adLayout4);
        adLayout4.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Runs on the background thread and only appends to arrayList. The adapter is attached later
     * on the main thread.
     */
    private void getSDCardImages() {

        // From API 29 images are found through MediaStore. Earlier versions list the DCIM
        // subfolder named ImageStoragePath.FOLDER_NAME directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getImagesFromDevice();
        } else {
            File myDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + ImageStoragePath.FOLDER_NAME);

            if (myDir.exists() && myDir.isDirectory()) {
                // Each entry becomes a file URI string: a file named a.png gives this folder's URI
                // plus "/a.png".
                String path = Uri.fromFile(myDir).toString() + "/";
                String value;
                // list() returns every entry name without filtering by type, or null if the folder
                // cannot be read.
                String[] plist = myDir.list();

                if (plist != null) {
                    for (String s : plist) {
                        value = path + s;
                        arrayList.add(value);
                    }
                }
            }
        }
    }

    // This is used To fetch the Images From External Storage
    private void getImagesFromDevice() {

        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The LIKE pattern matches any image whose stored path contains the folder name anywhere.
        // With no sort order the provider's default order is used.
        String whereClause = MediaStore.Images.Media.DATA + " like ? ";
        String[] whereArgs = new String[]{"%" + ImageStoragePath.FOLDER_NAME + "%"};
        String[] cursor_cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor imagecursor = getContentResolver().query(collection,
                cursor_cols, whereClause, whereArgs, null);

        if (imagecursor != null) {
            while (imagecursor.moveToNext()) {
                // Index 1 is _ID, following the order of cursor_cols.
                int imageId = imagecursor.getInt(1);

                // Construct a content Uri that points to the image
                Uri picUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                Log.e("Path :", "" + picUri);
                arrayList.add(picUri.toString());

            }
            imagecursor.close();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }

        // The list is emptied with the screen; a background load still running adds to a new one.
        arrayList.clear();
        arrayList = new ArrayList<>();

    }

    // Pause and resume the banner together with the activity
    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    //this listener call the photo edit screen and share function
    ImageClickListener flexClickListener = new ImageClickListener() {
        @Override
        public void clickOnImage(int position) {
            // An entry whose whole string equals "empty.png", ignoring case, is not opened.
            if (!arrayList.get(position).equalsIgnoreCase("empty.png")) {
                Intent intent = new Intent(SavePoetryScreenActivity.this, SaveImageShareScreenActivity.class);
                intent.putExtra("ImgUrl", arrayList.get(position));
                //start activity which access the image and also want to get result in this photo so, use this method
                flexResultLauncher.launch(intent);

            }
        }
    };

    /**
     * Registering in a field initializer happens before onCreate, which the activity result API
     * requires.
     */
    ActivityResultLauncher<Intent> flexResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Every return, including a cancel, reloads the grid. The old adapter still
                    // holds the cleared list, so it is detached before the new load.
                    arrayList.clear();
                    arrayList = new ArrayList<String>();

                    gridView.setAdapter(null);
                    myGalleryAsy = new MyGalleryAsy(SavePoetryScreenActivity.this);
                    myGalleryAsy.execute();
                }
            });
    //this class loads the saved images in the background
    static class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference lets the activity be collected while the task is still running.
         */
        private final WeakReference<SavePoetryScreenActivity> weakReference;
        private ProgressDialog dialog;

        MyGalleryAsy(SavePoetryScreenActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            SavePoetryScreenActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }

            dialog = ProgressDialog.show(activity, "", "Loading ...", true);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            SavePoetryScreenActivity activity = weakReference.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing()) {
                return null;
            }

            // Any list found is appended to activity.arrayList, which onPostExecute reads on the
            // main thread.
            activity.getSDCardImages();
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SavePoetryScreenActivity activity = weakReference.get();
            // The dialog is dismissed while its screen is still there; it went with a destroyed one.
            if (dialog != null && activity != null && !activity.isDestroyed()) {
                dialog.dismiss();
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }

            // An empty result leaves the grid without an adapter and reveals emptyImage instead.
            if (activity.arrayList.size() > 0){
                SavePoetryAdapter savePoetryAdapter = new SavePoetryAdapter(activity,activity.arrayList, activity.width,
                        activity.height, activity.flexClickListener);
                activity.gridView.setAdapter(savePoetryAdapter);
            }else {
                ImageView emptyImage = activity.findViewById(R.id.emptyImage);
                emptyImage.setVisibility(View.VISIBLE);
            }

        }
    }
}
