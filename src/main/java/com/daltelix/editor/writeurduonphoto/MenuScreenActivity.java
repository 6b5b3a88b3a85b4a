package com.daltelix.editor.writeurduonphoto;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daltelix.editor.writeurduonphoto.savepoetry.SavePoetryScreenActivity;

/**
 * The menu the splash opens: Start goes to the editor and My Work to the saved images.
 */
public class MenuScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Each tap opens a new screen on top of the menu, which stays open, so Back from either
        // screen returns here.
        findViewById(R.id.startWork).setOnClickListener(v ->
                startActivity(new Intent(this, PoetryEditActivity.class)));
        findViewById(R.id.myWork).setOnClickListener(v ->
                startActivity(new Intent(this, SavePoetryScreenActivity.class)));
    }
}
