/*
 * Builds the home screen of a photo editor: a start button that leads to the welcome flow, a grid
 * of promoted apps, and a pulsing button that opens a native ad popup. The grid is filled from a
 * JSON file on external storage when it can be read, or otherwise from six built-in entries; a
 * background poller reads the file again once the static share flag reports it ready. Native ads
 * are requested through the Mobile Ads SDK: each load stores the ad and shows the popup button,
 * and closing the popup requests a fresh ad. The start button checks storage permissions and can
 * show the splash screen's shared interstitial before moving on.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.Splashscreen;
import bramevia.photography.photo_collage_photo_editor.StartScreen.WelcomeScreen;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shared ad state, so the ad callbacks, click listeners and key handling all act on
 * these fields from the UI thread.
 */
public class FrontActivity extends AppCompatActivity {

    private GridView gridView;
    LinearLayout startButton;
    Animation bounceAnimation;
    /**
     * Current grid entries; the grid click listener indexes this list, so it is replaced together
     * with the adapter each time the grid is refilled.
     */
    private ArrayList<ShareAd> shareAds;
    private Dialog permissionDialog;
    /**
     * Only the value 0 is assigned; in that mode the permission dialog gets the app-name message.
     */
    private int permissionDialogMode;
    ScheduledExecutorService scheduler;
    public static String allAppsUrl = "https://storage.example/ads/TextFiles/allapps.txt";
    public static String selectedAppsUrl = "https://storage.example/ads/TextFiles/selectedapps.txt";
    String appNameKey = "app_name";
    String playStoreLinkKey = "app_play_store_link";
    String iconLinkKey = "app_icon_link";
    String versionKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";
    String shareAdsJson;
    /**
     * Hidden folder under external storage; reading it needs the storage permissions checked in
     * loadShareAds.
     */
    String shareAdsFilePath = Environment.getExternalStorageDirectory() + "/.BrameVia/shareAds.txt";
    Toolbar toolbar;
    DisplayMetrics displayMetrics;


    /**
     * Guards the popup button so a second tap cannot inflate another ad view while one is open;
     * cleared by both close buttons and by Back.
     */
    private boolean popupShown = false;
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    /**
     * Set by whichever native ad callback ran last; it picks which of the two stored ads and
     * layouts the popup uses.
     */
    boolean isAppInstallAd;


    private LinearLayout popupButton;
    FrameLayout adPlaceholder;
    RelativeLayout popupContainer;
    Animation adScaleAnimation;
    ImageView popUpImage;

    private TextView adHint;
    /**
     * Static, so other screens can query them through the accessors below; this class only reads
     * them.
     */
    static boolean shareLoaded, adsLoaded;

