package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bramevia.photography.photo_collage_photo_editor.AdController;
import bramevia.photography.photo_collage_photo_editor.AdHolder;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.AutofitTextView;
import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;


/**
 * Splash screen that counts progress from 0 to 100 and then opens FrontActivity. The interstitial
 * and its timer, count and request are static, so they outlive this activity for use elsewhere.
 */
public class Splashscreen extends AppCompatActivity {

    // Updating the progress bar
    int progress;
    // Display metrics, used for the screen height
    DisplayMetrics displayMetrics;
    // Thread delay after each interval
    int threadDelayMs;
    // Boolean value to decide whether to auto navigate or not
    boolean autoNavigate = true;
    // Set when this instance is destroyed, so its posted updates no longer touch the screen or navigate
    volatile boolean destroyed;

    // Interstitial Ad instance
    public static InterstitialAd interstitialAd;
    // Interstitial Ad request
    public static AdRequest adRequest;
    //Timer for Interstitial Ads
    public static CountDownTimer adTimer;
    // Set once the ad timer has run out
    public static boolean timerFinished;
    //To keep records of How many interstitial ads we have shown till now
    public static int interstitialShownCount;


    // Native Ad instances
    public static ArrayList<AdHolder> adHolders;
    AdHolder firstAdHolder;
    AdHolder secondAdHolder;
    AdHolder thirdAdHolder;

    ImageView firstImageView;
    ImageView secondImageView;
    private ProgressBar progressBar;
    private TextView progressStatus;
    AutofitTextView titleText;
    AutofitTextView subtitleText;
    private Bitmap textureBitmap;
    private BitmapShader textureShader;

    // ViewFlipper for image traversal
    private ViewFlipper imageFlipper;

    // Ui handler to update the progress values
    private Handler uiHandler = new Handler();

