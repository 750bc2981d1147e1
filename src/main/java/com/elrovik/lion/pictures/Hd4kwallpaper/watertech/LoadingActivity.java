/*
 * Full-screen waiting screen, built in code with no layout file, that shows a centered "ad is
 * loading" message for the number of milliseconds passed in the "saved" extra. When the timer ends
 * it finishes with RESULT_OK, which AdHelper.handleResult takes as the signal to show the loaded
 * ad.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingActivity extends Activity {
    long timeoutMillis;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            // With no extras the wait is 0. getLong also returns 0 when the "saved" key is
            // missing, and either way the timer finishes almost at once.
            timeoutMillis = 0;
        } else {
            timeoutMillis = extras.getLong("saved");
        }

        // requestWindowFeature must be called before setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the message covers the whole screen while the ad is pending.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeRoot = new RelativeLayout(this);
        TextView textInfo = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        relativeRoot.setLayoutParams(params);

        textInfo.setText("Please wait, ad is loading...");
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textInfo.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams textParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        relativeRoot.addView(textInfo, textParams);
        setContentView(relativeRoot);

        // The tick interval equals the total time, so onTick has nothing to do and only onFinish
        // matters; a value of 3000 ends the screen after about three seconds.
        new CountDownTimer(timeoutMillis, timeoutMillis) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent returnIntent = new Intent();
                // The empty "result" extra is not read by handleResult, which checks only the
                // request and result codes.
                returnIntent.putExtra("result","");
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
