/*
 * Lists the device's image albums from MediaStore in a ListView and shows the chosen album's
 * images in a GridView, both inside the supplied container layout. The constructor queries every
 * image once to build one Album per display name, sorts them by name and preselects a default
 * album. Selecting an album, whether by default or by click, flags it, scrolls the list to it and
 * re-queries that bucket into imagePaths, which backs a new grid adapter. A grid click hands the
 * path at that position to the OnImageSelectedListener. The autoScroll flag, shared between the
 * album click handler, the scroll listener and AlbumAdapter, decides when album covers are
 * reloaded.
 */
package bramevia.photography.photo_collage_photo_editor.custom_gallery_single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class GalleryView {
    /**
     * Albums in name order once construction finishes; albumAdapter holds this same list, so
     * sorting and selection flags show up in the list view.
     */
    private ArrayList<Album> albums;
    /**
     * Set true by loadAlbums; album clicks only act while it is true.
     */
    private boolean albumMode;
    private AlbumAdapter albumAdapter;
    private ListView albumList;
    private OnImageSelectedListener pickListener;
    private GridView imageGrid;
    private TextView emptyText;
    /**
     * Paths of the album shown in the grid, newest first; each loadAlbumImages call replaces it
     * with a new list, and both the grid adapter and the grid click handler index it by position.
     */
    private ArrayList<String> imagePaths;
    private LinearLayout container;
    private ArrayList<String> checkedPaths = new ArrayList<String>();
    protected ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Gates cover loading in AlbumAdapter.getView: an album click sets it false so the redraw that
     * follows skips cover reloads, and any scroll-state change sets it true again.
     */
    private boolean autoScroll = true;

    /**
     * Posted to the list so the smooth scroll runs after the pending layout pass instead of inside
     * the constructor.
     */
    class ScrollToAlbumRunnable implements Runnable {
        private final int position;

        ScrollToAlbumRunnable(final int position) {
            this.position = position;
        }

        @Override
        public void run() {
            GalleryView.this.albumList.smoothScrollToPosition(this.position);
        }
    }

    /**
     * Posted by selectAlbum after notifyDataSetChanged, so the scroll runs once the rows have been
     * redrawn.
     */
    class ScrollToSelectedRunnable implements Runnable {
        private final int position;

        ScrollToSelectedRunnable(final int position) {
            this.position = position;
        }

        @Override
        public void run() {
            GalleryView.this.albumList.smoothScrollToPosition(this.position);
        }
    }

    /**
     * Holds the list it is given rather than a copy, so later in-place sorting and selection
     * changes on GalleryView.albums appear after notifyDataSetChanged.
     */
    public class AlbumAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<Album> albums = new ArrayList<Album>();

        public class AlbumLoadListener extends SimpleImageLoadingListener {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        public Album getAlbum(int position) {
            return this.albums.get(position);
        }

        @Override
        public int getCount() {
            return this.albums.size();
        }

        @Override
        public Object getItem(int pos) {
            return getAlbum(pos);
        }

        @Override
        public long getItemId(int pos) {
            return (long) pos;
        }

        public AlbumAdapter(Context context2, ArrayList<Album> albums2) {
            this.context = context2;
            this.inflater = LayoutInflater.from(this.context);
            this.albums = albums2;
        }

        @Override
        @SuppressLint({"InflateParams"})
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = this.inflater.inflate(R.layout.row_album_item, null);
            }
            LinearLayout mainLinearLayout = (LinearLayout) v.findViewById(R.id.linearlayoutMain);

            ImageView img = (ImageView) v.findViewById(R.id.imageView1);
            TextView txt = (TextView) v.findViewById(R.id.albumName);
            if (this.albums.get(position).isSelected()) {
                mainLinearLayout.setBackgroundResource(R.drawable.background_image);
            } else {
                mainLinearLayout.setBackgroundColor(0);
            }
            // Covers are not reloaded from an album click until the next scroll-state change, so
            // those redraws keep whatever image the row's ImageView already shows.
            if (GalleryView.this.autoScroll) {
                GalleryView.this.imageLoader.displayImage("file://" + this.albums.get(position).coverPath, img, GalleryView.this.displayOptions, new AlbumLoadListener());
            }
            txt.setText(this.albums.get(position).name);
            return v;
        }
    }

    /**
     * Count and images are both read from the outer imagePaths field, which loadAlbumImages sets
     * to the same list it passes in as paths2.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> paths = new ArrayList<String>();
        /**
         * Checked flags keyed by item position, written by CheckChangeListener.
         */
        SparseBooleanArray checkedStates;
        CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener();

        class GridLoadListener extends SimpleImageLoadingListener {
            GridLoadListener() {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
            CheckChangeListener() {
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's tag must be an Integer position; any other tag makes the cast
                // throw.
                PhotoGridAdapter.this.checkedStates.put(((Integer) buttonView.getTag()).intValue(), isChecked);
            }
        }

        public PhotoGridAdapter(Context context2, ArrayList<String> paths2) {
            this.context = context2;
            this.inflater = LayoutInflater.from(this.context);
            this.checkedStates = new SparseBooleanArray();
            this.paths = paths2;
        }

        @Override
        public int getCount() {
            return GalleryView.this.imagePaths.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return (long) pos;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = this.inflater.inflate(R.layout.row_multiphoto_item, null);
            }
            GalleryView.this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
            GalleryView.this.imageLoader.displayImage("file://" + GalleryView.this.imagePaths.get(position), (ImageView) v.findViewById(R.id.imageView1), GalleryView.this.displayOptions, new GridLoadListener());
            return v;
        }
    }

    class AlbumClickListener implements AdapterView.OnItemClickListener {
        AlbumClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Clearing autoScroll before selectAlbum keeps the notifyDataSetChanged redraw from
            // reloading covers.
            if (GalleryView.this.albumMode) {
                GalleryView.this.autoScroll = false;
                GalleryView.this.selectAlbum(position);
                GalleryView.this.loadAlbumImages(GalleryView.this.albums.get(position).bucketId);
            }
        }
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        GridItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Passes the absolute file path at the clicked position; the position matches
            // imagePaths because the grid adapter counts that same list.
            GalleryView.this.pickListener.onImageSelected(GalleryView.this.imagePaths.get(position));
        }
    }

    class ScrollStateListener implements AbsListView.OnScrollListener {
        ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            GalleryView.this.autoScroll = true;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    class AlbumNameComparator implements Comparator<Album> {
        AlbumNameComparator() {
        }

        /**
         * Null names compare as empty strings and so sort first; case is ignored, e.g. "beach"
         * sorts before "Camera".
         */
        public int compareNames(Album album1, Album album2) {
            String name1 = album1.getName() == null ? "" : album1.getName();
            String name2 = album2.getName() == null ? "" : album2.getName();
            return name1.compareToIgnoreCase(name2);
        }

        @Override
        public int compare(Album object1, Album object2) {
            return compareNames(object1, object2);
        }
    }

    /**
     * One image bucket: coverPath is the path of its newest image and bucketId is the key later
     * used to query the bucket's images.
     */
    public class Album {
        public String bucketId;
        private String coverPath;
        private String name;
        private boolean selected;

        public String getName() {
            return this.name;
        }

        public void setName(String name2) {
            this.name = name2;
        }

        public void setSelected(boolean selected2) {
            this.selected = selected2;
        }

        public void setCoverPath(String coverPath2) {
            this.coverPath = coverPath2;
        }

        public boolean isSelected() {
            return this.selected;
        }
    }

    /**
     * Order matters: container must be set before loadAlbums queries through its context, the
     * adapter wraps the same albums list that is then sorted in place, and selectDefaultAlbum runs
     * last because it needs the views and the sorted indices.
     */
    public GalleryView(LinearLayout layoutGalleryPhoto, OnImageSelectedListener onImageSelectedListener) {
        this.container = layoutGalleryPhoto;
        this.imageLoader = ImageLoader.getInstance();
        this.pickListener = onImageSelectedListener;
        loadAlbums();
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.drawable.ic_menu_gallery).showImageOnFail(android.R.drawable.ic_menu_gallery).cacheInMemory(true).build();
        this.albumAdapter = new AlbumAdapter(this.container.getContext(), this.albums);
        this.albumList = (ListView) this.container.findViewById(R.id.listViewImage);
        this.imageGrid = (GridView) this.container.findViewById(R.id.gridGallery);
        this.emptyText = (TextView) this.container.findViewById(R.id.textview_no_gallery_image);
        this.albumList.setAdapter(this.albumAdapter);
        this.albumList.setOnScrollListener(new ScrollStateListener());
        this.albumList.setOnItemClickListener(new AlbumClickListener());
        this.imageGrid.setOnItemClickListener(new GridItemClickListener());
        if (this.albums.size() > 0) {
            Collections.sort(this.albums, new AlbumNameComparator());
        }
        selectDefaultAlbum();
    }

    private void selectAlbum(int position) {
        // position must index the sorted albums list; with an empty list nothing changes,
        // otherwise exactly one album ends up flagged.
        if (!(this.albums == null || this.albums.size() <= 0 || this.albums == null || this.albums.size() <= 0)) {
            for (int i = 0; i < this.albums.size(); i++) {
                this.albums.get(i).setSelected(false);
            }
            this.albums.get(position).setSelected(true);
            if (!(this.albumAdapter == null || this.albumList == null)) {
                this.albumAdapter.notifyDataSetChanged();
                this.albumList.post(new ScrollToSelectedRunnable(position));
            }
        }
    }

    private void addImagePath(Cursor dataCursor, int dataColumn) {
        // File.length is 0 for both missing and empty files, so those rows are dropped and the
        // grid can hold fewer items than countImages reports.
        if (new File(dataCursor.getString(dataColumn)).length() != 0.0d) {
            this.imagePaths.add(dataCursor.getString(dataColumn));
        }
    }

    private void loadAlbumImages(String bukId) {
        // Images of one bucket, newest first; a null cursor leaves the new list empty, which leads
        // to the empty-state text.
        Cursor imageCursor = this.container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "bucket_id=?", new String[]{bukId}, "datetaken DESC");
        this.imagePaths = new ArrayList<String>();
        if (imageCursor != null) {
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                addImagePath(imageCursor, imageCursor.getColumnIndex("_data"));
            }
            imageCursor.close();
        }
        // The grid is shown first and then hidden again when no path was kept, so an empty album
        // leaves only emptyText visible.
        this.emptyText.setVisibility(View.GONE);
        this.imageGrid.setVisibility(View.VISIBLE);
        this.imageGrid.setAdapter(new PhotoGridAdapter(this.container.getContext(), this.imagePaths));

        if (this.imagePaths == null || this.imagePaths.size() <= 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.imageGrid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts every cursor row for the bucket, including files that addImagePath would skip;
     * returns -1 when the query gives no cursor.
     */
    private int countImages(String bukId) {
        Cursor imageCursor = this.container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "bucket_id=?", new String[]{bukId}, "datetaken DESC");
        if (imageCursor == null) {
            return -1;
        }
        int cnt = imageCursor.getCount();
        imageCursor.close();
        return cnt;
    }

    private void loadAlbums() {
        Album album;
        this.albumMode = true;
        this.albums = new ArrayList<Album>();
        // All external images, newest first, so the first row seen for each album name supplies
        // that album's cover and bucket id.
        Cursor imageCursor = this.container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "bucket_id"}, null, null, "datetaken DESC ");
        HashSet<String> album_id = new HashSet();
        if (imageCursor != null) {
            for (int i = 0; i < imageCursor.getCount(); i++) {
                album = new Album();
                imageCursor.moveToPosition(i);
                int dataColumn = imageCursor.getColumnIndex("_data");
                int bucketColumn = imageCursor.getColumnIndex("bucket_display_name");
                int bucketIdColumn = imageCursor.getColumnIndex("bucket_id");
                String albumName = imageCursor.getString(bucketColumn);
                album.setName(albumName);
                album.setCoverPath(imageCursor.getString(dataColumn));
                album.bucketId = imageCursor.getString(bucketIdColumn);
                // Albums are deduplicated by display name: two buckets sharing a name yield one
                // Album carrying the bucket id of whichever holds the newest image.
                if (album_id.add(albumName)) {
                    this.albums.add(album);
                }
            }
            imageCursor.close();
        }
    }

    private void selectDefaultAlbum() {
        int index = -1;
        if (this.albums != null) {
            int j = 0;
            int ii = -1;
            // A "camera" album, matched in any case, wins and stops the scan. Otherwise ii follows
            // the first album whose count is strictly larger than every earlier count, so ties
            // keep the earlier name and albums counting 0 or -1 are never picked; counts 5, 9, 9
            // choose the second album.
            for (int i = 0; i < this.albums.size(); i++) {
                if ("camera".equalsIgnoreCase(this.albums.get(i).getName())) {
                    index = i;
                    break;
                } else if (countImages(this.albums.get(i).bucketId) > j) {
                    j = countImages(this.albums.get(i).bucketId);
                    ii = i;
                }
            }
            // without a camera album, fall back to the album with the most images
            if (index == -1) {
                index = ii;
            }
        }
        // With no camera album and no album holding images, index stays -1 and neither list
        // selection nor grid loading happens.
        if (index != -1 && this.albumList != null) {
            selectAlbum(index);
            loadAlbumImages(this.albums.get(index).bucketId);
            this.albumList.post(new ScrollToAlbumRunnable(index));
        }
    }

    /**
     * Called from SingleImagePicker.onResume each time that screen returns to the foreground.
     */
    public void clearChecked() {
        if (this.checkedPaths != null) {
            this.checkedPaths.clear();
        }
    }
}
