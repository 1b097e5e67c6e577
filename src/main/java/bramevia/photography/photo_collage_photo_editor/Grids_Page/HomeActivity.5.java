package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.custom_progressbar.CustomProgressDialog;
import bramevia.photography.photo_collage_photo_editor.imageloader.ImageLoader;
import bramevia.photography.photo_collage_photo_editor.photo_frames.DashSpinner;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameBitmapLoader;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.OnlineFrame;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends android.support.v7.app.e implements GestureDetector.OnGestureListener,
        Animation.AnimationListener, SeekBar.OnSeekBarChangeListener, DashSpinner.SpinnerListener {
    /**
     * These statics are shared by every instance of this activity. frameList starts null and must
     * be assigned before a download tries to add to it.
     */
    public static int activeMode = 0;
    public static ArrayList<FrameItem> frameList = null;
    public static CustomProgressDialog progressDialog = null;
    /**
     * FrameThumbAdapter highlights the thumbnail at this position.
     */
    public int fingerCount;
    RelativeLayout mainLayout;

    private ImageLoader imageLoader = null;
    private int gridIndex2;
    private DashSpinner dashSpinner;
    /**
     * This is appended directly to the external storage root path, so both the leading and
     * trailing slashes are needed.
     */
    private String backgroundPath = "/CollagePhotoEditor/.backgrounds/";
    private Animation fadeAnimation;
    // Download progress of the current file, as a fraction of its length
    private float borderWidth;
    private RelativeLayout colorPanelLayout;
    private int defaultPosition = 0X1A;
    TextView bgSizeTab;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc() is only a request; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is static, so it is dismissed here to keep it from staying attached while the
        // activity is off screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public class BackgroundGridAdapter extends BaseAdapter {
        private ArrayList<OnlineFrame> items;
        int layoutId;

        public BackgroundGridAdapter(int layoutResId, ArrayList<OnlineFrame> itemList) {
            this.layoutId = layoutResId;
            this.items = itemList;
        }

        public OnlineFrame getEntry(int position) {

            return this.items.get(position);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {

            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckHolder holder;
            if (convertView == null) {
                convertView = HomeActivity.this.getLayoutInflater().inflate(this.layoutId, parent, false);
                holder = new CheckHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (CheckHolder) convertView.getTag();
            }

            final OnlineFrame item = getEntry(position);
            HomeActivity.this.imageLoader.display(item.getImagePath(), holder.thumb, false);
            holder.checkBox.setId(position);
            holder.thumb.setId(position);
            final CheckHolder checkHolder = holder;
            // On ACTION_DOWN (0) the box is toggled, which also fires the checked listener below.
            // Returning false leaves the touch unconsumed.
            holder.thumb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == 0) {
                        boolean check = !checkHolder.checkBox.isChecked();
                        checkHolder.checkBox.setChecked(check);
                        item.setChecked(checkHolder.checkBox.isChecked());
                    }
                    return false;
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sets the box to the value it already has, so only the copy into the item has
                    // an effect.
                    checkHolder.checkBox.setChecked(isChecked);
                    item.setChecked(checkHolder.checkBox.isChecked());
                }
            });
            // This runs after the new listener is attached, so the restored state is written to
            // this row's item. Done earlier, a recycled view's old listener would copy it into the
            // item previously shown there.
            holder.checkBox.setChecked(item.isChecked());
            return convertView;
        }

        public class CheckHolder {
            public CheckBox checkBox;
            public ImageView thumb;
        }
    }

    class DownloadFilesTask extends AsyncTask<String, Integer, String> {

        int downloadedCount;
        ArrayList<OnlineFrame> frames;
        int totalCount;

        DownloadFilesTask(ArrayList<OnlineFrame> frameList) {
            this.frames = frameList;
        }

        /**
         * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
         * stops a sibling folder that shares the prefix, such as ".backgrounds2", from passing. A
         * file name of "../x" resolves outside the folder and returns false.
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String basePath = folder.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        }

        @Override
        protected String doInBackground(String... parms) {
            // totalCount is fixed at the starting size, while the loop re-reads the size on each
            // pass.
            int count = this.frames.size();
            this.totalCount = count;
            int index = 0;

            // Any exception outside the inner try ends the whole batch. Later frames are not
            // attempted, and onPostExecute still runs because this method returns normally.
            try {
                while (index < this.frames.size()) {
                    File root = Environment.getExternalStorageDirectory();
                    File folder = new File(root.getAbsolutePath() + HomeActivity.this.backgroundPath);
                    // mkdirs() is repeated per file. It does nothing when the folder already
                    // exists.
                    folder.mkdirs();
                    String fileName = this.frames.get(index).getFileName() + ".png";
                    File imagePath = new File(folder, fileName);
                    // An entry whose name escapes the backgrounds folder is skipped without a
                    // download. It still counts in totalCount but never in downloadedCount.
                    if (!isInsideFolder(folder, imagePath)) {
                        index++;
                        continue;
                    }

                    boolean existed = false;
                    // An existing copy is always deleted and downloaded again. The flag only
                    // decides whether it is added to the frame list.
                    if (imagePath.exists()) {
                        imagePath.delete();
                        existed = true;
                    }
                    URL url = new URL(this.frames.get(index).getUrl());

                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    int fileLength = conexion.getContentLength();

                    // This opens its own stream from the URL. The earlier connection is used only
                    // to read the content length.
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    OutputStream output = new FileOutputStream(imagePath);

                    byte[] data = new byte[1024];
                    int count2;
                    float total = 0;
                    while (true) {

                        count2 = input.read(data);

                        if (count2 == -1) {
                            break;
                        }
                        total = total + ((float) count2);
                        // For example, 4096 bytes read of 16384 gives 0.25. This is updated after
                        // every chunk of up to 1024 bytes.
                        HomeActivity.this.borderWidth = total / ((float) fileLength);
                        HomeActivity.this.updateSeekBar();
                        output.write(data, 0, count2);
                    }
                    output.flush();
                    this.downloadedCount++;
                    output.close();
                    input.close();
                    // Only files that were not on disk before are added to the frame list
                    if (!existed) {
                        // A failure decoding or adding one frame skips only that frame, not the
                        // rest of the batch. If frameList is still null, the add throws here and
                        // the frame is dropped.
                        try {
                            FrameItem frame = new FrameItem();
                            frame.setBitmap(HomeActivity.loadSampledBitmap(imagePath, 1));
                            frame.setLocalInfo(false, imagePath.getAbsolutePath());
                            HomeActivity.frameList.add(frame);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    index++;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            HomeActivity.this.refreshThumbnails();
            // 4 is View.INVISIBLE. The spinner shown in onPreExecute is hidden once the batch
            // ends, whether or not it failed.
            HomeActivity.this.dashSpinner.setVisibility(4);
            HomeActivity.this.colorPanelLayout.startAnimation(HomeActivity.this.fadeAnimation);
            HomeActivity.this.colorPanelLayout.setVisibility(4);
            // activeMode returns to defaultPosition after every batch.
            HomeActivity.activeMode = HomeActivity.this.defaultPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HomeActivity.this.dashSpinner.setVisibility(0);
            // Progress is reset before the first file so the value left by an earlier batch is not
            // shown.
            HomeActivity.this.borderWidth = 0.0f;
            HomeActivity.this.updateSeekBar();
        }
    }

    private class CollagePagerAdapter extends android.support.v4.app.r {
        private List<GridFragment> fragments;

        public CollagePagerAdapter(android.support.v4.app.m fm, List<GridFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public android.support.v4.app.h a(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int b() {
            return this.fragments.size();
        }
    }

    public class FrameThumbAdapter extends BaseAdapter {
        Context context;
        ArrayList<FrameItem> frames;

        public FrameThumbAdapter(Context ctx, ArrayList<FrameItem> frameList) {
            this.frames = frameList;
            this.context = ctx;
        }

        public FrameItem getFrame(int position) {
            return this.frames.get(position);
        }

        @Override
        public int getCount() {
            return this.frames.size();
        }

        @Override
        public Object getItem(int position) {
            return getFrame(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            if (convertView == null) {
                convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.image_adapter11, parent, false);
                holder = new ThumbHolder();
                holder.thumb = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.badge = (TextView) convertView.findViewById(R.id.corner);
                convertView.setTag(holder);
            } else {
                holder = (ThumbHolder) convertView.getTag();
            }
            Bitmap thumb = new FrameBitmapLoader().loadBitmap(this.frames.get(position).getImagePath());


            holder.thumb.setImageBitmap(thumb);

            // Both branches set visibility because recycled rows keep whatever state their last
            // position left.
            if (position == fingerCount) {

                ImageView iv = ((ImageView) convertView.findViewById(R.id.circleshadowid));
                iv.setVisibility(View.VISIBLE);
            } else {

                ImageView iv = ((ImageView) convertView.findViewById(R.id.circleshadowid));
                iv.setVisibility(View.INVISIBLE);
            }


            // The badge shows only on frames that are not built in. It is hidden explicitly for
            // the others so recycled rows do not keep it.
            if (!this.frames.get(position).isBuiltIn()) {
                holder.badge.setVisibility(0);
            }
            if (this.frames.get(position).isBuiltIn()) {
                holder.badge.setVisibility(4);
            }
            return convertView;
        }

        class ThumbHolder {
            TextView badge;
            ImageView thumb;
        }
    }

}
