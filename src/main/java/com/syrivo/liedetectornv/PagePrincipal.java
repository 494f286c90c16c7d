/*
 * Simulated lie-detector screen: holding the fingerprint image starts a looping sound, two
 * animations and a background thread that raises counter about every 500 ms. On release, fewer
 * than 7 ticks resets and asks for a retry. Otherwise the fingerprint is disabled, the status text
 * changes each second, and after 4 s a result picked by Random, not by the touch, lights a lamp
 * and shows a card. Tapping OK hides the card and re-enables the fingerprint, so each round runs
 * press, release, then OK. counter, appui and counting are shared between the UI thread and the
 * counting thread.
 */
package com.syrivo.liedetectornv;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class PagePrincipal extends AppCompatActivity {

    ImageView imvTruth, imvLie, imvCarte, imvOk, imvFp, imvSignal;
    TextView textView, txvTruth, txvLie;
    AnimationDrawable animationFinger, animationSignal;
    MediaPlayer mediaPlayerDetection, mediaPlayerTruth, mediaPlayerLie, mediaPlayerClick, mediaPlayerRelease;
    MediaPlayer mediaPlayerRelease2, mediaPlayerScan;
    /**
     * 0 means truth and 1 means lie; set on a long enough release and read by both 4 s delayed
     * runnables.
     */
    int value = 0;
    /**
     * Written by the counting thread, read and reset to 0 by the UI thread on every release.
     */
    volatile int counter = 0;
    Random random;

    /**
     * Set on press and cleared on release or cancel; the counting thread loops only while this is
     * true.
     */
    volatile boolean appui = false;

    /**
     * Counting thread of the latest press; an earlier one still asleep stops instead of counting
     * too.
     */
    volatile Thread counting;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_principal);

        initComponent(); // Declaration

        mediaPlayerDetection = MediaPlayer.create(getApplicationContext(), R.raw.detection);
        mediaPlayerTruth = MediaPlayer.create(getApplicationContext(), R.raw.truth);
        mediaPlayerLie = MediaPlayer.create(getApplicationContext(), R.raw.lie);
        mediaPlayerClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
        mediaPlayerRelease = MediaPlayer.create(getApplicationContext(), R.raw.stoprecord);
        mediaPlayerRelease2 = MediaPlayer.create(getApplicationContext(), R.raw.nono);
        mediaPlayerScan = MediaPlayer.create(getApplicationContext(), R.raw.scan);

        random = new Random();


        // The result card, OK button and both labels stay hidden until a round produces a result.
        imvCarte.setVisibility(View.INVISIBLE);
        imvOk.setVisibility(View.INVISIBLE);
        txvTruth.setVisibility(View.INVISIBLE);
        txvLie.setVisibility(View.INVISIBLE);





        // Animation initialization
        imvFp.setBackgroundResource(R.drawable.animationfinger);
        // This cast holds only because the background just set is an animation drawable resource.
        animationFinger = (AnimationDrawable) imvFp.getBackground();

        imvSignal.setBackgroundResource(R.drawable.animationsignal);
        animationSignal = (AnimationDrawable) imvSignal.getBackground();

        imvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerClick.start();

                final Handler handler1 = new Handler();
                // Only the card and OK button hide after a 25 ms delay; lamps, labels and the
                // fingerprint reset immediately.
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imvCarte.setVisibility(View.INVISIBLE);
                        imvOk.setVisibility(View.INVISIBLE);
                    }
                }, 25);
                // Undoes the disabling done on a completed release, allowing the next round.
                imvFp.setEnabled(true);
                imvTruth.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenoff));
                imvLie.setBackgroundDrawable(getResources().getDrawable(R.drawable.redoff));
                txvTruth.setVisibility(View.INVISIBLE);
                txvLie.setVisibility(View.INVISIBLE);

            }
        });
        imvFp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        textView.setText("..Keep Talking..");
                        mediaPlayerDetection.start();
                        // Looping keeps the detection sound going until it is paused on release.
                        mediaPlayerDetection.setLooping(true);
                        appui = true;

                        // Counts half-seconds while the finger stays pressed
                        counting = new Thread(){
                            @Override
                            public void run() {
                                // The identity check makes a thread from an earlier press exit
                                // when it wakes, even if appui is true again for a new press.
                                while (appui && counting == this) {
                                    // The increment comes before the sleep, so ticks land at 0,
                                    // 0.5, 1.0 s and so on; the 7th arrives at about 3 s of
                                    // holding.
                                    counter++;
                                    try {
                                        // An interrupt is ignored; the loop condition is simply
                                        // checked again.
                                        Thread.sleep(500);
                                    } catch (InterruptedException ex) {

                                    }
                                }

                            }
                        };
                        counting.start();

                        animationFinger.start();
                        animationSignal.start();
                        // Returning true for the press keeps the matching release or cancel coming
                        // to this listener.
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // The counting thread sees this when it next wakes, at most about 500 ms
                        // later.
                        appui = false;
                        // Example: released after 2.6 s, ticks at 0, 0.5, 1.0, 1.5, 2.0 and 2.5
                        // give counter 6, so this retry branch runs; a cancel is treated the same
                        // way.
                        if(counter < 7){

                            mediaPlayerRelease2.start();
                            counter = 0;
                            textView.setText("..Not Enough Data, Retry!..");
                            animationFinger.stop();
                            animationSignal.stop();

                            // Pausing, not stopping, lets the next press call start again without
                            // preparing the player.
                            mediaPlayerDetection.pause();
                            break;

                        }else {

                            mediaPlayerRelease.start();
                            mediaPlayerScan.start();
                            counter = 0;
                            textView.setText("..Analysing Vibrations..");

                            final Handler handler1 = new Handler();
                            // Each nested runnable posts the next, so the status text changes 1, 2
                            // and 3 s after release, ahead of the result at 4 s.
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    textView.setText("..Verifying Temperature..");
                                    final Handler handler1 = new Handler();
                                    handler1.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView.setText("..Extracting Heartbeat Data..");
                                            final Handler handler1 = new Handler();
                                            handler1.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    textView.setText("..Calculating Result..");

                                                }
                                            }, 1000);
                                        }
                                    }, 1000);

                                }
                            }, 1000);
                            mediaPlayerDetection.pause();

                            // No new press can start until OK is tapped.
                            imvFp.setEnabled(false);

                            // nextInt(2) returns only 0 or 1, so one of the two lamp branches
                            // below always runs.
                            value = random.nextInt(2);
                            final Handler handler2 = new Handler();
                            // Posted before the card runnable with the same delay on the same
                            // thread, so the lamp is lit first.
                            handler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(value == 0){
                                        imvTruth.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenon));
                                        txvTruth.setVisibility(View.VISIBLE);

                                    }else if(value == 1){
                                        imvLie.setBackgroundDrawable(getResources().getDrawable(R.drawable.redon));
                                        txvLie.setVisibility(View.VISIBLE);

                                    }

                                }
                            }, 4000);
                            // Also at 4 s: clears the status text and shows the card and OK button
                            // matching value.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setText("");
                                    imvCarte.setVisibility(View.VISIBLE);
                                    imvOk.setVisibility(View.VISIBLE);

                                    if(value == 0){
                                        mediaPlayerTruth.start();
                                        imvCarte.setBackgroundDrawable(getResources().getDrawable(R.drawable.carthetruth));
                                        imvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok2));
                                    }else{
                                        mediaPlayerLie.start();
                                        imvCarte.setBackgroundDrawable(getResources().getDrawable(R.drawable.cartelie));
                                        imvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok));

                                    }

                                }
                            }, 4000);

                            // The animations stop at release, while the status messages and result
                            // still run on their delays.
                            animationFinger.stop();
                            animationSignal.stop();
                        }
                        return true;
                }
                // Other actions, such as moves, are not consumed here.
                return false;
            }
        });


    }

    /**
     * Must run after setContentView, since every view looked up here is used by later steps of
     * onCreate.
     */
    public void initComponent(){
        imvTruth = (ImageView) findViewById(R.id.imvTruth);
        imvLie = (ImageView) findViewById(R.id.imvLie);
        imvCarte = (ImageView) findViewById(R.id.imvCarte);
        imvOk = (ImageView) findViewById(R.id.imvOk);
        imvFp = (ImageView) findViewById(R.id.imvFp);
        imvSignal = (ImageView) findViewById(R.id.imvSignal);
        textView = (TextView) findViewById(R.id.textView);
        txvTruth = (TextView) findViewById(R.id.txvTruth);
        txvLie = (TextView) findViewById(R.id.txvLie);

    }
}