    /**
     * Back presses are ignored, so the splash cannot be left before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);

        //Populating Ad request
        adRequest = new AdRequest.Builder()
                .addTestDevice("726F18FA4D28731353510B60D9D3498B")
                .build();

        //Initialize our interstitial ad
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.intertitial_id));
        interstitialAd.loadAd(adRequest);  //Load Ad Request

        //initialize our ad timer
        adTimer = new CountDownTimer(60000L, 50) {
            @Override
            public void onFinish() {
                timerFinished = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timerFinished = false;
            }
        };

        // Check for network state
        boolean connected;
        ConnectivityManager cm = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network; that counts as offline.
        connected = (activeNetwork != null) && (activeNetwork.isConnectedOrConnecting());

        // The thread delay depends on whether the app is online
        if (connected) {
            // Native ads are requested only when online. Total progress time is 100 steps times
            // the delay: 100 × 40 ms = 4 s online, which leaves time for the interstitial to load,
            // and 100 × 22 ms = 2.2 s offline. Both come after the 800 ms start delay.
            initAdHolders();
            threadDelayMs = 40;
        } else {
            threadDelayMs = 22;
        }

        // Get screen height
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Title text setup
        titleText = (AutofitTextView) findViewById(R.id.tv1);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));

        // Subtitle text setup
        subtitleText = (AutofitTextView) findViewById(R.id.tv2);
        subtitleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));

        // Text shader initializations
        textureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t21);
        textureShader = new BitmapShader(textureBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        // Both views share one MIRROR-tiled shader, so text wider or taller than the texture
        // bitmap repeats it mirrored. Both use a software layer.
        titleText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleText.getPaint().setShader(textureShader);
        subtitleText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        subtitleText.getPaint().setShader(textureShader);

        final AdController adController = new AdController(this);

        // Image Views
        firstImageView = (ImageView) findViewById(R.id.iv1);
        // Set image height as 40% of the screen height
        firstImageView.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.40);
        secondImageView = (ImageView) findViewById(R.id.iv2);
        // Set image height as 40% of the screen height
        secondImageView.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.40);

        // ViewFlipper setup
        imageFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        imageFlipper.setAutoStart(true);
        // The flipper changes image every 1500 ms until progress reaches 90.
        imageFlipper.setFlipInterval(1500);
        imageFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right));
        imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_from_left));
        imageFlipper.startFlipping();

        // Progress bar setup
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressStatus = (TextView) findViewById(R.id.progress_status);

        // Start the progress thread after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The progress runs on a separate thread, so the ui elements are changed through the ui handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reach out to 100 before navigating to another activity
                        // (also after destroy: the exit listener below stays registered and reads progress)
                        while (progress < 100) {
                            // Every threadDelayMs ms update the progress values
                            progress += 1;
                            // Update the progress bar and register the interstitial ad listener
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed) {
                                        return;
                                    }
                                    // Setup progress bar and text
                                    progressBar.setProgress(progress);
                                    progressStatus.setText(progress + " %");

                                    //registering interstitial's listener
                                    if (autoNavigate) {
                                    interstitialAd.setAdListener(new AdListener() {


                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();

                                            // Closing the ad is the navigation path when the ad
                                            // won. The count, the 60 s timer and a fresh load into
                                            // the same static interstitial are set up for screens
                                            // that come after this one.
                                            interstitialAd.setAdListener(new AdListener() {});
                                            Intent i = new Intent(Splashscreen.this, FrontActivity.class);
                                            startActivity(i);
                                            finish();

                                            //interstitial ad was shown, lets increment our count
                                            interstitialShownCount++;
                                            //now start the timer again
                                            adTimer.start();
                                            //now that ad has been shown, lets make a new ad request.
                                            adRequest = new AdRequest.Builder()
                                                    .addTestDevice("726F18FA4D28731353510B60D9D3498B")
                                                    .build();
                                            interstitialAd.loadAd(adRequest);  //Load Ad Request
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            // Interstitial Ad is loaded and ready to be displayed!
                                            if (autoNavigate) {
                                                interstitialAd.show();
                                                autoNavigate = false;
                                            }
                                        }
                                    });
                                    }

                                    // When progress reaches 90% stop the image flipper
                                    if (progress >= 90) {
                                        imageFlipper.stopFlipping();
                                    }

                                    if (progress == 100 && autoNavigate) {
                                        autoNavigate = false;
                                        interstitialAd.setAdListener(new AdListener() {});
                                        // Navigate to the front activity
                                        Intent i = new Intent(Splashscreen.this, FrontActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });
                            // Thread sleep until the specific ms
                            try {
                                Thread.sleep(threadDelayMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800);


        // Exit the app if either callback fires before the progress is complete
        adController.setAdListener(new AdController.AdListener() {
            @Override
            public void onStopRequested() {
                if (progress < 100){
                    System.exit(0);
                }
            }

            @Override
            public void onExitRequested() {
                if (progress < 100){
                    System.exit(0);
                }
            }
        });

        // Started only after its listener is registered, so neither exit callback can be missed.
        adController.start();
    }

    /**
     * Builds three holders in adHolders, in order, and starts each load. This is called only when
     * online; otherwise adHolders keeps its previous static value, which is null in a fresh
     * process.
     */
    private void initAdHolders() {
        // Make the three ad holders
        adHolders = new ArrayList<AdHolder>();

        firstAdHolder = new AdHolder();
        adHolders.add(firstAdHolder);

        secondAdHolder = new AdHolder();
        adHolders.add(secondAdHolder);

        thirdAdHolder = new AdHolder();
        adHolders.add(thirdAdHolder);

        loadFirstAdHolder();
        loadSecondAdHolder();
        loadThirdAdHolder();
    }

    /**
     * One AdLoader accepts either an app-install or a content native ad for the same unit, and
     * stores whichever arrives with its loaded flag. Any exception is printed and swallowed, which
     * leaves the holder empty.
     */
    private void loadFirstAdHolder() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // Show the nativeAd App Install Ad
                    firstAdHolder.setAppInstallAd(nativeAppInstallAd);
                    firstAdHolder.setAppInstallAdLoaded(true);

                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // Show the nativeAd Content Ad
                    firstAdHolder.setContentAd(nativeContentAd);
                    firstAdHolder.setContentAdLoaded(true);
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device))
                    .build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadFirstAdHolder, filling secondAdHolder.
     */
    private void loadSecondAdHolder() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // Show the nativeAd App Install Ad
                    secondAdHolder.setAppInstallAd(nativeAppInstallAd);
                    secondAdHolder.setAppInstallAdLoaded(true);


                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // Show the nativeAd Content Ad
                    secondAdHolder.setContentAd(nativeContentAd);
                    secondAdHolder.setContentAdLoaded(true);
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device))
                    .build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadFirstAdHolder, filling thirdAdHolder.
     */
    private void loadThirdAdHolder() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // Show the nativeAd App Install Ad
                    thirdAdHolder.setAppInstallAd(nativeAppInstallAd);
                    thirdAdHolder.setAppInstallAdLoaded(true);


                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // Show the nativeAd Content Ad
                    thirdAdHolder.setContentAd(nativeContentAd);
                    thirdAdHolder.setContentAdLoaded(true);
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device))
                    .build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
