/*
 * Launch screen whose start image leads to PagePrincipal, showing an interstitial ad first when
 * one has finished loading. The ad listener opens PagePrincipal when the ad is closed and then
 * requests the next ad, so both click paths end on the same screen. The click sound player is
 * created in onCreate and released in onDestroy.
 */
package com.syrivo.liedetectornv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    ImageView imvStart;
    MediaPlayer mediaPlayerClick;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Declaration
        mediaPlayerClick = MediaPlayer.create(getApplicationContext(), R.raw.click);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading runs in the background, so until it completes isLoaded stays false and clicks
        // take the direct path.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        imvStart = (ImageView) findViewById(R.id.imvStart);


       interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(), PagePrincipal.class);
                startActivity(intent);
                // Requests a fresh ad after each close so a later click from this screen can show
                // one again.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        imvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ad is ready (still loading, or none arrived), the click sound plays, the
                // pressed start image is set and PagePrincipal opens at once.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    mediaPlayerClick.start();
                    imvStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.start2));

                    Intent intent = new Intent(getApplicationContext(), PagePrincipal.class);
                    startActivity(intent);
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerClick.release();
    }
}
