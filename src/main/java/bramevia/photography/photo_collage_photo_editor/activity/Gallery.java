/*
 * Lists the images saved in a folder on external storage in a two-column grid, newest first, and
 * puts native ad slots among them every thirteen positions when the device is online.
 * loadSavedImages fills a static path list. populateItems copies it into three parallel lists
 * (items, itemKinds, itemIds) that the adapter reads. insertAdSlots then adds null placeholders,
 * and loadAdAt fills those placeholders one after another from ad callbacks. When there are no
 * saved images and a network is up, a single native ad is shown in a card instead, taken from a
 * holder preloaded by Splashscreen or loaded here. Long-pressing an image starts an action mode
 * for delete, share or starting New_Gallery, and back navigation may first show the shared
 * interstitial ad.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.AdHolder;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.StartScreen.Splashscreen;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Receives grid clicks and long clicks from GalleryAdapter and turns them into opening the viewer
 * or into multi-selection.
 */
public class Gallery extends AppCompatActivity
        implements GalleryAdapter.AdapterListener.ItemClickListener {

    private RecyclerView gridRecyclerView;

    ImageView noImagesView;

    GalleryAdapter adapter;


    /**
     * One callback instance is reused, so its selectedCount field keeps the count from the last
     * delete or share.
     */
    private Gallery.ActionModeCallback actionCallback = new Gallery.ActionModeCallback();
    /**
     * Non-null only while the selection action mode is on screen; onDestroyActionMode sets it back
     * to null.
     */
    private ActionMode actionMode;

    /**
     * Holds an image path String, a null ad slot or a loaded NativeContentAd or
     * NativeAppInstallAd, at the same index as itemKinds and itemIds.
     */
    private List<Object> items;

    /**
     * Per item: null for an image, 200 for an empty ad slot, 1 once a content ad fills it, 0 once
     * an app install ad fills it.
     */
    private List<Object> itemKinds;
    /**
     * Per item: the image's index in savedImagePaths, or 1000 for an ad slot, so a grid position
     * can be mapped back to an image.
     */
    private List<Object> itemIds;

    /**
     * Static, so it is shared by every Gallery instance and cleared and refilled by each
     * loadSavedImages call.
     */
    static ArrayList<String> savedImagePaths = new ArrayList<String>();


    static File[] savedFiles;

    TextView emptyText;



    Point thumbSize;


    /**
     * Reused for every share, and cleared before each new set of URIs is added.
     */
    ArrayList<Uri> shareUris = new ArrayList<>();


    /**
     * Name of the SharedPreferences file that onCreate opens into preferences.
     */
    public final String rateDialogPrefName = "rate_dailog_";
    SharedPreferences preferences;

    /**
     * Card around the single ad shown when there are no saved images; onCreate hides it in every
     * other case.
     */
    CardView adCard;

    TextView adAttributionText;

    /**
     * Visible until an ad has been placed in adPlaceholder; each load and populate path hides it.
     */
    TextView adLoadingText;

    private FrameLayout adPlaceholder;
    /**
     * Third holder from Splashscreen.adHolders, used in place of a fresh request when it already
     * holds an ad.
     */
    AdHolder preloadedAd;


    /**
     * The three item lists are created empty here and filled in onCreate, by populateItems and
     * insertAdSlots.
     */
    public Gallery() {
        items = new ArrayList<>();
        itemKinds = new ArrayList<>();
        itemIds = new ArrayList<>();
    }
    /**
     * Requests one native ad for the card placeholder and accepts either format; whichever arrives
     * replaces the placeholder's current children.
     */
    private void loadAd(final FrameLayout contentView) {

        // Uses the application context, so the loader does not hold a reference to this activity.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

        // OnLoadListener implementation to get notified when an ad is loaded and
        // ready to be displayed.
        builder.forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                        FrameLayout frameLayout =
                                contentView;
                        View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
                        NativeAppInstallAdView adView =
                                (NativeAppInstallAdView) adLayout.findViewById(R.id.ad);
                        populateInstallAd(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adLayout);
                        frameLayout.invalidate();
                        adLoadingText.setVisibility(View.GONE);

                    }
                });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                FrameLayout frameLayout =
                        contentView;
                View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
                NativeContentAdView adView = (NativeContentAdView) adLayout.findViewById(R.id.ad);
                populateContentAd(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adLayout);
                frameLayout.invalidate();
                adLoadingText.setVisibility(View.GONE);
            }
        });

        // The request is marked for the test device id taken from resources.
        builder.build().loadAd(
                new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

    }

    /**
     * Binds each asset view of the install-ad layout to the ad and fills it from the ad's fields.
     */
    private void populateInstallAd(NativeAppInstallAd nativeAd,
                                   NativeAppInstallAdView adView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAd.getIcon().getDrawable());

        // Only the first image of the ad is shown; with no images the image view keeps its layout
        // content.
        List<NativeAd.Image> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE, so the price view keeps its space and the layout does not
        // shift between ads.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        // Same rule for the star rating: a null rating hides the bar but keeps its space.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Register the ad with its view.
        adView.setNativeAd(nativeAd);
        // Both populate methods end by showing the attribution label and hiding the loading label,
        // so the card state is correct whichever format was loaded.
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateContentAd(NativeContentAd nativeAd,
                                   NativeContentAdView adView) {
        // Same binding as populateInstallAd but for the content-ad layout, with logo and
        // advertiser views in place of icon, price and stars.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing, so it is checked.
        NativeAd.Image logoImage = nativeAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Registering the view after its assets are set lets the ad library track the impression
        // and clicks on the filled view.
        adView.setNativeAd(nativeAd);
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }


    /**
     * Fills grid ad slots one at a time: each load, successful or failed, starts the next load 13
     * positions further on, so slots at 12, 25, 38 and so on are filled in order.
     */
    private void loadAdAt(final int position) {
        // Stop once the position is past the end of the list or does not hold an ad slot.
        if (position >= items.size() || items.get(position) != null) return;

        // Uses this activity as context, unlike loadAd, and asks for either native format.
        new AdLoader.Builder(this, getString(R.string.admob_content_unit_id)).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Replacing the null slot with the ad and setting its kind to 1 lets the adapter
                // redraw that single row as a content ad.
                items.set(position,ad);
                itemKinds.set(position,1);
                adapter.notifyItemChanged(position);
                Log.e("llllllllsuccess content","13");
                // Steps by 13 to match the spacing used by insertAdSlots; the guard above ends the
                // chain once the list runs out or the position holds an image path.
                loadAdAt(position + 13);

            }
        })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Kind 0 marks an app install ad in itemKinds.
                        items.set(position,ad);
                        itemKinds.set(position,0);
                        adapter.notifyItemChanged(position);
                        loadAdAt(position + 13);
                        Log.e("llllllll success insta","13");

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("llllllll fail",""+position);
                        // A failed load still moves on, so one failure does not leave every later
                        // slot empty.
                        loadAdAt(position + 13);
                    }

                }).build().loadAd(new AdRequest.Builder().build());

    }



    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the back key.
        if (id == android.R.id.home) {
            onBackPressed();

        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Drives the contextual bar that is shown while images are selected; its menu acts on the
     * adapter's current selection.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @SuppressWarnings("unused")
        private final String tag = ActionModeCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The subtitle starts at one because the mode is only started from a long click that
            // selects one image.
            mode.setTitle("Select Items");
            mode.setSubtitle("1" + " item selected");
            mode.getMenuInflater().inflate(R.menu.multi, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, since the items stay
            // the same for any selection count.
            return false;
        }

        /**
         * Number of paths gathered by the last delete or share action.
         */
        int selectedCount;

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

            // Each branch reads the selected positions from the adapter and maps them to image
            // paths through adapter.getItem.
            switch (item.getItemId()) {
                case R.id.delete1:
                    // A confirmation dialog is shown first, and nothing is deleted until its
                    // positive button is pressed.
                    final Dialog dialog = new Dialog(Gallery.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_completed);
                    // Not cancelable, so it can only be closed through its two buttons.
                    dialog.setCancelable(false);


                    TextView dialogText = (TextView) dialog.findViewById(R.id.dialouge_text);

                    // Paths are copied now, so the click handler works on the selection as it was
                    // when the dialog opened.
                    final ArrayList<String> selectedPaths = new ArrayList<String>();

                    for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                        selectedPaths.add((String) adapter.getItem(adapter.getSelectedItems().get(i).intValue()));

                    }

                    selectedCount = selectedPaths.size();

                    String htmlString = "";
                    // Builds the prompt text; for example, 3 selected images give a prompt that
                    // names 3 images, and exactly 1 gives the single-image wording.
                    if (selectedCount != 1) {
                        htmlString = "<font color='#000000'> Are you sure you want to delete this </font></font><font color='#000000'>" + selectedCount + "<font color='#000000'> images? </font>";
                    } else {
                        htmlString = "<font color='#000000'>Are you sure you want to delete this image?</font>";
                    }

                    dialogText.setText(Html.fromHtml(htmlString));
                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.cancel();
                            // Deletes each file and asks the media scanner to rescan its path, so
                            // the system media index drops the removed images.
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                System.out.println("POP...." + adapter.getItemCount());

                                File file = new File(selectedPaths.get(i));
                                file.delete();
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File((String) adapter.getItem(adapter.getSelectedItems().get(i).intValue())))));
                            }

                            // Starts a fresh Gallery with CLEAR_TOP and finishes this one, so
                            // loadSavedImages runs again and the grid no longer shows the deleted
                            // files.
                            Intent intent = new Intent(getApplicationContext(), Gallery.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            mode.finish();
                            finish();
                        }
                    });


                    // Dismissing leaves the files and the selection unchanged, and the action mode
                    // stays open.
                    dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    dialog.show();

                    break;

                case R.id.share1:
                    // Collects the selected paths the same way as delete, then turns them into
                    // content URIs for a multiple-item share.
                    ArrayList<String> sharePaths = new ArrayList<String>();

                    for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                        sharePaths.add((String) adapter.getItem(adapter.getSelectedItems().get(i).intValue()));

                    }
                    selectedCount = sharePaths.size();

                    // From API 23 on, files are shared through FileProvider content URIs under
                    // this app's authority; older versions pass plain file URIs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Removing the list from itself empties it, so URIs from an earlier share
                        // are not sent again.
                        shareUris.removeAll(shareUris);
                        for (int i = 0; i < sharePaths.size(); i++) {
                            shareUris.add(FileProvider.getUriForFile(Gallery.this, "bramevia.photography.photo_collage_photo_editor.provider",
                                    new File(sharePaths.get(i))));
                        }
                    } else {
                        shareUris.removeAll(shareUris);
                        for (int i = 0; i < sharePaths.size(); i++) {
                            shareUris.add(Uri.fromFile(new File(sharePaths.get(i))));
                        }
                    }


                    // ACTION_SEND_MULTIPLE with the URI list as EXTRA_STREAM lets the chosen app
                    // receive every selected image at once.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share images to.."));
                    // Finishing the mode after the chooser starts clears the selection through
                    // onDestroyActionMode.
                    mode.finish();
                    break;

                case R.id.slideshow:
                    // The slideshow belongs to New_Gallery, the gallery of the same images that
                    // plays the ones selected there.
                    startActivity(new Intent(getApplicationContext(), New_Gallery.class));
                    mode.finish();
                    break;

                default:
                    break;
            }
            // Returns true for every menu id, including ones with no branch.
            return true;
        }

        /**
         * Runs however the mode ends, whether from a menu action, the close button or the last
         * item being deselected.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            adapter.clearSelections();
            // Clearing the field lets the next long click start a new action mode.
            actionMode = null;
        }
    }


    @Override
    protected void onResume() {


        super.onResume();
    }


    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
    @Override
    public void setSupportActionBar(Toolbar mToolbar) {

        getDelegate().setSupportActionBar(mToolbar);
    }

    /**
     * Rebuilds savedImagePaths from the saved-images folder under external storage; if the folder
     * is missing or is not a directory, the list stays empty.
     */
    public void loadSavedImages() {


        // Removing the list from itself clears it, so a second call does not add duplicate paths
        // to the static list.
        savedImagePaths.removeAll(savedImagePaths);


        String savePath = "/CollagePhotoEditor/saved images/";



        File savedFolder = new File(Environment.getExternalStorageDirectory(), savePath);
        if (savedFolder.isDirectory()) {
            // Every entry of the folder is listed, with no filtering by file type.
            savedFiles = savedFolder.listFiles();

            // Newest files first
            Arrays.sort(savedFiles, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {


                    // Descending order by modification time; for example, files changed at 200 and
                    // 100 compare as -1, so the 200 one comes first.
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }

                }
            });

            // savedFiles and savedImagePaths end up in the same sorted order.
            for (File f : savedFiles) {
                savedImagePaths.add(f.getAbsolutePath());
            }


        }
    }



    /**
     * Ends the activity, possibly after showing the shared interstitial; when it is shown, closing
     * it finishes this activity through the listener set here.
     */
    @Override
    public void onBackPressed() {
        if (Splashscreen.interstitialAd != null) {
            // The listener is set before any show, so closing the ad finishes this activity,
            // counts the showing, restarts the shared timer and requests the next interstitial.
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
        // The ad is shown only on the first back before the timer has run out, or after the timer
        // has run out once an ad has already been shown; for example, a first back press in the
        // timer period with a count of 0 shows it.
        if (!Splashscreen.timerFinished && Splashscreen.interstitialShownCount == 0
                || Splashscreen.timerFinished && Splashscreen.interstitialShownCount > 0) {
            // With no interstitial, finish was already called above, so nothing more is needed.
            if (Splashscreen.interstitialAd == null) {
                return;
            }
            // If the ad is not loaded yet, the activity finishes at once instead of waiting.
            if (Splashscreen.interstitialAd.isLoaded()) {
                Splashscreen.interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }



    /**
     * Loads the saved image list first, because both the ad card choice and the grid setup depend
     * on whether it is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        loadSavedImages();

        noImagesView = (ImageView) findViewById(R.id.no_images);
        // The empty-state image is sized to a third of the screen width, square.
        noImagesView.getLayoutParams().width = displayMetrics.widthPixels / 3;
        noImagesView.getLayoutParams().height = displayMetrics.widthPixels / 3;


        adCard = (CardView) findViewById(R.id.ad_card);
        adAttributionText = (TextView) findViewById(R.id.adattrid);
        adLoadingText = (TextView) findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);



        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();



        // The card ad is used only when online and there are no saved images; in the grid case,
        // ads go into the grid instead.
        if ((activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) && savedImagePaths.size()==0) {

            // Index 2 is read, so there must be at least three holders; otherwise a fresh ad is
            // requested.
            if (Splashscreen.adHolders != null && Splashscreen.adHolders.size() > 2) {

                preloadedAd = Splashscreen.adHolders.get(2);
                // An install ad is preferred over a content ad when the holder has both.
                if (preloadedAd.hasAppInstallAd()) {
                    adLoadingText.setVisibility(View.GONE);
                    showInstallAd(adPlaceholder, preloadedAd.getAppInstallAd());
                    System.out.println("Native=Preload Install");
                } else if (preloadedAd.hasContentAd()) {
                    adLoadingText.setVisibility(View.GONE);
                    showContentAd(adPlaceholder, preloadedAd.getContentAd());
                    System.out.println("Native=Preload Content");
                } else if ((activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
                    loadAd(adPlaceholder);
                    System.out.println("Native=Oncreate");
                }

            } else if ((activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
                loadAd(adPlaceholder);
                System.out.println("Native=Oncreate");

            }

        } else {
            // Offline or with images present, the card is hidden; noImagesView is hidden here too
            // but is shown again below when the list is empty.
            adCard.setVisibility(View.GONE);
            noImagesView.setVisibility(View.GONE);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The back arrow in this bar goes through onOptionsItemSelected to onBackPressed.
        getSupportActionBar().setTitle("Saved Cards");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setTitleTextColor(Color.WHITE);

        emptyText = (TextView) findViewById(R.id.textempty);



    /*
        assigning Thumbnail Size
     */
        thumbSize = new Point();
        thumbSize.set(200, 200);

        preferences = getSharedPreferences(rateDialogPrefName, 0);


        int w = displayMetrics.widthPixels;


        gridRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // With saved images, the grid is built; otherwise only the empty-state views are shown.
        if (savedImagePaths.size() != 0) {

            emptyText.setVisibility(View.INVISIBLE);
            noImagesView.setVisibility(View.GONE);

            ConnectivityManager cm = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo ni = cm.getActiveNetworkInfo();


            // Items must be filled before insertAdSlots, because slot positions are counted
            // against the list of images.
            populateItems();

            // Ad slots are only added when a network is up, so offline the grid holds images only.
            if (ni != null && ni.isConnectedOrConnecting()) {

                insertAdSlots();
                loadAdsDeferred();
            }




            // The adapter count changes only through item-by-item notifications, so fixed size
            // lets the RecyclerView skip re-measuring itself.
            gridRecyclerView.setHasFixedSize(true);

            gridRecyclerView.setVisibility(View.VISIBLE);

            final GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);

             // The adapter shares the three item lists, so later changes made by loadAdAt are seen
             // through notifyItemChanged.
             adapter = new GalleryAdapter(Gallery.this, this, itemIds, items, itemKinds,
                     w,  (ni != null && ni.isConnectedOrConnecting()));

            // Images take one column, ads take the full row
            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // The span sizes rely on the grid having two columns, as set on lLayout above.
                    final int itemSpan;
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            itemSpan = 1;
                            break;

                        case 1:
                            itemSpan = 2;
                            break;

                        default:
                            itemSpan = -1;
                    }

                    return itemSpan;
                }
            });


            // The span lookup is set on lLayout before the manager is attached.
            gridRecyclerView.setLayoutManager(lLayout);
            gridRecyclerView.setAdapter(adapter);

        } else {

            noImagesView.setVisibility(View.VISIBLE);

            emptyText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Inserts a null ad slot every 13 positions starting at index 12; with 30 images, slots go to
     * 12 and 25, giving 12 images, ad, 12 images, ad, 6 images.
     */
    private void insertAdSlots() {
        final int NO_OF_ITEMS_PER_AD = 13;

        // The bound is checked against the growing items list, while the check below limits slots
        // to positions no greater than the image count.
        for (int i = NO_OF_ITEMS_PER_AD - 1; i <= items.size(); i += NO_OF_ITEMS_PER_AD) {
            // Ad slot
            // Ad references in the list will be updated when an ad is loaded.
            if (i <= savedImagePaths.size()) {
                // Each insert shifts later entries right in all three lists together, so itemIds
                // still gives each image its index in savedImagePaths.
                itemIds.add(i, 1000);
                items.add(i, null);
                itemKinds.add(i, 200);

            }
        }
    }

    /**
     * Starts loading ads into the ad slots of the list.
     */
    private void loadAdsDeferred() {
        // Post so that loading starts after the RecyclerView has been initialized.
        gridRecyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Starts the chain at the first slot index, 12, matching the first
                        // position used by insertAdSlots.
                        loadAdAt(13 - 1);
                    }
                });
    }


    /**
     * Builds one entry per saved path, with the image index as its id and null as its kind.
     */
    private void populateItems() {
        for (int i = 0; i < savedImagePaths.size(); i++) {
            itemIds.add(i, i);
            items.add(savedImagePaths.get(i));

            itemKinds.add(i, null);


        }

    }

    /**
     * Outside action mode, a click on an image opens the full-screen viewer; inside it, a click
     * toggles selection of images only.
     */
    @Override
    public void onItemClick(int position) {
        if (actionMode != null) {

            // Only view type 0 can be selected, so ads are never part of a delete or share.
            if (adapter.getItemViewType(position) == 0)
                toggleItemSelection(position);
        } else {
            System.out.println("PLPL...." + adapter.getItemViewType(position));

            switch (adapter.getItemViewType(position)) {


                case 0:
                    /*
                    FOR IMAGES CAN INTENT TO FULL IMAGE
                     */

                    Intent intent = new Intent(getApplicationContext(), ImageViewPager.class);
                    // The viewer counts images only, so the adapter position (which counts any ad
                    // slots placed before the image) is turned into the image's index.
                    intent.putExtra("position", (Integer) itemIds.get(position));
                    // Tells ImageViewPager it is showing the user's saved creations.
                    intent.putExtra("isCreation",true);

                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                    break;

                // Clicks on view type 1 are ignored here.
                case 1:

                break;
             
            }

        }
    }


    /**
     * Places a preloaded install ad in the given frame; any failure while inflating or populating
     * is printed, and the frame's current children are kept.
     */
    public void showInstallAd(FrameLayout contentView,
                              NativeAppInstallAd nativeAd) {
        FrameLayout frameLayout =
                contentView;
        try {
            View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
            NativeAppInstallAdView adView =
                    (NativeAppInstallAdView) adLayout.findViewById(R.id.ad);
            populateInstallAd(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adLayout);
            frameLayout.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Content-ad version of showInstallAd, with the same error handling.
     */
    public void showContentAd(FrameLayout contentView,
                              NativeContentAd nativeAd) {

        FrameLayout frameLayout =
                contentView;
        try {

            View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
            NativeContentAdView adView = (NativeContentAdView) adLayout.findViewById(R.id.ad);
            populateContentAd(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adLayout);
            frameLayout.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Flips one position's selection and updates the action mode so the bar matches the new count.
     */
    private void toggleItemSelection(int position) {

        adapter.toggleSelection(position);


        int count = adapter.getSelectedItemCount();


        if (count == 0) {
            // Deselecting the last item closes the mode, which then clears the selection and
            // actionMode in onDestroyActionMode.
            actionMode.finish();
        } else {
            // Chooses the singular or plural subtitle; for example, a count of 3 gives "3 items
            // selected".
            if (count == 1) {
                actionMode.setSubtitle(String.valueOf(count)
                        + " item selected");
            } else {
                actionMode.setSubtitle(String.valueOf(count)
                        + " items selected");
            }
            // Asks the mode to refresh its menu; with onPrepareActionMode returning false, the
            // items stay the same.
            actionMode.invalidate();
        }
    }


    /**
     * Starts selection on an image: the first long click opens the action mode, and each long
     * click toggles the pressed image.
     */
    @Override
    public boolean onItemLongClick(int position) {
        /*
                        firing action mode for selection
                         */

        if (adapter.getItemViewType(position) == 0) {
            // Reusing the current mode lets later long clicks add to the same selection.
            if (actionMode == null) {
                actionMode = startSupportActionMode(actionCallback);
            }
            System.out.println("LOL..." + position);

            toggleItemSelection(position);

        }

        // Returns true for every position, ads included, marking the long click as handled.
        return true;

    }


}
