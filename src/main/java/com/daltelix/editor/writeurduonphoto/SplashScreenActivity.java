package com.daltelix.editor.writeurduonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class SplashScreenActivity extends AppCompatActivity {
    private Handler mHandler;
    private SplashThread mySplashRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The Handler is tied to the main looper, so the runnable runs on the UI thread.
        mHandler = new Handler();
        mySplashRunnable = new SplashThread(this);
        // The menu opens two seconds after creation unless the callback is removed first.
        mHandler.postDelayed(mySplashRunnable, 2000);
        // Post a Runnable that will be executed on Main thread after 2 seconds
    }

    @Override
    protected void onDestroy() {
        // Drop the pending splash callback when the activity goes away
        mHandler.removeCallbacks(mySplashRunnable);
        super.onDestroy();
    }

    // Using Static Inner class and Weak reference to avoid Memory Leak
    static class SplashThread implements Runnable {
        private final WeakReference<SplashScreenActivity> weakReference;

        SplashThread(SplashScreenActivity parent) {
            weakReference = new WeakReference<>(parent);
        }

        @Override
        public void run() {
            // The weak reference means a pending callback does not keep a destroyed activity in
            // memory, and the checks skip a collected or finishing activity.
            SplashScreenActivity parent = weakReference.get();
            if (parent == null) return;
            if (parent.isFinishing()) return;

            parent.startActivity(new Intent(parent, MenuScreenActivity.class));
            // The splash is finished so that Back from the menu does not return to it.
            parent.finish();
        }
    }
}
