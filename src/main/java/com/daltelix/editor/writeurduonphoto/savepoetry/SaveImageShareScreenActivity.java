/*
 * Parses the ImgUrl extra once in onCreate and uses the same Uri for both the Glide preview and
 * the share intent.
 */
package com.daltelix.editor.writeurduonphoto.savepoetry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daltelix.editor.writeurduonphoto.R;

/**
 * Shows one saved image, given as the URI string "ImgUrl", and shares it through the system
 * chooser.
 */
public class SaveImageShareScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image_share);
        // Uri.parse throws NullPointerException on a null string, so the starting intent must
        // carry ImgUrl.
        Uri imageUri = Uri.parse(getIntent().getStringExtra("ImgUrl"));

        Glide.with(this).load(imageUri).into((ImageView) findViewById(R.id.mainImageView));

        findViewById(R.id.shareBtn).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Lets whichever app is chosen read the content Uri without holding a permission of
            // its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Image"));
        });
    }
}
