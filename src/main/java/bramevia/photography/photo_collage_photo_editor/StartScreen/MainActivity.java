/*
 * Runs the start screen of a photo editing app: it shows five feature buttons, a native ad slot, a
 * grid of promoted apps and a navigation drawer. The native ad slot is filled from an ad holder
 * preloaded by Splashscreen when one exists, or else by a new request through the mobile ads
 * library. Taps on the feature buttons and on Back share one interstitial gate, which reads and
 * updates the static counters, timer and ad in Splashscreen. The promoted-app grid is filled first
 * from a JSON file on external storage, or from six built-in entries when that file is empty. A
 * background loader may rewrite the file, and after it reports completion the grid is rebuilt from
 * the new contents. Last-run times go to shared preferences before a background service is
 * started.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.AdHolder;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.CheckRecentRun;
import bramevia.photography.photo_collage_photo_editor.activity.Gallery;
import bramevia.photography.photo_collage_photo_editor.activity.MyGridView;
import bramevia.photography.photo_collage_photo_editor.activity.ShareAd;
import bramevia.photography.photo_collage_photo_editor.activity.ShareAdAdapter;
import bramevia.photography.photo_collage_photo_editor.custom_gallery_single.SingleImagePicker;
import bramevia.photography.photo_collage_photo_editor.custom_galry_multiple.GalleryActivity;
import bramevia.photography.photo_collage_photo_editor.listener.MainAdsListener;
import bramevia.photography.photo_collage_photo_editor.loader.MainAdsLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until onCreate assigns it, so saveLastRun and enableNotification work only after
     * that point in onCreate.
     */
    private SharedPreferences.Editor prefsEditor = null;

    Button photoGridsButton, photoFramesButton, photoCollageButton, photoPipButton, photoGalleryButton, moreButton;

    /**
     * Public and static, so other classes can read it without an instance; each feature button
     * writes its own value just before starting its animation.
     */
    public static int selectedGridType = 0;

    MyGridView adGridView;
    /**
     * Backs the promoted-app grid and is replaced whenever the ad file is parsed again; the grid
     * click handler indexes into whichever list is current.
     */
    ArrayList<ShareAd> mainAds;

    /**
     * Set only from the loader callbacks; being static, the values persist across instances of
     * this activity within the process.
     */
    static boolean mainLoadFailed = false;
    static boolean mainLoadSkipped = false;
    MainAdsListener adsListener;
    MainAdsLoader adsLoader;


    /**
     * Returns a view intent for the page in the social app when its package is installed, or for
     * the web page otherwise. getPackageInfo throws NameNotFoundException when the package is
     * absent, and the catch turns that into the web fallback.
     */
    public static Intent buildFacebookIntent(Context c) {
        try {
            c.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            // Facebook app not installed, fall back to the web page
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
    }

    /**
     * Fallback image shown in place of the native ad when the device is offline; every path that
     * shows or requests an ad hides it.
     */
    ImageView addImageView;

    TextView attributionText;
    TextView loadingText;
    private AdHolder nativeAdHolder;
    private FrameLayout adPlaceholder;




    /**
     * Stays null when neither storage permission is granted, which sends onCreate to the built-in
     * app list.
     */
    String cachedAdsJson;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nav);
        addImageView = (ImageView) findViewById(R.id.addimage);

        attributionText = (TextView) findViewById(R.id.adattrid);
        loadingText = (TextView) findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Uses isConnectedOrConnecting, so a network that is still connecting counts as online
        // here; isNetworkConnected, used for the grid loader, requires a full connection.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();


        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // Reuses the first ad preloaded by Splashscreen rather than starting a new request,
            // and prefers an app-install ad over a content ad.
            if (Splashscreen.adHolders != null && Splashscreen.adHolders.size() > 0) {

                nativeAdHolder = Splashscreen.adHolders.get(0);

                if (nativeAdHolder.hasAppInstallAd()) {
                    loadingText.setVisibility(View.GONE);
                    addImageView.setVisibility(View.GONE);
                    showAppInstallAd(adPlaceholder, nativeAdHolder.getAppInstallAd());
                } else if (nativeAdHolder.hasContentAd()) {
                    loadingText.setVisibility(View.GONE);
                    addImageView.setVisibility(View.GONE);
                    showContentAd(adPlaceholder, nativeAdHolder.getContentAd());
                } else if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    requestNativeAd(adPlaceholder);
                }
            } else {
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    requestNativeAd(adPlaceholder);
                }
            }
        } else {
            // Offline case: the ad container is removed from layout and the static fallback image
            // is shown instead.
            adPlaceholder.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // prefsEditor has to be assigned before the lastRun branch, because both
        // enableNotification and saveLastRun write through it.
        final SharedPreferences prefs = MainActivity.this.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // First run (no lastRun key) writes lastRun and the enabled flag; every later run only
        // refreshes lastRun.
        if (!prefs.contains("lastRun")) {
            enableNotification(null);
        } else {
            saveLastRun();
        }

        Intent intent2 = new Intent(this, CheckRecentRun.class);
        startService(intent2);

        photoGridsButton = (Button) findViewById(R.id.photo_grids);
        photoFramesButton = (Button) findViewById(R.id.photo_frames);
        photoCollageButton = (Button) findViewById(R.id.photo_collage);
        photoPipButton = (Button) findViewById(R.id.photo_pip);
        photoGalleryButton = (Button) findViewById(R.id.photo_gallery);
        moreButton = (Button) findViewById(R.id.more);

        // One animation instance is shared by all six buttons, and each click installs its own
        // listener on it before the animation ends.
        final Animation animScale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        photoGridsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Grid type 0 for this button; frames, pip and collage set 1, 2 and 3.
                selectedGridType = 0;
                v.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        // When an interstitial exists, its close callback is set up before
                        // deciding whether to show it. Closing the ad then opens the next screen,
                        // counts the showing, restarts the Splashscreen timer and loads the next
                        // ad.
                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    Splashscreen.interstitialShownCount++;
                                    Splashscreen.adTimer.start();
                                    Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                                }
                            });
                        } else {
                            // No interstitial at all: the screen opens at once and the gate below
                            // is skipped.
                            startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                        // The ad is shown either before the timer has finished if none has been
                        // shown yet, or after it has finished if at least one has. Example:
                        // timerFinished false and count 0 shows the ad; timerFinished false and
                        // count 1 skips it and opens the screen directly.
                        if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {


                            if (Splashscreen.interstitialAd == null) {
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                // Returns without navigating, because the onAdClosed listener set
                                // above opens the screen after the ad is dismissed.
                                Splashscreen.interstitialAd.show();
                                return;
                            } else {
                                // Gate passed but the ad has not loaded yet, so the user goes
                                // straight on and no showing is counted.
                                startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                        // Gate not passed: the screen opens directly and the counter and timer
                        // stay unchanged.
                        startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        });

        photoFramesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same interstitial gate as the grids button, differing only in the grid type it
                // stores.
                selectedGridType = 1;

                v.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    Splashscreen.interstitialShownCount++;
                                    Splashscreen.adTimer.start();
                                    Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                        if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {


                            if (Splashscreen.interstitialAd == null) {
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                Splashscreen.interstitialAd.show();
                                return;
                            } else {
                                startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                        startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        });

        photoCollageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Grid type 3 with the same gate and target screen as the grids and frames
                // buttons.
                selectedGridType = 3;

                v.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    Splashscreen.interstitialShownCount++;
                                    Splashscreen.adTimer.start();
                                    Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                        if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {

                            if (Splashscreen.interstitialAd == null) {
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                Splashscreen.interstitialAd.show();
                                return;
                            } else {
                                startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                        startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });


            }
        });

        photoPipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Grid type 2; unlike the three buttons above, every path opens the single-image
                // picker instead of the multi-select gallery.
                selectedGridType = 2;

                v.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(getApplicationContext(), SingleImagePicker.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    Splashscreen.interstitialShownCount++;
                                    Splashscreen.adTimer.start();
                                    Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(getApplicationContext(), SingleImagePicker.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                        if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {


                            if (Splashscreen.interstitialAd == null) {
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                Splashscreen.interstitialAd.show();
                                return;
                            } else {
                                startActivity(new Intent(getApplicationContext(), SingleImagePicker.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                        startActivity(new Intent(getApplicationContext(), SingleImagePicker.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });


            }
        });

        // Leaves selectedGridType unchanged and routes every path of the same gate to the Gallery
        // screen.
        photoGalleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(new Intent(getApplicationContext(), Gallery.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    Splashscreen.interstitialShownCount++;
                                    Splashscreen.adTimer.start();
                                    Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(getApplicationContext(), Gallery.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return;
                        }


                        if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {

                            if (Splashscreen.interstitialAd == null) {
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                Splashscreen.interstitialAd.show();
                                return;
                            } else {
                                startActivity(new Intent(getApplicationContext(), Gallery.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                        startActivity(new Intent(getApplicationContext(), Gallery.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });


            }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animScale);

                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Opens the store search for the publisher's apps with no interstitial
                        // gate; the same URI is built by the drawer's more item.
                        Uri uri = Uri.parse("market://search?q=pub:" + "ExamplePublisher" + "&hl=en");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);

                        startActivity(goToMarket);
                    }
                });

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState aligns the indicator
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            // A null tint list makes the menu icons draw in their own colors instead of the
            // default tint.
            navigationView.setItemIconTintList(null);
        }



        adGridView = (MyGridView) findViewById(R.id.gridView);

        mainAds = new ArrayList<>();


        // The background refresh of the promoted-app file starts only on a fully connected network
        // and when a storage permission is granted.
        if (isNetworkConnected(getApplicationContext())) {


            adsListener = new MainAdsListener() {

                @Override
                public void onLoadCompleted() {
                    System.out.println("AAAA  completed main thread");


                    // The loader's completion may arrive on another thread, so the UI work is
                    // posted to the main thread. There a Handler reads the file again after 500 ms
                    // and rebuilds the adapter.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    String mainAdFileData = readAdsFile();
                                    // An empty read, caused by a missing or unreadable file,
                                    // leaves the current grid as it is.
                                    if (mainAdFileData.length() > 0) {
                                        mainAds = parseMainAds(mainAdFileData);
                                        ShareAdAdapter shareAdAdapter = new ShareAdAdapter(getApplicationContext(),
                                                mainAds, 1);
                                        shareAdAdapter.notifyDataSetChanged();
                                        adGridView.setAdapter(shareAdAdapter);

                                        updateGridLayout();

                                    }
                                }
                            }, 500);
                        }
                    });


                }

                @Override
                public void onLoadFailed() {
                    mainLoadFailed = true;

                }

                @Override
                public void onLoadSkipped() {
                    mainLoadSkipped = true;

                }
            };

            // Either storage permission is enough to start the loader, since granting write access
            // on the platform also implies read access.
            if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                adsLoader = new MainAdsLoader(getApplicationContext(), adsListener);
                adsLoader.start();

            }
        }


        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // Reads whatever the loader last wrote, so the grid can show something before any
            // refresh finishes.
            cachedAdsJson = readAdsFile();
        }

        if (cachedAdsJson != null && cachedAdsJson.length() > 0) {
            mainAds = parseMainAds(cachedAdsJson);
        } else {
            // Six built-in entries carry only a store link and a name, with no icon link, local
            // icon path or version.
            for (int i = 0; i < 6; i++) {

                ShareAd shareAd = new ShareAd();
                if (i == 0) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.photonameart");
                    shareAd.setAppName("Photo Art");
                } else if (i == 1) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.photovideomaker");
                    shareAd.setAppName("Photo Video");
                } else if (i == 2) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.cellphonelocation");
                    shareAd.setAppName("Cell Phone Location");
                } else if (i == 3) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.festivalgreetingcards");
                    shareAd.setAppName("Birthday Greeting");
                } else if (i == 4) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.lovecalculator");
                    shareAd.setAppName("Love Calculator");
                } else if (i == 5) {
                    shareAd.setPlayStoreLink("market://details?id=com.example.photobackgroundchanger");
                    shareAd.setAppName("Photo Background");
                }

                mainAds.add(shareAd);
            }
        }

        // The adapter takes the list directly, and the trailing 1 is passed through as is; the
        // loader callback builds a new adapter the same way.
        ShareAdAdapter shareAdAdapter = new ShareAdAdapter(getApplicationContext(), mainAds, 1);
        shareAdAdapter.notifyDataSetChanged();
        adGridView.setAdapter(shareAdAdapter);

        // Called after each assignment of mainAds, because the grid height depends on how many
        // entries it holds.
        updateGridLayout();


        // onclick of image inside gridview
        adGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes into the current mainAds, so after a reload it maps onto the
                // newly parsed list.
                Uri uri = Uri.parse(mainAds.get(position).getPlayStoreLink());
                Intent shareAppIntent = new Intent(Intent.ACTION_VIEW);
                shareAppIntent.setData(uri);
                startActivity(shareAppIntent);

            }
        });


    }

    /**
     * Requests a native ad of either kind for the given container. Whichever kind loads is
     * inflated, bound through the matching bind method and swapped in for the container's current
     * children, so only one ad is ever shown there. Results arrive through the builder callbacks
     * after this method returns.
     */
    private void requestNativeAd(final FrameLayout container) {

        addImageView.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

        builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {


                        View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
                        NativeAppInstallAdView adView =
                                (NativeAppInstallAdView) adLayout.findViewById(R.id.ad);

                        bindAppInstallAd(appInstallAd, adView);


                        // Clearing the container first keeps a late second callback from stacking
                        // two ad layouts.
                        container.removeAllViews();
                        container.addView(adLayout);
                        container.invalidate();

                        loadingText.setVisibility(View.GONE);


                    }
                });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {


                View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
                NativeContentAdView adView =
                        (NativeContentAdView) adLayout.findViewById(R.id.ad);

                bindContentAd(contentAd, adView);


                container.removeAllViews();
                container.addView(adLayout);
                container.invalidate();

                loadingText.setVisibility(View.GONE);
            }
        });

        // The configured test device id is added to every request built here.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        builder.build().loadAd(adRequest);


    }

    /**
     * Each asset view must be registered on the ad view before setNativeAd, so the ads library can
     * attach click and impression tracking to it. Only the first image is shown. Price and star
     * rating are optional, and INVISIBLE keeps their layout space when they are missing.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = appInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        // A null price hides the view without collapsing it, so the surrounding layout does not
        // shift.
        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }


        // The rating comes back as a Double and is converted to float for RatingBar; a null rating
        // hides the bar.
        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Must run after all assets are bound and registered; it associates the ad object with
        // this view.
        adView.setNativeAd(appInstallAd);

        // Makes the ad attribution label visible once an ad is actually on screen.
        attributionText.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
    }


    /**
     * Content-ad counterpart of bindAppInstallAd, with a logo and an advertiser line in place of
     * an icon, price and rating. Here the call to action is cast to TextView rather than Button.
     */
    private void bindContentAd(NativeContentAd contentAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        List<NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional; without one the logo view is hidden but keeps its space.
        NativeAd.Image logoImage = contentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(contentAd);

        attributionText.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);

    }


    /**
     * Requires an established connection (isConnected), which is stricter than the
     * connecting-or-connected test in onCreate. A null active network, such as airplane mode,
     * yields false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }


    // Grids with more than six entries get a fixed height and scroll
    private void updateGridLayout() {

        // At most six entries the grid expands to its full content height. Beyond six it gets
        // screen height / 2.25, so on a 1920 px tall display 1920 / 2.25 = 853.33 is cast to 853
        // px.
        if (mainAds.size() <= 6) {
            adGridView.setExpanded(true);


        } else {
            adGridView.setExpanded(false);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float heightGrid = 0;
            int height = displaymetrics.heightPixels;
            heightGrid = height / 2.25f;
            int heightGrid1 = (int) heightGrid;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, heightGrid1);

            adGridView.setLayoutParams(params);
        }
    }

    /**
     * Shows a preloaded app-install ad in the given container and hides the fallback image. Any
     * exception from inflation or binding is printed and swallowed, so a failed bind leaves the
     * container as it was.
     */
    public void showAppInstallAd(FrameLayout adContainer, NativeAppInstallAd appInstallAd) {
        try {
            View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
            bindAppInstallAd(appInstallAd, (NativeAppInstallAdView) adLayout.findViewById(R.id.ad));

            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            adContainer.invalidate();
            addImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAppInstallAd but for a preloaded content ad using the content layout.
     */
    public void showContentAd(FrameLayout adContainer, NativeContentAd contentAd) {
        try {
            View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
            bindContentAd(contentAd, (NativeContentAdView) adLayout.findViewById(R.id.ad));

            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            adContainer.invalidate();
            addImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.home) {
        } else if (id == R.id.share) {
            String appName = getString(R.string.share_title);
            String prefix = getString(R.string.share_text_prefix);
            String s = getString(R.string.share_text_content);
            // Plain-text share whose body is the prefix and content strings joined directly with
            // no separator, offered through a system chooser titled with this activity's title.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            sendIntent.putExtra(Intent.EXTRA_TEXT, prefix + s);
            intent = Intent.createChooser(sendIntent, getTitle());
            startActivity(intent);
        } else if (id == R.id.fb) {
            intent = buildFacebookIntent(getApplicationContext());
            startActivity(intent);
        } else if (id == R.id.rate) {
            Uri uri = Uri.parse("market://details?id=com.example.photo_collage_photo_editor");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            startActivity(goToMarket);
        } else if (id == R.id.more) {
            Uri uri = Uri.parse("market://search?q=pub:" + "ExamplePublisher" + "&hl=en");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            startActivity(goToMarket);
        } else if (id == R.id.app1) {
            Uri uri = Uri.parse("market://details?id=com.example.photovideomaker");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            startActivity(goToMarket);
        } else if (id == R.id.app2) {
            Uri uri = Uri.parse("market://details?id=com.example.birthdaygreetingcards");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            startActivity(goToMarket);
        } else if (id == R.id.app3) {
            Uri uri = Uri.parse("market://details?id=com.example.naturephotoeditor");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            startActivity(goToMarket);
        } else if (id == R.id.exit) {

            // Sends the user to the launcher home screen; this activity itself is not finished
            // here.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }


    /**
     * Stamps the current time as lastRun and sets the enabled flag. commit writes synchronously on
     * the calling thread, and onCreate calls this only when lastRun is absent.
     */
    public void enableNotification(View view) {
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        prefsEditor.putBoolean("enabled", true);
        prefsEditor.commit();
    }


    /**
     * Returns the whole ad file as one string, or an empty string when the file is missing or an
     * IOException occurs.
     */
    public String readAdsFile() {

        StringBuilder text = new StringBuilder();


        File adFile = new File(adsFilePath);


        if (adFile.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(adFile));
                String line;

                // Lines are joined with no separator, since readLine strips line endings and JSON
                // parsing does not need them.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {

                e.printStackTrace();

                // On a read failure, the partial text is cleared so callers get an empty string
                // instead of a truncated JSON document.
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }

            } finally {
                // Closing in finally releases the file handle on both the success and failure
                // paths.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return text.toString();
    }

    /**
     * Updates only lastRun and leaves the enabled flag untouched.
     */
    public void saveLastRun() {
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        prefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {

                if (Splashscreen.interstitialAd != null) {
                    Splashscreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                            Splashscreen.interstitialShownCount++;
                            Splashscreen.adTimer.start();
                            Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                        }
                    });
                } else {
                    finish();
                }


                if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) || (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {

                    if (Splashscreen.interstitialAd == null) {
                        return;
                    } else if (Splashscreen.interstitialAd.isLoaded()) {
                        Splashscreen.interstitialAd.show();
                        return;
                    } else {
                        finish();
                        return;
                    }
                }
                finish();
            }
        }
    }




    /**
     * Parses the object's main_ads array into ShareAd entries. A missing required key (name, icon
     * link, store link or version) throws a JSONException, which stops the loop, so the entries
     * parsed so far are returned. A parse failure at the top level returns an empty list.
     */
    private ArrayList<ShareAd> parseMainAds(final String currentAdData) {
        JSONObject jObj = null;
        ArrayList<ShareAd> shareAdList = new ArrayList<>();
        try {
            jObj = new JSONObject(currentAdData);
            if (jObj != JSONObject.NULL) {

                // getJSONArray throws when main_ads is absent, and the outer catch then returns an
                // empty list.
                JSONArray ads = jObj.getJSONArray("main_ads");
                if (ads != null && ads.length() > 0) {

                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject currentAd = ads.getJSONObject(i);
                        if (currentAd != JSONObject.NULL) {

                            ShareAd adObj = new ShareAd();


                            String adName = currentAd.getString(appNameKey);
                            adObj.setAppName(adName);

                            String iconLink = currentAd.getString(iconLinkKey);
                            adObj.setIconLink(iconLink);

                            // The local icon path is optional: its own try keeps a missing key
                            // from dropping the entry or ending the loop.
                            try{
                            String localIconLink = currentAd.getString(localIconPathKey);
                            if(localIconLink != null) {
                                adObj.setLocalIconPath(localIconLink);
                            }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            String storeURL = currentAd.getString(playStoreLinkKey);
                            adObj.setPlayStoreLink(storeURL);

                            // getInt also accepts a numeric string, but throws on a value that
                            // cannot be read as a number.
                            int version = currentAd.getInt(versionKey);
                            adObj.setVersion(version);


                            shareAdList.add(adObj);
                        }
                    }
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return shareAdList;
    }

    /**
     * JSON keys read by parseMainAds for each entry of the main_ads array.
     */
    String appNameKey = "app_name";
    String playStoreLinkKey = "app_play_store_link";
    String iconLinkKey = "app_icon_link";
    String versionKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";
    /**
     * Built once per instance from the external storage root; the dot-prefixed folder name marks a
     * hidden directory on most file browsers.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleApps/mainAds.txt";


}
