/*
 * Shows the finished collage with sharing actions, a native ad slot and a grid of promoted apps.
 * onCreate picks the bitmap from CollageState according to MainActivity.selectedGridType and
 * builds a share URI from a file path kept in the default preferences. It then wires touch and
 * click listeners that either send ACTION_SEND intents or navigate elsewhere, sometimes after an
 * interstitial. The ad slot reuses a preloaded holder from Splashscreen when one has an ad;
 * otherwise it requests a new native ad, and both paths end in bindAppInstallAd or bindContentAd.
 * The promo grid starts from a cached JSON file or a built-in list; a scheduler then polls
 * FrontActivity until its share data is ready, reloads the grid once and stops, and onDestroy also
 * stops it.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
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

import bramevia.photography.photo_collage_photo_editor.AdHolder;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.StartScreen.Splashscreen;
import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;
import bramevia.photography.photo_collage_photo_editor.activity.ImageViewPager;
import bramevia.photography.photo_collage_photo_editor.activity.MyGridView;
import bramevia.photography.photo_collage_photo_editor.activity.ShareAd;
import bramevia.photography.photo_collage_photo_editor.activity.ShareAdAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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
 * The listeners read shareUri and shareAds when an event fires, not when they are created, so any
 * reassignment of those fields changes what the next tap uses.
 */
public class PhotoShare extends Activity {
    ImageView shareImageView, facebookButton, whatsappButton, mailButton;
    /**
     * Static, so the bitmap outlives this instance. If selectedGridType is outside 0 to 3,
     * onCreate leaves whatever value an earlier instance stored here.
     */
    public static Bitmap sharedBitmap;
    private SharedPreferences preferences;
    /**
     * Stays null when the "gtgt" preference is absent; the mail action checks for that, while the
     * other share actions pass it as is.
     */
    private Uri shareUri;
    File imageFile = null;
    public RelativeLayout moreLayout, viewImageLayout;
    ImageView homeButton;
    LinearLayout backLayout;

    /**
     * JSON field names that parseShareAds reads from each element of the "share_ads" array.
     */
    String appNameKey = "app_name";
    String storeLinkKey = "app_play_store_link";
    String iconLinkKey = "app_icon_link";
    String versionKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";
    private MyGridView gridView;
    private ArrayList<ShareAd> shareAds;

    String cachedAdsJson;

    /**
     * Built once per instance from the external storage root; readCachedAds reads it and never
     * writes it.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleVendor/shareAds.txt";

    /**
     * Created in onCreate and shut down either by its own polling task once the data has loaded or
     * by onDestroy, whichever comes first.
     */
    ScheduledExecutorService scheduler;