    /**
     * Returns null when the ad has no icon or the icon has no drawable, so the caller can fall
     * back to the animated placeholder; a non-bitmap drawable would fail the cast.
     */
    private Bitmap getAppInstallImage(NativeAppInstallAd ad) {
        NativeAd.Image drawable = ad.getIcon();
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.getDrawable();
        if (d == null) {
            return null;
        }
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Same as getAppInstallImage but uses the content ad's logo instead of an icon.
     */
    private Bitmap getContentImage(NativeContentAd ad) {
        NativeAd.Image drawable = ad.getLogo();
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.getDrawable();
        if (d == null) {
            return null;
        }
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Each entry needs name, icon link, store link and version; a missing required key throws
     * JSONException, which ends the loop, and the entries added before it are still returned.
     * Malformed JSON gives an empty list.
     */
    private ArrayList<ShareAd> parseShareAds(String jsonString) {
        ArrayList<ShareAd> shareAds = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            if (jsonObj != JSONObject.NULL) {
                JSONArray adsArray = jsonObj.getJSONArray("share_ads");
                if (adsArray != null) {
                    if (adsArray.length() > 0) {
                        for (int i = 0; i < adsArray.length(); i++) {
                            JSONObject adObj = adsArray.getJSONObject(i);
                            if (adObj != JSONObject.NULL) {
                                ShareAd ad = new ShareAd();
                                ad.setAppName(adObj.getString(appNameKey));
                                ad.setIconLink(adObj.getString(iconLinkKey));
                                // The local icon path is optional: its missing key is caught here
                                // so the entry is still built and added.
                                try {
                                    String path = adObj.getString(localIconPathKey);
                                    if (path != null) {
                                        ad.setLocalIconPath(path);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ad.setPlayStoreLink(adObj.getString(playStoreLinkKey));
                                ad.setVersion(adObj.getInt(versionKey));
                                shareAds.add(ad);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareAds;
    }

    /**
     * Builds a new adapter on every call, so a refill replaces the old grid contents rather than
     * merging with them.
     */
    private void showShareAds(final GridView gridView, ArrayList<ShareAd> shareAds) {
        ShareAdAdapter adapter = new ShareAdAdapter(getApplicationContext(), shareAds,2);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    /**
     * Binds one app-install ad to its popup view; the asset views must be registered and filled
     * before setNativeAd at the end attaches the ad to the view.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      final NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // Closing empties the placeholder, hides the overlay and starts a new ad load so the next
        // popup has a fresh ad.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShown = false;
                loadNativeAds();
            }
        });

        // Sizes the icon to 1.5 times the bounds of the maximize image; inJustDecodeBounds reads
        // only the dimensions without decoding pixels. Example: a 40x41 image gives 60x61, since
        // 41*1.5 = 61.5 is truncated to 61.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.maximize_image, options);
        int width = options.outWidth;
        width = (int) (width * 1.5);
        int height = options.outHeight;
        height = (int) (height * 1.5);
        params.width = width;
        params.height = height;
        adView.findViewById(R.id.popup_appinstall_app_icon).setLayoutParams(params);

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // The main image is set only when the ad carries at least one image; otherwise the
        // layout's own content stays.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(
                    images.get(0).getDrawable());
        }

        // Without a rating the bar is made INVISIBLE rather than GONE, so it still keeps its space
        // in the layout.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        final RelativeLayout imageRelative = (RelativeLayout) adView.findViewById(R.id.image_relative);
        final RelativeLayout mainRelative = (RelativeLayout) adView.findViewById(R.id.main_relative1);
        final RelativeLayout bottomLayout = (RelativeLayout) adView.findViewById(R.id.bottom_lay);


        // Posted so the code runs after layout, when measured heights are real instead of zero.
        imageRelative.post(new Runnable() {
            @Override
            public void run() {

                int value1 = imageRelative.getMeasuredHeight();
                int value2 = bottomLayout.getMeasuredHeight();

                // The container height is the image area plus the bottom bar, e.g. 300 + 120 = 420
                // pixels, and the image is capped at the image area's 300.
                int value3 = value1 + value2;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        value3
                );

                mainRelative.setLayoutParams(params);
                mainRelative.setVisibility(View.VISIBLE);

                //===========Image==========//
                ((ImageView) adView.getImageView()).setMaxHeight(value1);

            }
        });

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds a content ad to its popup view in the same way as the app-install ad, using a logo in
     * place of an icon and no star rating.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   final NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

        // Same sizing as the app-install icon: 1.5 times the maximize image bounds, truncated to
        // whole pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.maximize_image, options);
        int width = options.outWidth;
        width = (int) (width * 1.5);
        int height = options.outHeight;
        height = (int) (height * 1.5);
        params.width = width;
        params.height = height;
        adView.findViewById(R.id.contentAdsLogo).setLayoutParams(params);

        adView.findViewById(R.id.close_ad_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShown = false;
                loadNativeAds();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // With no logo the view is removed from layout (GONE) instead of left empty.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);
    }

    public static boolean isAdsLoaded() {
        return adsLoaded;
    }

    public static boolean isShareLoaded() {
        return shareLoaded;
    }

    /**
     * shouldShowRequestPermissionRationale is false for both permissions when the user has chosen
     * not to be asked again, so the only route left is the app's system settings page; otherwise
     * an in-app dialog asks again.
     */
    private void showPermissionDialog() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI points the settings screen at this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Click on Permissions and Allow Permissions", Toast.LENGTH_LONG).show();


        }
        else {

            permissionDialog = new Dialog(this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);
            TextView notNow = (TextView) permissionDialog.findViewById(R.id.notnow);
            TextView dialogText = (TextView) permissionDialog.findViewById(R.id.dialogtext);
            if (permissionDialogMode == 0) {
                dialogText.setText("Allow " + getResources().getString(R.string.app_name) + " to Access Permissions");
            }
            TextView goToSettings = (TextView) permissionDialog.findViewById(R.id.continue1);

            notNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                }
            });
            goToSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 matches the request in onCreate; onRequestPermissionsResult
                    // only forwards to the superclass.
                    ActivityCompat.requestPermissions(FrontActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Must run after setContentView, since it looks up the popup views; it ends by starting the
     * first native ad load.
     */
    private void setupAds() {
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        popupButton = (LinearLayout) findViewById(R.id.popupButton);
        adPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        popupContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
        adScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_scale);
        popUpImage = (ImageView) findViewById(R.id.popUpImageView);
        adHint = (TextView) findViewById(R.id.ad_hint);

        // An empty listener still makes the overlay consume taps, so touches do not reach the
        // views behind it.
        popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The overlay starts hidden; the popup button opens it once an ad has loaded.
        popupContainer.setVisibility(View.INVISIBLE);

        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and disabled on open, and the ad callbacks show and enable
                // it again after the next ad loads.
                if (!popupShown) {
                    adScaleAnimation.cancel();
                    adScaleAnimation.reset();
                    popupButton.clearAnimation();
                    popupButton.setVisibility(View.GONE);
                    popupButton.setEnabled(false);
                    popupContainer.setVisibility(View.VISIBLE);

                    popupShown = true;

                    if (popupContainer.getVisibility() == View.VISIBLE) {
                        // Uses whichever ad arrived most recently; the placeholder is emptied
                        // before adding so only one ad view is ever inside it.
                        if (isAppInstallAd) {
                            View adView = getLayoutInflater().inflate(R.layout.native_wall_ad_app_install_popup, null);
                            NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) adView.findViewById(R.id.ad);
                            populateAppInstallAd(appInstallAd, appInstallAdView);
                            adPlaceholder.removeAllViews();
                            adPlaceholder.addView(adView);
                        } else {
                            View adView = getLayoutInflater().inflate(R.layout.native_wall_content_ads, null);
                            NativeContentAdView contentAdView = (NativeContentAdView) adView.findViewById(R.id.ad);
                            populateContentAd(contentAd, contentAdView);
                            adPlaceholder.removeAllViews();
                            adPlaceholder.addView(adView);
                        }
                    }
                }
            }
        });


        // Makes the pulse repeat until clearAnimation stops it.
        adScaleAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);

        loadNativeAds();
    }

    /**
     * Each call builds a new loader asking for either ad type; whichever type is returned updates
     * the popup button and stores the ad. A failed load changes nothing, so the button keeps its
     * last state.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(
                getApplicationContext(),
                getString(R.string.admob_content_unit_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                isAppInstallAd = true;
                Bitmap image = getAppInstallImage(ad);
                if (image != null) {
                    popUpImage.setImageBitmap(image);
                    adHint.setVisibility(View.VISIBLE);
                    popupButton.startAnimation(adScaleAnimation);
                } else {
                    popUpImage.setImageResource(R.drawable.ad);
                    popupButton.clearAnimation();
                    adHint.setVisibility(View.GONE);
                    AnimationDrawable anim = (AnimationDrawable) popUpImage.getDrawable();
                    anim.start();
                }

                // Stored for the popup button, which passes it to populateAppInstallAd when
                // tapped.
                appInstallAd = ad;
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                isAppInstallAd = false;
                Bitmap image = getContentImage(ad);
                // Mirrors the app-install branch: no logo bitmap means the animated placeholder
                // and no hint.
                if (image == null) {
                    popupButton.clearAnimation();
                    popUpImage.setImageResource(R.drawable.ad);
                    adHint.setVisibility(View.GONE);
                    AnimationDrawable anim = (AnimationDrawable)	popUpImage.getDrawable();
                    anim.start();
                } else {
                    popUpImage.setImageBitmap(image);
                    popupButton.startAnimation(adScaleAnimation);
                    adHint.setVisibility(View.VISIBLE);
                }

                contentAd = ad;
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };


        // The request names a test device from resources.
        AdLoader nativeAdLoader = builder.withAdListener(adListener).build();
        nativeAdLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build());
    }

    /**
     * Runs from both onCreate and onResume, so on first launch it runs twice; the old poller is
     * shut down before a new one starts so only one keeps running.
     */
    public void loadShareAds() {
        shareAds = new ArrayList<>();
        // Either permission being granted is enough to try the file; if neither is, shareAdsJson
        // keeps whatever an earlier call read, or stays null.
        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            shareAdsJson = readShareAdsFile();
        }
        if (shareAdsJson != null && shareAdsJson.length() > 0) {
            shareAds = parseShareAds(shareAdsJson);
        } else {
            // The fallback loop runs for i = 12 to 17, giving six fixed entries with only a name
            // and a store link.
            for (int i = 12; i < 18; i++) {
                ShareAd ad = new ShareAd();
                if (i == 12) {
                    String playStoreLink = "market://details?id=bramevia.mobile_sim_and_location_info";
                    String name = "Mobile, SIM and Location Info";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                } else if (i == 13) {
                    String playStoreLink = "market://details?id=s.hd_live_wallpaper.roses_photo_frames_animated";
                    String name = "Roses Photo Frames";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                } else if (i == 14) {
                    String playStoreLink = "market://details?id=com.bramevia.crazy.mirror.magic.echo.effect.photo.editor.maker";
                    String name = "Crazy Mirror";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                } else if (i == 15) {
                    String playStoreLink = "market://details?id=bramevia.my_android_mobile_sim_location_information";
                    String name = "My Mobile Information";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                } else if (i == 16) {
                    String playStoreLink = "market://details?id=com.bramevia.mobile.doctor.cleaner.booster.battery.saver";
                    String name = "Mobile Doctor";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                } else if (i == 17) {
                    String playStoreLink = "market://details?id=com.bramevia.tatoo.name.on.my.photo.editor.maker.fashion.art.designs";
                    String name = "Tattoo Name";
                    ad.setPlayStoreLink(playStoreLink);
                    ad.setAppName(name);
                }
                shareAds.add(ad);
            }
        }

        // Fills the grid at once with file or fallback data, before the poller can replace it.
        showShareAds(gridView, shareAds);

        //==========Reload Share Ads in Background once they are loaded===========//

        if (scheduler != null) {
            scheduler.shutdownNow();
        }

        // A fresh executor is created on every call because shutdownNow leaves the old one
        // unusable.
        scheduler = Executors.newScheduledThreadPool(5);

        // Checks the share flag at once and then every 2 seconds on a background thread; the grid
        // work is handed to the UI thread because views may only be changed there.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        try {
                            if (FrontActivity.isShareLoaded()) {
                                System.out.println("AAAA loaded share");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 500 ms before reading the file again, then shuts
                                        // the poller down, so the refresh happens once per
                                        // loadShareAds call.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String json = readShareAdsFile();
                                                System.out.println("AAAA  length=" + json.length());
                                                // readShareAdsFile returns an empty string rather
                                                // than null, so only an empty result leaves the
                                                // current grid in place.
                                                if (json.length() > 0) {
                                                    System.out.println("AAAA  length>0");
                                                    shareAds = parseShareAds(json);
                                                    showShareAds(gridView, shareAds);
                                                }
                                                scheduler.shutdownNow();

                                            }
                                        }, 500);
                                    }
                                });
                            } else {
                                System.out.println("AAAA run share");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 2, TimeUnit.SECONDS);


        // Opens the tapped entry's store link with ACTION_VIEW; the position indexes the current
        // shareAds, which matches the adapter set with it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(shareAds.get(position).getPlayStoreLink());
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setData(uri);
                startActivity(shareIntent);
            }
        });

    }

    /**
     * Joins the lines with no separators, which is enough for single-document JSON. Returns an
     * empty string when the file is absent, and also after a read error, since any partial text is
     * cleared.
     */
    public String readShareAdsFile() {
        StringBuilder text = new StringBuilder();
        File sdcard = new File(shareAdsFilePath);

        if (sdcard.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(sdcard));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                // The reader is closed in finally so the file handle is released on both success
                // and error.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the exit screen started from onBackPressed; RESULT_OK from it closes
        // this activity, and any other result keeps it.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            finish();

        }

    }

    @Override
    public void onBackPressed() {
        // Back opens the exit screen for a result instead of closing directly; onActivityResult
        // decides whether to finish.
        startActivityForResult(new Intent(getApplicationContext(), ExitAddsActivity.class), 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // requestWindowFeature has to come before setContentView, so these window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_front);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        toolbar = (Toolbar) findViewById(R.id.toolbar);


        // The ad views are looked up here, so this needs the layout set above.
        setupAds();


        // Asks for storage access at start-up; the start button checks again and falls back to the
        // dialog or the settings page.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        startButton = (LinearLayout) findViewById(R.id.start);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // On API 23 and later, either permission still missing sends the user to the
                // permission dialog instead of onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
                    permissionDialogMode = 0;
                    showPermissionDialog();
                } else {

                    // MainActivity is reached through WelcomeScreen, the first-launch gate that
                    // shows the welcome slides once and otherwise passes straight on.
                    // When no interstitial exists, WelcomeScreen starts here and the listener then
                    // returns at once, so it is not started twice on that path.
                    if(Splashscreen.interstitialAd!=null)
                    {
                        Splashscreen.interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed(){
                                super.onAdClosed();
                                startActivity(new Intent(FrontActivity.this, WelcomeScreen.class));

                                Splashscreen.interstitialShownCount++;
                                Splashscreen.adTimer.start();
                                Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                            }
                        });
                    }
                    else
                    {
                        startActivity(new Intent(FrontActivity.this, WelcomeScreen.class));
                        return;
                    }

                    // The interstitial is shown only in two cases: the splash timer has not
                    // finished and none has been shown yet, or the timer has finished and at least
                    // one has been shown. Example: timer running with count 0 shows it; timer
                    // running with count 1 skips straight on.
                    if((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount==0)||(Splashscreen.timerFinished && Splashscreen.interstitialShownCount>0))
                    {
                        if (Splashscreen.interstitialAd == null) {
                            return;
                        }
                        // If the ad is not ready the user moves on at once instead of waiting;
                        // when it is shown, the listener set above moves on after it closes.
                        if(Splashscreen.interstitialAd.isLoaded())
                        {
                            Splashscreen.interstitialAd.show();
                        }
                        else
                        {
                            startActivity(new Intent(FrontActivity.this, WelcomeScreen.class));
                        }

                    }
                    else
                    {
                        startActivity(new Intent(FrontActivity.this, WelcomeScreen.class));
                    }

                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.startAnimation(bounceAnimation);
            }
        });

        // Must be found before loadShareAds, which hands this grid to showShareAds.
        gridView = (android.widget.GridView) findViewById(R.id.gridView);

        loadShareAds();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is handled; held-key repeats and all other keys return false
        // without reaching the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // With the popup open, Back closes it and requests a new ad, returning without passing
            // the key to the superclass, so the exit screen is not opened.
            if(popupContainer != null && popupContainer.getVisibility() == View.VISIBLE)
            {
                loadNativeAds();
                adPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShown = false;
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up a file written while the screen was away, such as after
        // permissions were granted in settings.
        loadShareAds();
    }

    @Override
    protected void onDestroy() {
        // Stops the poller so its delayed UI work does not run against a destroyed activity.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }


}
