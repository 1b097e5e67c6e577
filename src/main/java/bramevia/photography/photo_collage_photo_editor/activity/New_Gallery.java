/*
 * Shows the images in an app folder on external storage as a grid of thumbnails labelled with
 * their modification time, newest first, and lets the user open one or long-press to select
 * several for deletion, sharing or a slideshow. loadImages fills the static files array and the
 * parallel imagePaths list, and the adapter, the selection handlers and Slide_show all index into
 * them by grid position, so both must keep the same order. Checked positions live in the static
 * selectedPositions list, which MultiChoiceListener keeps and Slide_show reads. Back presses go
 * through a rating prompt until the user declines it, which is recorded in shared preferences.
 */
package bramevia.photography.photo_collage_photo_editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.material_buttonviews.ButtonRectangle7;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class New_Gallery extends android.support.v7.app.AppCompatActivity
{
    /**
     * Content URIs for the current share; the share action empties and refills it each time.
     */
    ArrayList<Uri> shareUris = new ArrayList<Uri>();
    int pendingIndex = 0;
    TextView emptyView;
    Point thumbnailSize;
    /**
     * Number of checked grid items, copied from the grid on each check change; it picks the
     * wording of the delete message and gates the slideshow.
     */
    private int selectedCount;
    private Dialog rateDialog;
    /**
     * True for sixty seconds after a back press; while it is set, the next back press leaves
     * without the rating prompt.
     */
    private boolean backPressedOnce = false;
    SharedPreferences prefs;
    public final String prefsName = "rate_dailog_";
    /**
     * Absolute paths in the same order as files, so index i in both names the same image; it is
     * static, so it outlives the activity, and each load empties it first.
     */
    static ArrayList<String> imagePaths = new ArrayList<String>();
    static public GridView gridView;
    /**
     * Grid positions of the checked items in the order they were checked; static so Slide_show can
     * read them when it is created.
     */
    static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    static File[] files;
    private GalleryAdapter adapter;
    /**
     * Holder of the most recently bound cell; onDestroyActionMode resets only that cell's
     * thumbnail background.
     */
    private GalleryAdapter.ViewHolder holder;

    /**
     * Decodes a thumbnail in two passes: the first reads only the image size, and the second
     * decodes pixels at a power-of-two reduction. Returns null if the file cannot be opened.
     */
    private Bitmap decodeSampledBitmap(File f)
    {
        try
        {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(f);
            try
            {
                BitmapFactory.decodeStream(boundsIn, null, o);
            }
            finally
            {
                closeQuietly(boundsIn);
            }

            // Doubles the sample size while halving once more would keep both sides at least 70
            // pixels. For 1000x800, the halved sizes 500x400, 250x200 and 125x100 pass and 62x50
            // fails, so scale ends at 8 and the bitmap is about 125x100.
            int scale = 1;
            while (o.outWidth / scale / 2 >= 70
                    && o.outHeight / scale / 2 >= 70)
                scale *= 2;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream pixelsIn = new FileInputStream(f);
            try
            {
                return BitmapFactory.decodeStream(pixelsIn, null, o2);
            }
            finally
            {
                closeQuietly(pixelsIn);
            }
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
    }

    private static void closeQuietly(FileInputStream in)
    {
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            // Nothing more can be done once the decode has finished.
        }
    }

    /**
     * Sets the layout again and installs the toolbar as the action bar, with a white-tinted back
     * arrow as the up indicator. Because this replaces the views, onCreate looks up the grid only
     * after this call returns.
     */
    private void setupToolbar()
    {
        setContentView(R.layout.activity_camera_capture2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(14);
        Drawable drawable=getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's alpha shape and paints its visible pixels white.
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

        /**
         * Rebuilds the list from the saved-images folder on external storage. If the folder does
         * not exist, the list stays empty and the grid shows its empty view.
         */
        public void loadImages()
        {
        imagePaths.removeAll(imagePaths);
            File dir = new File(Environment.getExternalStorageDirectory(), "/CollagePhotoEditor/saved images/");
            if (dir.isDirectory())
            {
            files= dir.listFiles();

                // newest files first
                Arrays.sort(files, new Comparator<Object>()
                {
                    public int compare(Object o1, Object o2) {

                        if (((File)o1).lastModified() > ((File)o2).lastModified()) {
                            return -1;
                        } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });



            // Paths are appended in sorted order, which keeps imagePaths aligned with files.
            for (int i = 0; i < files.length; i++)
                {

                    String path = files[i].getAbsolutePath();
                    imagePaths.add(path);

                }
            }
        }

        /**
         * Each press clears the selections. The first press opens a sixty-second window and shows
         * the rating dialog instead of leaving, unless the user chose "no thanks" earlier, in
         * which case it leaves at once. A second press inside the window leaves directly.
         */
        public void onBackPressed()
        {
            selectedPositions.removeAll(selectedPositions);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            if (backPressedOnce)
            {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 60000L);
            // The preference defaults to true, so the prompt keeps appearing until the "no thanks"
            // button stores false.
            prefs = getSharedPreferences(prefsName, 0);
            if (prefs.getBoolean("rate_freference", true))
            {
                rateDialog = new Dialog(this);
                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rateDialog.setContentView(R.layout.rateus_dailog);
                rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
                rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                ButtonRectangle7 rateus = (ButtonRectangle7)rateDialog.findViewById(R.id.rateus);
                ButtonRectangle7 later = (ButtonRectangle7)rateDialog.findViewById(R.id.later);
                ButtonRectangle7 nothanks = (ButtonRectangle7)rateDialog.findViewById(R.id.nothanks);
                rateus.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        rateDialog.cancel();
                        // Opens the store listing through the market scheme and then finishes this
                        // screen.
                        Uri uri = Uri.parse("market://details?id=bramevia.photography.photo_collage_photo_editor");
                        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                        startActivity(goToMarket);
                        finish();
                    }
                });
                later.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        rateDialog.cancel();
                        finish();
                    }
                });
                nothanks.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        rateDialog.cancel();
                        rateDialog.cancel();
                        // commit writes synchronously, so later back presses skip the prompt,
                        // including after a restart.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("rate_freference", false);
                        editor.commit();
                        finish();
                    }
                });
                rateDialog.show();
            }
            else
            {
                super.onBackPressed();
            }
        }

    /**
     * loadImages runs before the adapter is attached, so getCount already sees the filled list.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture2);
        setTitle("App Gallery");
        loadImages();
        setupToolbar();
        gridView = (GridView)findViewById(R.id.sdcard);
        emptyView = (TextView) findViewById(R.id.textempty);
        gridView.invalidateViews();
        thumbnailSize = new Point();
        thumbnailSize.set(200, 200);
        prefs = this.getSharedPreferences(prefsName, 0);

        adapter = new GalleryAdapter(this);
        gridView.setAdapter(adapter);
        // Modal multiple choice starts an action mode on a long press and routes check changes to
        // MultiChoiceListener. Plain clicks open the pager below.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MultiChoiceListener());
        gridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent viewpager = new Intent(getApplicationContext(), ImageViewPager.class);

                // The grid position is passed as the index into the newest-first order.
                viewpager.putExtra("position", position);
                startActivity(viewpager);
            }
        });
        // The grid shows this view in place of items while the adapter count is zero.
        gridView.setEmptyView(emptyView);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The delete flow starts a new instance before finishing this one, and the new instance
        // may already have stored its own grid in the static field. The context check clears the
        // field only while it still points at this activity's grid.
        if (isFinishing() && gridView != null && gridView.getContext() == this)
        {
            gridView = null;
        }
    }

    public class MultiChoiceListener implements GridView.MultiChoiceModeListener
    {
        /**
         * Delete asks for confirmation before removing anything. Share sends all selected files
         * through one chooser. Slideshow needs at least two selected items.
         */
        public boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem)
        {
            switch (menuItem.getItemId())
            {
                case R.id.delete1:
                    final Dialog dialog = new Dialog(New_Gallery.this);
                    dialog.getWindow().requestFeature(1);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    dialog.setContentView(R.layout.custom_dialog);
                    dialog.setCancelable(false);
                    TextView text = (TextView)dialog.findViewById(R.id.message);
                    String msg;
                    if (selectedCount == 1) {
                        msg = "<font color='#000000'>Are you sure you want to delete this image?" +
                                "</font>";
                    }
                    else {
                        msg = "<font color='#000000'> Are you sure you want to delete this " +
                                "</font>" +
                                "</font>" + "<font color='#000000'>" + selectedCount +
                                "<font color='#000000'> images? " + "</font>";
                    }
                    text.setText(Html.fromHtml(msg));
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                    // Deletes each selected file and broadcasts a media-scan request for its path,
                    // then relaunches this screen so the list is rebuilt from disk, and finishes
                    // this one. The selections are read before mode.finish, because ending the
                    // mode clears them through onDestroyActionMode.
                    dialog.findViewById(R.id.positive_button).setOnClickListener
                            (new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.cancel();

                                     for(int i=0;i<selectedPositions.size();i++)
                {
                    File files2 = new File(New_Gallery.files[selectedPositions.get(i)].getAbsolutePath());
                    files2.delete();
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(New_Gallery.files[selectedPositions.get(i)])));

                }

                Intent intent = new Intent(getApplicationContext(), New_Gallery.class);
                startActivity(intent);
                mode.finish();
                finish();

                                }
                            });
                    dialog.findViewById(R.id.negative_button).setOnClickListener
                            (new View.OnClickListener() {
                                public void onClick(View view) {

                                            dialog.dismiss();
                                }
                            });
                    dialog.show();
                    break;
                case R.id.share1:
                    shareUris.removeAll(shareUris);
                    for(int i=0;i<selectedPositions.size();i++)
        {
            // FileProvider turns each file into a content URI under the given authority, so the
            // receiving app can read it without direct file access.
            shareUris.add(FileProvider.getUriForFile(New_Gallery.this, "bramevia.photography.photo_collage_photo_editor.provider",
                    New_Gallery.files[selectedPositions.get(i)]));
        }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                    // The wildcard MIME type lets any app that accepts multiple streams appear in
                    // the chooser.
                    intent.setType("*/*");
                    startActivity(Intent.createChooser(intent, "Share images to.."));
                    selectedPositions.removeAll(selectedPositions);
                    mode.finish();
                    break;
                case R.id.slideshow:
                    // The selections are left in place and the action mode is not finished here,
                    // because Slide_show reads selectedPositions and files when it is created.
                    if(selectedCount>=2) {

                        Intent intent2 = new Intent(getApplicationContext(), Slide_show.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else
                    {
                        Toast toast = Toast.makeText(getApplicationContext(), "Minimum two images to show", Toast.LENGTH_SHORT);
                        View view=toast.getView();
                        view.setPadding(30, 30, 30, 30);
                        view.setBackgroundResource(R.drawable.custom_toast);

                        toast.show();
                    }

                    break;
            }
            return true;
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {

            // The mode starts with one checked item, which is why the subtitle begins at one. The
            // support action bar is hidden so the contextual bar takes its place.
            mode.setTitle("Select Items");
            mode.setSubtitle("1 item selected");
            getSupportActionBar().hide();
            mode.getMenuInflater().inflate(R.menu.multi, menu);
            return true;
        }

        /**
         * Runs whenever the mode ends, whether by done, delete or share. It empties the
         * selections, restores the action bar and rebinds every cell through notifyDataSetChanged.
         */
        public void onDestroyActionMode(ActionMode mode)
        {
            selectedPositions.removeAll(selectedPositions);
            getSupportActionBar().show();
            holder.thumbnail.setBackgroundResource(R.drawable.background_image);
            adapter.notifyDataSetChanged();
        }

        public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked)
        {
            selectedCount = gridView.getCheckedItemCount();
            if (checked) {
                selectedPositions.add(position);
            } else {
                // Integer.valueOf makes remove match by value; a plain int argument would remove
                // by index instead.
                selectedPositions.remove(Integer.valueOf(position));
            }
            if (selectedCount == 1) {
                actionMode.setSubtitle("1 item selected");
            } else {
                actionMode.setSubtitle(selectedCount + " items selected");
            }
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

    }

    /**
     * Adapter over imagePaths; each cell shows a decoded thumbnail and the file's modification
     * time.
     */
    public class GalleryAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;



        public GalleryAdapter(New_Gallery galleryActivity1)
        {
            context = galleryActivity1;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            return imagePaths.size();
        }


        public Object getItem(int position)
        {
            // Returns the File from the static array at the same index as imagePaths.
            return files[position];
        }

        public long getItemId(int position)
        {
            return position;
        }


        /**
         * Inflates a fresh cell on every call, ignoring convertView, decodes the thumbnail on the
         * calling thread, and replaces the shared holder field. The label is the short month name,
         * the day of the month and a 12-hour time with seconds and an AM/PM marker.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            holder = new ViewHolder();
            View vi = inflater.inflate(R.layout.program_list11, null);
            holder.title = (TextView) vi.findViewById(R.id.textView1);
            holder.thumbnail = (ImageView) vi.findViewById(R.id.imageView1);
            Date date = new Date((new File(imagePaths.get(position))).lastModified());
            String month = (String)android.text.format.DateFormat.format("MMM", date);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            String currenttime = sdf.format(date);
            String time=month + " " +date.getDate()+" "+ currenttime;
            holder.title.setText(time);
            holder.thumbnail.setImageBitmap(decodeSampledBitmap(new File(imagePaths.get(position))));
            return vi;
        }

        public class ViewHolder {
            TextView title;
            ImageView thumbnail;
        }
    }
}