    /**
     * Encodes the bitmap as JPEG at quality 100 into a memory buffer, then inserts the bitmap into
     * MediaStore under the title "Title" and parses the returned string as a URI.
     */
    private Uri saveBitmapAndGetUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Turns the cached JSON into ShareAd entries and returns whatever it collected, down to an
     * empty list when the text is not a JSON object.
     */
    private ArrayList<ShareAd> parseShareAds(String json) {
        ArrayList<ShareAd> shareAdList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            if (root != JSONObject.NULL) {
                // getJSONArray throws when "share_ads" is missing or is not an array; the outer
                // catch then returns the still empty list.
                JSONArray shareAdsArray = root.getJSONArray("share_ads");
                if (shareAdsArray != null && shareAdsArray.length() > 0) {
                    for (int i = 0; i < shareAdsArray.length(); i++) {
                        JSONObject adJson = shareAdsArray.getJSONObject(i);
                        if (adJson != JSONObject.NULL) {
                            ShareAd shareAd = new ShareAd();
                            shareAd.setAppName(adJson.getString(appNameKey));
                            shareAd.setIconLink(adJson.getString(iconLinkKey));
                            // The local icon path is optional: a missing key throws inside this
                            // inner try, so the entry is still built and added, just without a
                            // local path.
                            try {
                                String localPath = adJson.getString(localIconPathKey);
                                if(localPath != null) {
                                    shareAd.setLocalIconPath(localPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // These getters throw JSONException on a missing or mistyped key,
                            // which jumps to the outer catch and stops the loop. If the third
                            // element lacks "version_number", the result holds only the first two
                            // entries.
                            shareAd.setPlayStoreLink(adJson.getString(storeLinkKey));
                            shareAd.setVersion(adJson.getInt(versionKey));
                            shareAdList.add(shareAd);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareAdList;
    }

    /**
     * adLayout is hidden when there is no network; adLoadingView is hidden by whichever bind
     * method runs; currentAd is the preloaded holder taken from Splashscreen.
     */
    RelativeLayout adLayout;
    TextView adAttributionView, adLoadingView;
    private FrameLayout adPlaceholder;
    AdHolder currentAd;

    /**
     * Requests one native ad that may arrive as either of two formats. Each listener inflates its
     * own layout, binds the ad and replaces any existing content of frameLayout, so only one ad is
     * visible at a time.
     */
    private void loadNativeAd(final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.admob_content_unit_id));

        // Runs for the app-install format; removeAllViews before addView keeps a later delivery
        // from stacking on top of an earlier one.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                View addView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) addView.findViewById(R.id.ad);
                bindAppInstallAd(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(addView);
                frameLayout.invalidate();
                adLoadingView.setVisibility(View.GONE);
            }
        });

        // The content-format path does not hide adLoadingView itself; bindContentAd does that.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                View addView = getLayoutInflater().inflate(R.layout.ad_content, null);
                NativeContentAdView adView = (NativeContentAdView) addView.findViewById(R.id.ad);
                bindContentAd(contentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(addView);
                frameLayout.invalidate();
            }
        });


        // The request registers the device id from the test_device string resource as a test
        // device.
        builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    /**
     * A new adapter is created on every call, so calling again with a fresh list fully rebinds the
     * grid rather than updating the old adapter.
     */
    private void populateGrid(GridView gridview, ArrayList<ShareAd> shareAdList) {
        ShareAdAdapter adapter = new ShareAdAdapter(getApplicationContext(), shareAdList, 2);
        adapter.notifyDataSetChanged();
        gridview.setAdapter(adapter);
    }

    /**
     * Each asset view is registered with adView before setNativeAd is called, so the ad view knows
     * which child views belong to which asset; the layout must contain every id looked up here.
     */
    private void bindAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gave it.
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the price view's space, so the layout does not shift
        // between ads with and without a price.
        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        // Same treatment for the rating: hidden while keeping its space when absent, otherwise
        // filled from the Double's float value.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Registering the ad last, after all views are filled, completes the binding.
        adView.setNativeAd(ad);
        System.out.println("adddddddddddmmm" + adView.getId());
        // Both the preloaded path and the freshly loaded path pass through here, so the
        // attribution label appears and the loading label disappears in either case.
        adAttributionView.setVisibility(View.VISIBLE);
        adLoadingView.setVisibility(View.GONE);
    }

    /**
     * Mirrors bindAppInstallAd for the content format, which uses a logo and advertiser in place
     * of an icon, price and rating.
     */
    private void bindContentAd(NativeContentAd ad, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());

        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(
                    images.get(0).getDrawable());
        }

