/*
 * Shows the outcome message that MainActivity stored, with a rate or developer-page button, an
 * unlock button that can show an ad, and sometimes a close button. Settings and counters are read
 * once in onCreate from the preferences file MainActivity writes, so the screen works on that
 * snapshot, except where it raises a counter both in storage and in memory. Each listener holds
 * the activity and uses those values to decide whether to open a store page, show an ad through
 * AdHelper, return to MainActivity, or just finish. onResume closes the screen after a set number
 * of resumes, so returning from another screen dismisses it.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends Activity {
    Button rateButton =null,unlockButton =null;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Counts resumes since onCreate; the first resume is the initial display.
     */
    long resumeCount;
    /**
     * Set to the second comma-separated number of "parks" when the unlock ad is shown. For
     * example, "5,10" gives 10.
     */
    long unlockDelay;

    /**
     * Snapshots of the preference counters. vamadeva, ayog, anyone, altar and selects are reset
     * each launch; crowded, sharang, forefront and hotmail are not. exceeding counts store visits
     * from the rate button.
     */
    long browsingAdCount, unlockAdCount, browsingAdTotal, unlockAdTotal;
    long wallpaperSetCount, downloadCount;
    long wallpaperSetTotal, downloadTotal, juniperCount, rateCount;
    long closeShownCount;

    Record config;

    String pendingText, totalText;

    public Activity activity;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount=0;

        config=  new Record();
        prefs = getSharedPreferences(getString(R.string.evolution), MODE_PRIVATE);

        // Strings default to null, so the equals calls below rely on MainActivity having stored
        // them first.
        config.name=prefs.getString("uncommon",null);
        config.message=prefs.getString("faiyaz",null);
        config.priority=prefs.getLong("ilavarasan",0);
        config.size = prefs.getLong("mysql",0);
        config.origin=prefs.getLong("grape",0);
        config.timestamp=prefs.getLong("witch",0);
        config.count=prefs.getLong("chatting",0);
        config.reason=prefs.getString("inherently",null);
        config.title=prefs.getString("hers",null);
        config.category=prefs.getString("lens",null);

        browsingAdCount=prefs.getLong("vamadeva",0);
        unlockAdCount=prefs.getLong("ayog",0);
        browsingAdTotal=prefs.getLong("crowded",0);
        unlockAdTotal=prefs.getLong("sharang",0);
        wallpaperSetCount=prefs.getLong("anyone",0);
        downloadCount=prefs.getLong("altar",0);
        wallpaperSetTotal=prefs.getLong("forefront",0);
        downloadTotal=prefs.getLong("hotmail",0);
        juniperCount=prefs.getLong("juniper",0);
        rateCount=prefs.getLong("exceeding",0);
        closeShownCount=prefs.getLong("selects",0);

        setContentView(R.layout.identifies);

        rateButton = findViewById(R.id.balachandrav);
        unlockButton = findViewById(R.id.unwrap);
        rateButton.setOnClickListener(new RateListener(this));
        unlockButton.setOnClickListener(new UnlockListener(this));

        final ImageView rateImage = findViewById(R.id.rate_5star_img);
        final Button closeButton =  findViewById(R.id.fictional);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new FinishListener(this));

        // The same test decides in RateListener whether the rate button opens the store page. It
        // is true once any ad has been shown this launch, the store has been opened before, or
        // close has been shown three times.
        if (browsingAdCount + unlockAdCount != 0 || rateCount >= 1 || closeShownCount >= 3){
            rateImage.setImageResource(R.drawable.merits);
        }else{
            rateImage.setImageResource(R.drawable.borders);


            // && binds tighter than ||. The layout changes either when ads are off (size 0 or
            // empty message) with set count above count and reason RATE, or when set plus download
            // totals exceed 10 and this launch has more than one. For example, totals of 11 with
            // counts of 2 qualify.
            if((config.size==0 || config.message.equals(""))
                    && wallpaperSetCount>config.count && config.reason.equals
                    ("RATE") || (wallpaperSetTotal+downloadTotal >10 && wallpaperSetCount+downloadCount>1)
                    ) {

                // Hides the unlock button, centres the rate button in its parent, and shows close.
                Button rateButton = findViewById(R.id.unwrap);
                rateButton.setVisibility(View.GONE);

                rateButton = findViewById(R.id.balachandrav);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        rateButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout
                        .TRUE);
                rateButton.setLayoutParams(params);

                closeButton.setVisibility(View.VISIBLE);

                // selects is raised both in storage and in memory, so the ad check below sees it
                // during this same onCreate.
                editor = prefs.edit();
                editor.putLong("selects", prefs.getLong("selects", 0)+1);
                editor.apply();
                closeShownCount++;
            }
        }
        final TextView text = findViewById(R.id.mint);
        text.setText(prefs.getString("oriented", null));

        // Loads an ad only when a message is set and witch is nonzero, and either the size-0 AD
        // case holds, size is positive, or close has been shown. The closeShownCount raised above
        // counts here.
        if(!config.message.equals("") && config.timestamp!=0 && ((config.size==0 && wallpaperSetCount>config
                .count && config.reason.equals("AD"))

                || config.size>0 || closeShownCount>0) ) {

            AdHelper.setAdType(config.name);
            AdHelper.loadAd(config.message, this);

        }

    }

    @Override
    protected void onDestroy() {
        AdHelper.destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;

        // unlockDelay stays 0 unless UnlockListener sets it. At 0 the screen closes on the second
        // resume; otherwise it closes on the third.
        if(unlockDelay==0){
            if(resumeCount>1) finish();
        }
        else{
            if(resumeCount>2) finish();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent
            data){

        AdHelper.handleResult(requestCode,resultCode,data);
    }

    //rate now
    class RateListener implements View.OnClickListener {
        final ResultActivity host;
        RateListener(ResultActivity a) {
            host = a;
        }
        @Override
        public void onClick(View v) {
            // Opens this package's store page only under the same condition that chose the rating
            // image. A successful start raises exceeding, which then blocks browsing ads in
            // MainActivity and the unlock ad.
            if(host.browsingAdCount + host.unlockAdCount == 0 && host.rateCount < 1 && host.closeShownCount < 3){

                Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                        ".com/store/apps/details?id=" + host.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    host.startActivity(intent);
                    editor = host.prefs.edit();
                    editor.putLong("exceeding", host.prefs.getLong("exceeding", 0)+1);
                    editor.apply();
                    host.rateCount++;
                } catch (ActivityNotFoundException e) {
                    // If no app can open the link the screen finishes; finish is called again
                    // after the branch.
                    host.finish();
                }
            }
            else if((host.wallpaperSetCount+host.downloadCount)%2==0 && host.config.title.toLowerCase().equals
                    ("both") || host.config.title.toLowerCase().equals("publisher")
                    ){
                Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                        ".com/store/apps/developer?id=" + (host.prefs.getString("lens", null))));

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    host.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    host.finish();
                }
            }
            else{
                // In every other case, the listener returns to the wallpaper list.
                Intent intent = new Intent(host, MainActivity.class);
                host.startActivity(intent);
            }
            host.finish();

        }
    }

    //finish button
    class FinishListener implements View.OnClickListener {
        final ResultActivity host;
        FinishListener(ResultActivity a) {
            host = a;
        }
        @Override
        public void onClick(View v) {
            host.finish();
        }
    }

    class UnlockListener implements View.OnClickListener {
        final ResultActivity host;
        UnlockListener(ResultActivity a) {
            host = a;
        }
        @Override
        public void onClick(View v) {

            // Needs witch above ayog, so witch caps unlock ads per launch (witch 2 allows two). It
            // also needs the same ad test as onCreate, AdHelper's click count under 3, and no
            // earlier store visit.
            if((host.prefs.getLong("witch", 0)> host.prefs.getLong("ayog", 0))
                    && (host.config.size==0 && host
                    .wallpaperSetCount>host.config.count && host.config.reason
                    .equals("AD") || host.prefs.getLong("mysql",0)>0 ||
                    host.closeShownCount>0) && AdHelper
                    .getClickCount
                    (host)<3 && host.prefs
                    .getLong("exceeding",0)<1
                    ){

                // If no ad is loaded yet, the screen simply closes.
                if(AdHelper.isAdLoaded() && AdHelper.getClickCount(host)<3 ) {
                    editor = host.prefs.edit();
                    editor.putLong("ayog", 1+host.prefs.getLong("ayog", 0));
                    editor.putLong("sharang", 1+host.prefs.getLong("sharang", 0));
                    editor.apply();

                    host.unlockAdCount++;
                    host.unlockAdTotal++;

                    // A "parks" string without a comma throws an ArrayIndexOutOfBoundsException
                    // here. A nonzero delay makes onResume wait for one more resume before
                    // finishing.
                    String[] delays= host.prefs.getString("parks","").split(",");

                    unlockDelay=Long.parseLong(delays[1]);
                    AdHelper.showAdOrWait(unlockDelay);

                }
                else{
                    host.finish();
                }

            }
            else{
                host.finish();
            }

        }
    }


}