        // The logo is optional; when it is absent the view is made INVISIBLE so the layout keeps
        // its size.
        NativeAd.Image logoImage = ad.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
        adAttributionView.setVisibility(View.VISIBLE);
        adLoadingView.setVisibility(View.GONE);
        System.out.println("adddddddddddlllllll" + adView.getId());
    }

    /**
     * Checks whether another app is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, and that exception is mapped to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Reads the cached share-ads JSON; returns an empty string if the file is missing.
    public String readCachedAds() {

        // Lines are joined with no separator, which is harmless for JSON but drops line breaks
        // inside string values.
        StringBuilder jsonString = new StringBuilder();

        File file = new File(adsFilePath);
        if(file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    jsonString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error part way through discards the partial text, so callers see an empty
                // string and fall back instead of parsing truncated JSON.
                if(jsonString.length() > 0) {
                    jsonString.setLength(0);
                }
            }
            finally {
                // The reader is closed in finally so it is released on both the success and the
                // error path.
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jsonString.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the reverse fade applies to the transition that
        // super starts.
        overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            // Stops the polling task; without this its threads would keep running every two
            // seconds after the screen is gone.
            scheduler.shutdownNow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_share);

        //ADS
        adLayout = (RelativeLayout) findViewById(R.id.add_layout);
        adAttributionView = (TextView) findViewById(R.id.adattrid);
        adLoadingView = (TextView) findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        ConnectivityManager connMgr =
                (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the next check treats
        // that the same as not connected.
        NetworkInfo info = connMgr.getActiveNetworkInfo();


        if (info == null || !info.isConnectedOrConnecting()) {
            adLayout.setVisibility(View.GONE);
        } else {

            // Index 1 is read, so the list needs at least two holders. A holder with an
            // app-install ad is preferred, then one with a content ad; otherwise a new ad is
            // requested.
            if (Splashscreen.adHolders != null && Splashscreen.adHolders.size() > 1) {
                currentAd = Splashscreen.adHolders.get(1);
                if (currentAd.hasAppInstallAd()) {
                    adLoadingView.setVisibility(View.GONE);
                    showAppInstallAd(adPlaceholder, currentAd.getAppInstallAd());
                }
               else if (currentAd.hasContentAd()) {
                    adLoadingView.setVisibility(View.GONE);
                    showContentAd(adPlaceholder, currentAd.getContentAd());
                } else {
                    if (info != null && info.isConnectedOrConnecting()) {
                        loadNativeAd(adPlaceholder);
                    }
                }
            } else {
                if (info != null && info.isConnectedOrConnecting()) {
                    loadNativeAd(adPlaceholder);
                }
            }
        }
        /////END ADS


        facebookButton = (ImageView) findViewById(R.id.facebook);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mailButton = (ImageView) findViewById(R.id.mail);
        moreLayout = (RelativeLayout) findViewById(R.id.more);
        viewImageLayout = (RelativeLayout) findViewById(R.id.viewIm);
        homeButton = (ImageView) findViewById(R.id.home);
        backLayout = (LinearLayout) findViewById(R.id.back);
        // The stored value is used as a file path for the image to share; when it is absent,
        // imageFile and shareUri stay null.
        String sdpath = preferences.getString("gtgt", null);
        if (sdpath != null) {
            imageFile = new File(sdpath);
            // Above API 22 a content URI from FileProvider is used, and its authority must match
            // the provider declared in the manifest; older versions use a plain file URI.
            shareUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? FileProvider.getUriForFile(getApplicationContext(), "bramevia.photography.photo_collage_photo_editor.provider", imageFile) : Uri.fromFile(imageFile);
        }

        shareImageView = (ImageView) findViewById(R.id.share_imageview);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Values 0 to 3 pick one of four collage bitmaps; any other value falls through and
        // sharedBitmap keeps its earlier value.
        if (MainActivity.selectedGridType == 0) {
            sharedBitmap = CollageState.bitmapSlotJ;
        } else if (MainActivity.selectedGridType == 1) {
            sharedBitmap = CollageState.bitmapSlotK;
        } else if (MainActivity.selectedGridType == 2) {
            sharedBitmap = CollageState.bitmapSlotL;
        } else if (MainActivity.selectedGridType == 3) {
            sharedBitmap = CollageState.bitmapSlotM;
        }
        // The chosen bitmap is also stored in bitmapSlotB, so other screens that read that slot
        // see the same image.
        CollageState.bitmapSlotB = sharedBitmap;
        shareImageView.setImageBitmap(sharedBitmap);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Returning true consumes every event, which is what makes ACTION_UP arrive after
        // ACTION_DOWN; the filter added on down is removed on cancel or up.
        facebookButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        facebookButton.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        facebookButton.getDrawable().clearColorFilter();
                        break;
                    case MotionEvent.ACTION_UP:

                        String packageName = "com.facebook.katana";

                        // When the package is installed, this launches that app's main activity
                        // and then opens a chooser for an image send limited to that same package;
                        // otherwise it shows a toast.
                        if (isPackageInstalled(packageName)) {

                            Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(i);
                            System.out.println("App is already installed on your phone");

                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            Uri screenshotUri = shareUri;
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            sharingIntent.setType("image/jpeg");
                            sharingIntent.setPackage("com.facebook.katana");
                            startActivity(Intent.createChooser(sharingIntent, "Share Image"));


                        } else {
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            System.out.println("App is not installed om your phone");
                        }
                        // Runs on ACTION_UP whatever the install result, so the pressed tint never
                        // sticks.
                        facebookButton.getDrawable().clearColorFilter();
                        break;
                }
                return true;
            }

        });


        whatsappButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        whatsappButton.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        whatsappButton.getDrawable().clearColorFilter();
                        break;

                    case MotionEvent.ACTION_UP:

                        // Sends the image straight to the named package with no chooser, and the
                        // text extra serves as a caption.
                        String packageName = "com.whatsapp";
                        if (isPackageInstalled(packageName)) {


                            Uri screenshotUri = shareUri;
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Mirror Image");
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            whatsappIntent.setType("image/jpeg");
                            // Grants the receiver read access to shareUri; on newer API levels
                            // this is a content URI, which the receiver could not read without the
                            // grant.
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(whatsappIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            System.out.println("App is not currently installed on your phone");
                        }
                        whatsappButton.getDrawable().clearColorFilter();
                        break;
                }
                return true;
            }
        });

        // Acts only on ACTION_UP and shows no pressed tint; consuming all events is what lets the
        // UP event reach this listener.
        moreLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        shareContent("image/*", "@Mirror Image");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        // If an interstitial exists, a close listener is installed first so that closing the ad
        // navigates home; otherwise this navigates home at once and returns.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splashscreen.interstitialAd != null) {
                    Splashscreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                            // The count, timer restart and reload happen only after an ad is
                            // actually closed, so the gating condition below only changes after a
                            // shown ad.
                            Splashscreen.interstitialShownCount++;
                            Splashscreen.adTimer.start();
                            Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                        }
                    });
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }

                // The ad is shown when the timer is still running and none has been shown yet, or
                // when the timer is done and at least one was shown. With timerFinished false and
                // a count of 1, this goes straight home.
                if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) ||
                        (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {
                    if (Splashscreen.interstitialAd == null) {
                        return;
                    }
                    // If the ad has not loaded yet, navigation happens directly and the listener
                    // installed above is left attached for a later show.
                    if (Splashscreen.interstitialAd.isLoaded()) {
                        Splashscreen.interstitialAd.show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        });


        // The send uses the "plain/text" type and attaches the stream only when shareUri is
        // non-null. Any Throwable, including a failure to find a handler, is caught and shown in a
        // toast.
        mailButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mailButton.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mailButton.getDrawable().clearColorFilter();
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            final Intent emailIntent = new Intent(
                                    Intent.ACTION_SEND);
                            emailIntent.setType("plain/text");
                            Uri screenshotUri = shareUri;
                            if (screenshotUri != null) {
                                emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            }
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Mirror Image");
                            startActivity(Intent.createChooser(emailIntent, "Sending email..."));
                        } catch (Throwable t) {
                            Toast.makeText(getApplicationContext(),
                                    "Request failed try again: " + t.toString(),
                                    Toast.LENGTH_LONG).show();
                        }
                        mailButton.getDrawable().clearColorFilter();
                        break;
                }
                return true;
            }
        });

        // Follows the same interstitial gating as the home button but opens ImageViewPager with a
        // "from" extra and keeps this screen open.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Splashscreen.interstitialAd != null) {
                    Splashscreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                            intent.putExtra("from", "photoshare");
                            startActivity(intent);
                            Splashscreen.interstitialShownCount++;
                            Splashscreen.adTimer.start();
                            Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                        }
                    });
                } else {
                    Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                    intent.putExtra("from", "photoshare");
                    startActivity(intent);
                    return;
                }

                if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) ||
                        (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {
                    if (Splashscreen.interstitialAd == null) {
                        return;
                    }
                    if (Splashscreen.interstitialAd.isLoaded()) {
                        Splashscreen.interstitialAd.show();
                    } else {
                        Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                        intent.putExtra("from", "photoshare");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                    intent.putExtra("from", "photoshare");
                    startActivity(intent);
                }
            }
        });


        // Same flow as tapping the preview image, started from the view-image layout.
        viewImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Splashscreen.interstitialAd != null) {
                    Splashscreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                            intent.putExtra("from", "photoshare");
                            startActivity(intent);
                            Splashscreen.interstitialShownCount++;
                            Splashscreen.adTimer.start();
                            Splashscreen.interstitialAd.loadAd(Splashscreen.adRequest);
                        }
                    });
                } else {
                    Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                    intent.putExtra("from", "photoshare");
                    startActivity(intent);
                    return;
                }

                if ((!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0) ||
                        (Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0)) {
                    if (Splashscreen.interstitialAd == null) {
                        return;
                    }
                    if (Splashscreen.interstitialAd.isLoaded()) {
                        Splashscreen.interstitialAd.show();
                    } else {
                        Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                        intent.putExtra("from", "photoshare");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PhotoShare.this, ImageViewPager.class);
                    intent.putExtra("from", "photoshare");
                    startActivity(intent);
                }
            }
        });


        //////////OTHER MY APPS
        gridView = (MyGridView) findViewById(R.id.gridView);

        shareAds = new ArrayList<>();

        // 0 equals PackageManager.PERMISSION_GRANTED; if neither storage permission is granted,
        // cachedAdsJson stays null and the built-in list is used.
        if(android.support.v4.app.ActivityCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0
                || android.support.v4.app.ActivityCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {

            cachedAdsJson = readCachedAds();
        }

        // A null or empty cache selects the fallback list. A cache that parses to no entries gives
        // an empty grid rather than the fallback.
        if(cachedAdsJson != null && cachedAdsJson.length() > 0) {
            shareAds = parseShareAds(cachedAdsJson);
        }
        else {
            // Built-in fallback list when no cached share ads are available
            for (int i = 12; i < 18; i++) {

                // i runs from 12 to 17, giving six entries, and each branch sets only a market
                // link and a display name, with no icon link, local path or version.
                ShareAd frontAd = new ShareAd();
                String name = "";
                if (i == 12) {
                    frontAd.setPlayStoreLink("market://details?id=examplevendor.mobile_sim_and_location_info");
                    name = "Mobile, SIM and Location Info";
                    frontAd.setAppName(name);
                } else if (i == 13) {
                    frontAd.setPlayStoreLink("market://details?id=s.hd_live_wallpaper.roses_photo_frames_animated");
                    name = "Roses Photo Frames";
                    frontAd.setAppName(name);
                } else if (i == 14) {
                    frontAd.setPlayStoreLink("market://details?id=com.examplevendor.coloring.book.kids.adults.paint.draw.sketch.games");
                    name = "Coloring Book";
                    frontAd.setAppName(name);
                } else if (i == 15) {
                    frontAd.setPlayStoreLink("market://details?id=examplevendor.my_android_mobile_sim_location_information");
                    name = "My Mobile Information";
                    frontAd.setAppName(name);
                } else if (i == 16) {
                    frontAd.setPlayStoreLink("market://details?id=com.examplevendor.mobile.doctor.cleaner.booster.battery.saver");
                    name = "Mobile Doctor";
                    frontAd.setAppName(name);
                } else if (i == 17) {
                    frontAd.setPlayStoreLink("market://details?id=s.hd_live_wallpaper.ramadan_clock_live_wallpaper");
                    name = "Allah Clock Live Wallpaper";
                    frontAd.setAppName(name);
                }



                shareAds.add(frontAd);
            }
        }


        // The grid is filled at once so something shows before the polling task finishes.
        populateGrid(gridView, shareAds);

        // Polls until the share ads are loaded, then reloads the grid from the cached file once
        scheduler = Executors.newScheduledThreadPool(5);
        // Runs at once and then every two seconds on a pool of five threads until the task or
        // onDestroy shuts the scheduler down.
        scheduler.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (FrontActivity.isShareLoaded()) {
                                System.out.println("AAAA loaded share");

                                // The UI work is posted to the main thread, so the Handler made
                                // there binds to the main looper and the grid update runs on the
                                // UI thread after a 500 ms delay.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String json = readCachedAds();
                                                System.out.println("AAAA  length=" + json.length());
                                                // An empty file leaves the grid as it was, but the
                                                // scheduler is still shut down below, so no further
                                                // attempt is made.
                                                if (json.length() > 0) {
                                                    System.out.println("AAAA  length>0");
                                                    shareAds = parseShareAds(json);
                                                    populateGrid(gridView, shareAds);
                                                }
                                                // Shutdown happens only when the delayed callback
                                                // runs, not when loading is first detected, so
                                                // polling goes on during the 500 ms wait.
                                                scheduler.shutdownNow();
                                            }
                                        }, 500);
                                    }
                                });
                            } else {
                                System.out.println("AAAA run share");
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                0,
                2,
                TimeUnit.SECONDS);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // shareAds is the same list that was last passed to populateGrid, so the position
                // matches the item the adapter showed.
                String url = shareAds.get(position).getPlayStoreLink();
                Uri uri = Uri.parse(url);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(uri);
                startActivity(goToMarket);
            }
        });

    }


    /**
     * Same inflate, bind and replace steps as the app-install listener in loadNativeAd, used for
     * preloaded ads; any failure is logged and leaves the slot as it was.
     */
    public void showAppInstallAd(FrameLayout frameLayout, NativeAppInstallAd ad) {
        try {
            View addView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) addView.findViewById(R.id.ad);
            bindAppInstallAd(ad, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(addView);
            frameLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Content-format counterpart of showAppInstallAd, again replacing the slot's content and
     * logging any failure.
     */
    public void showContentAd(FrameLayout frameLayout, NativeContentAd ad) {
        try {
            View addView = getLayoutInflater().inflate(R.layout.ad_content, null);
            NativeContentAdView adView = (NativeContentAdView) addView.findViewById(R.id.ad);
            bindContentAd(ad, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(addView);
            frameLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a generic send with the given MIME type, with shareUri as the stream and content as
     * the text, and always shows a chooser titled "Share to".
     */
    public void shareContent(String type, String content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        Uri screenshotUri = shareUri;
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        share.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(share, "Share to"));
    }


}
