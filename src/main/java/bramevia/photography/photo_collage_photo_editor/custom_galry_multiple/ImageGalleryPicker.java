/*
 * Drives a multi-photo picker: it reads image albums from MediaStore, lists them, shows the chosen
 * album's images in a grid, and gathers tapped images into a horizontal strip of selected photos.
 * Construction finds the views, loads and sorts the albums, picks a default album and fills the
 * grid, then wires the click and scroll listeners. Grid taps append paths to
 * SelectedImageAdapter.selected, the one list that is later decoded and sent on; strip taps remove
 * from it, and each change reports the count to GalleryActivity. The done button, after its scale
 * animation, either shows a one-second hint when nothing is picked or decodes each selected photo
 * into CollageState's static bitmap slots and starts the screen chosen by
 * MainActivity.selectedGridType. imagePaths and loadThumbs are shared by the adapters and
 * listeners, and imagePaths is replaced whenever another album is opened.
 */
package bramevia.photography.photo_collage_photo_editor.custom_galry_multiple;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.FlagState;
import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.Scrapbook.collage.FinalClass;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.hlistview.widget.HListView;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotoFrameActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the picker's views and selection state; clicks are handled by the listener classes nested
 * below and by the anonymous done-button listener, while this class's own onClick does nothing.
 */
public class ImageGalleryPicker implements OnClickListener
{
	private AlbumAdapter albumAdapter;
	private GridImageAdapter gridAdapter;
	private boolean albumsLoaded;
	/**
	 * Cleared by clearSelection; the photos that are actually decoded and sent on are kept in
	 * selectedAdapter.selected, not here.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private GridView imageGridView;
	private ListView albumListView;
	public LinearLayout rootLayout;
	private HListView headerList;
	private LinearLayout bottomBar;
	/**
	 * Cap enforced by SelectedImageAdapter.addPath; the 5 is replaced by the constructor's
	 * selectionMode before any selection can happen.
	 */
	private int maxSelection = 5;
	/**
	 * Static, so the value outlives this instance; openSelectedImages sets it to 9 on the
	 * photo-frame path (selectedGridType 1), and nothing in this class resets it.
	 */
	public static int requestMode;
	protected ImageLoader imageLoader ;
	/**
	 * Paths of the album currently shown, newest first; replaced wholesale by loadAlbumImages and
	 * read directly by GridImageAdapter and GridItemClickListener, so a grid position is an index
	 * into this list.
	 */
	private ArrayList<String> imagePaths;
	/**
	 * Album entries sorted by name; AlbumAdapter keeps a reference to this same list, so
	 * setSelected changes made here show up after notifyDataSetChanged.
	 */
	private ArrayList<AlbumInfo> albums;
	 /**
	  * Shows the stock gallery icon while loading and on failure; memory caching lets thumbnails
	  * scrolled back into view come back without decoding again.
	  */
	 private DisplayImageOptions displayOptions;
	private TextView emptyText;
	private SelectedImageAdapter selectedAdapter;
	/**
	 * Gate for loading album cover thumbnails in AlbumAdapter.getView: an album click turns it
	 * off, and a scroll state change or a freshly inflated row turns it back on.
	 */
	boolean loadThumbs = true;
	/**
	 * The same object as the constructor's context, kept with its concrete type so the selection
	 * count can be reported and the transition overridden.
	 */
	private GalleryActivity activity;
	
	/**
	 * Requires context to be a GalleryActivity, or the cast below throws. The view lookups must
	 * come before loadAlbums, because loading picks a default album and at once fills
	 * imageGridView and toggles emptyText; albums must also exist before AlbumAdapter is built,
	 * since the adapter keeps that list by reference.
	 */
	public ImageGalleryPicker(Context context, LinearLayout parent, HListView parentList,LinearLayout headerLayout,  int selectionMode)
	{
		
		maxSelection = selectionMode;
		rootLayout = parent;
		headerList = parentList;
		activity=(GalleryActivity) context;
	
		imageLoader = ImageLoader.getInstance();
		
		
		albumListView = (ListView) rootLayout.findViewById(R.id.listViewImage);
		emptyText = (TextView) rootLayout.findViewById(R.id.textview_no_gallery_image);
		
		 displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(android.R.drawable.ic_menu_gallery) 
			.showImageOnFail(android.R.drawable.ic_menu_gallery) 
		
			.cacheInMemory(true)
			.build();
		
		 

	new ArrayList<String>();
		// The selected-photo strip lives inside headerList, not inside rootLayout.
		HListView l= (HListView) headerList.findViewById(R.id.hListView1);
		l.setHeaderDividersEnabled(true);
		l.setFooterDividersEnabled(true);
	
		imageGridView = (GridView) rootLayout.findViewById(R.id.gridGallery);
	
		bottomBar = (LinearLayout) headerList.findViewById(R.id.linearBottom);
	
	final	ImageView imgDone = (ImageView) headerLayout.findViewById(R.id.imageDone1);
		// Fills albums and, through selectDefaultAlbum, loads the default album's images into the
		// grid before any adapter is set on the album list.
		loadAlbums();
		albumAdapter = new AlbumAdapter(rootLayout.getContext(), albums);
	
		// The selection starts empty; this adapter's list is the one later decoded into
		// CollageState and passed as the arrayImage extra.
		selectedAdapter = new SelectedImageAdapter(context, new ArrayList<String>());
		l.setAdapter(selectedAdapter);
		albumListView.setAdapter(albumAdapter);
	
		
		albumListView.setOnItemClickListener(new AlbumItemClickListener());
		// Scrolling the album list turns cover loading back on after an album click turned it off.
		albumListView.setOnScrollListener(new ScrollStateListener());
		imageGridView.setOnItemClickListener(new GridItemClickListener(context));
		
	
		
		// One Animation instance is shared by every tap on the done button.
		final	Animation scaleAnim = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.scale);
		 imgDone.setOnClickListener(new OnClickListener() {
				
				

				@Override
				public void onClick(View v) {
					v.startAnimation(scaleAnim);
					// The listener is attached after starting the animation; it still receives the
					// end callback because that fires on a later frame. Each tap replaces the
					// previous listener on the shared animation, so one end callback decides what
					// happens.
					scaleAnim.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation)
						{
							
				 // Checked when the animation ends, so the decision uses the selection as it
				 // stands at that moment rather than at tap time.
				 if(selectedAdapter.selected.size()>0)
				 {
					 GalleryActivity.photoCount=1;
					
					 // Shows the progress dialog, waits, then decodes and navigates; see
					 // openSelectedImages.
					 openSelectedImages();
				 }
				 
		        else if(selectedAdapter.selected.size()==0)
		        {
		        	// Nothing selected: show a short-lived hint dialog
		        	final Dialog dialog=new Dialog(context);
		        	// requestFeature has to happen before setContentView, otherwise Android throws
		        	// when the feature is requested.
		        	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		        	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		        	dialog.setContentView(R.layout.custom_dialog_please);
		        	// Not cancelable by the user, so the timer below is the only thing that closes
		        	// it.
		        	dialog.setCancelable(false);
		        	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		        	dialog.show();
		        	// The Timer runs its task on its own background thread; cancelling it inside
		        	// the task lets that thread end after the single dismissal 1000 ms later.
		        	final	Timer timer=new Timer();
		        	timer.schedule(new TimerTask() {
		        		
		        		@Override
		        		public void run() {
		        			dialog.dismiss();
		        			timer.cancel();
		        		}
		        	},1000);
		        
		        	}
		        }
					
					
			});
			
	
			}});
	
	}

	 

	/**
	 * Drops the index-th selected photo, refreshes the strip and reports the new count to
	 * GalleryActivity; index comes from SelectedItemClickListener and must be below the current
	 * selection size.
	 */
	private void removeSelectedAt(int index)
	{
		selectedAdapter.removeAt(index);
		selectedAdapter.notifyDataSetChanged();
		activity.updateSelectionCount(selectedAdapter.getCount());
	}

	
/**
 * Decodes the file at path in two passes and stores the bitmap in the CollageState static field
 * that matches slot 0 to 8; any other slot value decodes nothing. A missing file or an
 * out-of-memory error is printed and leaves that slot holding whatever bitmap it had before. Slot
 * 1 writes bitmapSlotBLower; the other slots follow the letters A to I.
 */
private void decodeIntoSlot(int slot, String path) {
    BitmapFactory.Options decodeRange  = new BitmapFactory.Options();
    try
    {
    	int scale = 1;
    	
    	// Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
    	decodeRange.inJustDecodeBounds = true;
        decodeFile(path, decodeRange);
	        int maxSize = Math.max(decodeRange.outWidth, decodeRange.outHeight);

	        // Downsample so the longer side ends up around 500px
	        if (maxSize > 500) {
	            // Integer division, e.g. a 4000x3000 photo gives 4000/500 = 8 and decodes near
	            // 500x375, while 900x600 gives 900/500 = 1 and is not reduced. The decoder treats
	            // a value that is not a power of two as the next lower one, so 3000 gives 6,
	            // applied as 4, giving a 750-pixel side.
	            scale = Math.max(decodeRange.outWidth, decodeRange.outHeight) / 500;
	        }
        // The second pass must decode real pixels, so the bounds-only flag is cleared before the
        // same options object is reused.
        decodeRange.inJustDecodeBounds = false;
        decodeRange.inSampleSize = scale;
        // openSelectedImages passes the selection index as slot, so the first selected photo lands
        // in bitmapSlotA, the second in bitmapSlotBLower, and so on.
        if (slot == 0) {
            
                CollageState.bitmapSlotA = decodeFile(path, decodeRange);
         }
       else if (slot == 1)
       {
            CollageState.bitmapSlotBLower = decodeFile(path, decodeRange);
        }
        else if (slot == 2) {
               
                CollageState.bitmapSlotC = decodeFile(path, decodeRange);
           }
    else if (slot == 3) {

            CollageState.bitmapSlotD = decodeFile(path, decodeRange);
        }
        else if (slot == 4) {

           
            CollageState.bitmapSlotE = decodeFile(path, decodeRange);
        }
       else if (slot == 5) {

           
            CollageState.bitmapSlotF = decodeFile(path, decodeRange);
        }
       else if (slot == 6) {

           
            CollageState.bitmapSlotG = decodeFile(path, decodeRange);
        }
       else if (slot == 7) {

            CollageState.bitmapSlotH = decodeFile(path, decodeRange);
        }
       else if (slot == 8) {


           CollageState.bitmapSlotI = decodeFile(path, decodeRange);
       }
	   } catch (FileNotFoundException fe) {
        fe.printStackTrace();
    }
	catch(OutOfMemoryError e)
	{
		e.printStackTrace();
	}
}
	
	
	
	
	/**
	 * Decodes from a FileInputStream and closes the stream in finally whether decoding succeeds or
	 * not; with inJustDecodeBounds set the result is null and only opts is filled. A missing path
	 * throws FileNotFoundException to the caller before anything is decoded.
	 */
	private static Bitmap decodeFile(String path, BitmapFactory.Options opts) throws FileNotFoundException
	{
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the row's path only when the file has nonzero length; File.length() also returns 0 for
	 * a file that does not exist, so rows whose files are gone or empty never reach the grid.
	 */
	private void addPathFromCursor(Cursor cur, int dataCol)
	{
		double length=new File(cur.getString(dataCol)).length();
		if(length!=0.0){
		imagePaths.add(cur.getString(dataCol));
		}
	}

	/**
	 * Replaces imagePaths with the bucket's images, newest first by DATE_TAKEN, and gives the grid
	 * a fresh GridImageAdapter, which also drops any toggle states from the previous adapter. The
	 * selection strip is not touched, so photos picked from other albums stay selected.
	 */
	private void loadAlbumImages(String bucketId)
	{
		String[] projections = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		 
		Cursor cur = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projections, MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { bucketId }, 
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		
		imagePaths = new ArrayList<String>();
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			// Looked up on every row, though it is the same index for every row of this
			// projection.
			int dataColumnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			addPathFromCursor(cur, dataColumnIndex);
		}
		cur.close();
		// Show the grid by default, then switch to the empty message below when no usable file was
		// found, for example when every file in the bucket is zero-length.
		emptyText.setVisibility(View.GONE);
		imageGridView.setVisibility(View.VISIBLE);
		gridAdapter = new GridImageAdapter(rootLayout.getContext(), imagePaths);
		imageGridView.setAdapter(gridAdapter);
		if(imagePaths == null || imagePaths.size() <= 0)
		{
			emptyText.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the grid keeps its layout space while the message is
			// shown.
			imageGridView.setVisibility(View.INVISIBLE);
		}
	}

	
	
	/**
	 * Shows progressHelper, waits 1500 ms off the UI thread, then in onPostExecute, on the UI
	 * thread, decodes each selected path into slots 0 to n-1 and starts the screen for
	 * MainActivity.selectedGridType: HomeActivity for 0, PhotoFrameActivity for 1, FinalClass for
	 * 3. The "tell" extra carries n. Any exception raised in that work is swallowed, and the
	 * progress dialog is dismissed either way.
	 */
	private void openSelectedImages()
	{
		new AsyncTask<String, Void, String>() {
			@Override

			protected String doInBackground(final String... voids) {
				try {
					// This pause is the only background work; it keeps the progress dialog on
					// screen for at least 1.5 seconds before decoding starts.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String finalResult) {
				try {

					// Type 0 handles 1 to 9 photos; a count outside that range starts nothing but
					// still runs the fade transition and dismisses the progress dialog.
					if (MainActivity.selectedGridType == 0)
					{

						if (selectedAdapter.selected.size() == 1)
						{
							decodeIntoSlot(0, selectedAdapter.selected.get(0));

							// The selected paths travel as arrayImage next to the bitmaps already
							// stored in CollageState; NEW_TASK with CLEAR_TOP is set on every
							// launch in this method.
							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 1);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							// flagA is cleared after each launch on types 0 and 3; the photo-frame
							// branch leaves it unchanged.
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 2)
						{
							// Every larger branch repeats one pattern: decode index k into slot k
							// for each k below n, then launch with tell set to n.
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 2);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 3)
						{
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 3);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);

							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 4) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 4);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 5) {

							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 5);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 6) {

							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 6);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 7) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 7);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
								
						
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 8) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));
							decodeIntoSlot(7, selectedAdapter.selected.get(7));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 8);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 9) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));
							decodeIntoSlot(7, selectedAdapter.selected.get(7));
							decodeIntoSlot(8, selectedAdapter.selected.get(8));

							Intent intent = new Intent(rootLayout.getContext(), HomeActivity.class);
							intent.putExtra("tell", 9);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						}

						// Fade transition for types 0 and 1; the type 3 branch launches with the
						// default animation.
						activity.overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
					}

					else if (MainActivity.selectedGridType==1)
                    {
                        // Set before the count is checked, so it becomes 9 even when the count
                        // matches no branch below.
                        requestMode = 9;
                        // Accepts 1 to 4 photos, matching the cap of 4 that GridItemClickListener
                        // applies for this type through addPathCapped; only tell and the
                        // CollageState bitmaps are passed, with no arrayImage extra.
                        if (selectedAdapter.selected.size() == 1)
                        {
                            decodeIntoSlot(0, selectedAdapter.selected.get(0));
                            Intent intent = new Intent(rootLayout.getContext(),
                                    PhotoFrameActivity.class);
                            intent.putExtra("tell", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            rootLayout.getContext().startActivity(intent);
                        }
                    	
    					else if (selectedAdapter.selected.size() == 2)
    					{
    						decodeIntoSlot(0, selectedAdapter.selected.get(0));
    						decodeIntoSlot(1, selectedAdapter.selected.get(1));
    						Intent intent = new Intent(rootLayout.getContext(),
                                    PhotoFrameActivity.class);
                            intent.putExtra("tell", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            rootLayout.getContext().startActivity(intent);
    					}

    					else if (selectedAdapter.selected.size() == 3)
    					{
    						decodeIntoSlot(0, selectedAdapter.selected.get(0));
    						decodeIntoSlot(1, selectedAdapter.selected.get(1));
    						decodeIntoSlot(2, selectedAdapter.selected.get(2));
    						Intent intent = new Intent(rootLayout.getContext(),
                                    PhotoFrameActivity.class);
                            intent.putExtra("tell", 3);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            rootLayout.getContext().startActivity(intent);
    					}

    					else if (selectedAdapter.selected.size() == 4)
    					{
    						decodeIntoSlot(0, selectedAdapter.selected.get(0));
    						decodeIntoSlot(1, selectedAdapter.selected.get(1));
    						decodeIntoSlot(2, selectedAdapter.selected.get(2));
    						decodeIntoSlot(3, selectedAdapter.selected.get(3));
    						Intent intent = new Intent(rootLayout.getContext(),
                                    PhotoFrameActivity.class);
                            intent.putExtra("tell", 4);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            rootLayout.getContext().startActivity(intent);
    					}
                        
                        activity.overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }
					  
					else if(MainActivity.selectedGridType==3){
						
						// Mirrors type 0 with FinalClass as the target: 1 to 9 photos, tell and
						// arrayImage extras, flagA cleared after launch.
						if (selectedAdapter.selected.size() == 1)
						{
							decodeIntoSlot(0, selectedAdapter.selected.get(0));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 1);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 2)
						{
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 2);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 3)
						{
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 3);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);

							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 4) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 4);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 5) {

							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 5);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 6) {

							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 6);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 7) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 7);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
								
						
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 8) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));
							decodeIntoSlot(7, selectedAdapter.selected.get(7));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 8);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						} else if (selectedAdapter.selected.size() == 9) {
							decodeIntoSlot(0, selectedAdapter.selected.get(0));
							decodeIntoSlot(1, selectedAdapter.selected.get(1));
							decodeIntoSlot(2, selectedAdapter.selected.get(2));
							decodeIntoSlot(3, selectedAdapter.selected.get(3));
							decodeIntoSlot(4, selectedAdapter.selected.get(4));
							decodeIntoSlot(5, selectedAdapter.selected.get(5));
							decodeIntoSlot(6, selectedAdapter.selected.get(6));
							decodeIntoSlot(7, selectedAdapter.selected.get(7));
							decodeIntoSlot(8, selectedAdapter.selected.get(8));

							Intent intent = new Intent(rootLayout.getContext(), FinalClass.class);
							intent.putExtra("tell", 9);
							intent.putStringArrayListExtra("arrayImage",selectedAdapter.selected);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							rootLayout.getContext().startActivity(intent);
							
							FlagState.flagA = false;
						}
						
					}
					
				
					
					
				} catch (Exception e) {

				}
				// Placed after the try, so the dialog shown in onPreExecute closes even when a
				// decode or launch throws.
				GalleryActivity.progressHelper.dismiss();
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background pause starts.
				GalleryActivity.progressHelper.show();
			}
		}.execute();
	}


	/**
	 * Marks only index as selected, refreshes the album list and scrolls it into view; index must
	 * be within albums, and a null or empty list makes this do nothing.
	 */
	private void highlightAlbum(int index)
	{
		if(albums != null && albums.size() > 0)
		{
			for(int i = 0; i < albums.size(); i++)
				albums.get(i).setSelected(false);
			albums.get(index).setSelected(true);
			if(albumAdapter != null)
			{
				albumAdapter.notifyDataSetChanged();
				// Posting defers the scroll until after the list has handled the refresh requested
				// just above.
				albumListView.post(new ScrollToPositionRunnable(index));
			}
		}
	}
	
	/**
	 * Appends through addPath, which enforces maxSelection and shows a toast when full; the same
	 * path can be added more than once.
	 */
	private void addSelectedPath(String path)
	{
		selectedAdapter.addPath(path);
	
	}


	/**
	 * Appends path through addPathCapped, which allows at most 4 entries; GridItemClickListener
	 * calls this when selectedGridType is 1.
	 */
	private void removeSelectedPath(String path)
	{
		selectedAdapter.addPathCapped(path);
	
	}
	

	/**
	 * Queries every external image newest first and keeps one AlbumInfo per distinct bucket
	 * display name, taking that name's first row as its cover and bucket id. Albums are then
	 * sorted by name ignoring case and a default is chosen, which also loads its images into the
	 * grid.
	 */
	private void loadAlbums()
	{
		// Set before querying, so AlbumItemClickListener accepts clicks as soon as construction
		// finishes.
		albumsLoaded = true;
		albums = new ArrayList<AlbumInfo>();
		String[] projections = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID };
		Cursor acur = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projections, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC ");

		// Keyed by display name, not bucket id: two folders with the same name, e.g. two buckets
		// both called Camera, merge into one entry carrying the bucket id of whichever holds the
		// newest image.
		HashSet<String> albumSet = new HashSet<String>();
		for (int i = 0; i < acur.getCount(); i++) {
			AlbumInfo album = new AlbumInfo();
			acur.moveToPosition(i);
			int dataColumnIndex = acur.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketColumnIndex = acur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIDColumnIndex=acur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			acur.getColumnIndex(MediaStore.Images.Media._ID);
			
			// One entry per album: keep the first (newest) image as its cover
			if (albumSet.add(acur.getString(bucketColumnIndex)))
			{
				album.setName(acur.getString(bucketColumnIndex));
				album.setCoverPath(acur.getString(dataColumnIndex));
				album.bucketId=acur.getString(bucketIDColumnIndex);
				albums.add(album);
			}
		}

		acur.close();
		// Sorting must finish before selectDefaultAlbum, because the index it picks refers to
		// positions in the sorted list.
		if (albums.size() > 0)
			Collections.sort(albums, new AlbumNameComparator());
		selectDefaultAlbum();
	}
	
	
	/**
	 * Counts rows for bucketId with a fresh query and returns -1 when the resolver gives no
	 * cursor, which never beats the starting count of 0 in selectDefaultAlbum.
	 */
	private int countImagesInAlbum(String bucketId)
	{
		String[] projections = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cur = rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projections, MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { bucketId }, 
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		if(cur == null)
			return -1;
		int count = cur.getCount();
		
		cur.close();
		return count;
	}
	
	
	// Prefers the "camera" album, otherwise the album with the most images
	private void selectDefaultAlbum()
	{
		// index -1 means no album chosen yet; starting count at 0 means an album needs at least
		// one image to be chosen by size.
		int count = 0 , index = -1;
		if(albums != null)
		{
			
			for(int i = 0; i < albums.size(); i++)
			{
				// A match ends the loop at once, so an album named camera in any letter case wins
				// wherever it sits, even after a larger album was recorded.
				if("camera".equalsIgnoreCase(albums.get(i).getName()))
				{
					index = i;
					break;
				}
				else
				{
					// Strictly greater, so on a tie the earlier album in name order stays; e.g.
					// counts A=3, B=7, C=7 pick B. The count is queried a second time whenever a
					// new maximum is found.
					if(countImagesInAlbum(albums.get(i).bucketId) > count)
					{
						count = countImagesInAlbum(albums.get(i).bucketId);
						index = i;
					}
				}
			}
		}
		// When no album is named camera and every count is 0, nothing is highlighted and no images
		// are loaded into the grid.
		if(index != -1 && albumListView != null)
		{
			albums.get(index).setSelected(true);
			loadAlbumImages(albums.get(index).bucketId);
			// Posted because this runs during construction, before the album list has an adapter
			// or a layout.
			albumListView.post(new ScrollToDefaultRunnable(index));
		}
	}
	
	/**
	 * Empties selectedPaths and removes the bottom bar's child views; selectedAdapter's list is
	 * not touched, so the strip and the paths later sent on keep their contents.
	 */
	public void clearSelection()
	{
		if(selectedPaths != null)
			selectedPaths.clear();
		if(bottomBar != null)
			bottomBar.removeAllViews();
	}

	public void onVisibilityChanged(boolean visible)
	{
		
	}
	
	/**
	 * Posted by highlightAlbum so the smooth scroll runs on the UI thread after the pending
	 * refresh.
	 */
	class ScrollToPositionRunnable implements Runnable
	{
		private final int position;

		ScrollToPositionRunnable(int position)
		{
			this.position = position;
		}

		@Override
		public void run()
		{
			albumListView.smoothScrollToPosition(position);
		}
	}

	/**
	 * Posted by selectDefaultAlbum during construction; running later on the UI thread lets the
	 * list be laid out before it scrolls.
	 */
	class ScrollToDefaultRunnable implements Runnable
	{
		private final int position;

		ScrollToDefaultRunnable(int position)
		{
			this.position = position;
		}

		@Override
		public void run()
		{
			albumListView.smoothScrollToPosition(position);
		}
	}

	/**
	 * Implements the raw Comparator, so compare casts both arguments to AlbumInfo; a null name
	 * compares as the empty string and sorts before every named album.
	 */
	class AlbumNameComparator implements Comparator
	{

		public int compareNames(AlbumInfo arg1, AlbumInfo arg2)
		{
			String name1 = arg1.getName() == null ? "" : arg1.getName();
			String name2 = arg2.getName() == null ? "" : arg2.getName();
			// Case is ignored, e.g. "camera" and "Camera" compare equal and "Downloads" sorts
			// before "screenshots".
			return name1.compareToIgnoreCase(name2);
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			return compareNames((AlbumInfo) arg0, (AlbumInfo) arg1);
		}
	}

	/**
	 * One row per AlbumInfo with its cover thumbnail and name; the list passed in is kept by
	 * reference, so it mirrors the outer albums field.
	 */
	public class AlbumAdapter extends BaseAdapter
	{

		Context context;
		LayoutInflater inflater;
		ArrayList<AlbumInfo> albums;

		public AlbumAdapter(Context context, ArrayList<AlbumInfo> data)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			albums = new ArrayList<AlbumInfo>();
			// The list created on the previous line is replaced at once; only data is used.
			albums = data;
		}

		public AlbumInfo getAlbum(int position)
		{
			return albums.get(position);
		}

		@Override
		public int getCount()
		{
			return albums.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getAlbum(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A newly inflated row has no image yet, so cover loading is turned back on even if an
			// album click had turned it off.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_collage_row_album_item, null);
				loadThumbs = true;
			}
			
			ImageView imgThumb = (ImageView) convertView.findViewById(R.id.imageView1);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.albumName);

			// The highlighted album gets the bg_key background; every other row is reset to
			// transparent, which matters for recycled rows.
			if (albums.get(position).isSelected())
				convertView.setBackgroundResource(R.drawable.bg_key);
			else
				convertView.setBackgroundColor(0x00000000);

			// When off, a recycled row keeps whatever thumbnail its ImageView last showed, and
			// only the title below is updated.
			if(loadThumbs)
			{
				imageLoader.displayImage("file://" + albums.get(position).coverPath, imgThumb, displayOptions, new AlbumThumbListener());
			}
			txtTitle.setText(albums.get(position).name);

			return convertView;
		}
		

		/**
		 * Defers entirely to the library's default completion handling.
		 */
		class AlbumThumbListener extends SimpleImageLoadingListener
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}
	}

	/**
	 * One album row: display name, cover image path, the bucket id used for per-album queries, and
	 * the highlight flag read by AlbumAdapter.
	 */
	public class AlbumInfo
	{
		private boolean selected;
		private String name;
		private String coverPath;
		/**
		 * Public and written directly by loadAlbums rather than through a setter.
		 */
		public String bucketId;

		public String getName()
		{
			return name;
		}

		public void setName(String s)
		{
			this.name = s;
		}

		public void setSelected(boolean select)
		{
			this.selected = select;
		}

		public void setCoverPath(String path)
		{
			this.coverPath = path;
		}

		public boolean isSelected()
		{
			return this.selected;
		}
	}

	/**
	 * Grid of the current album's images, each with a toggle. Count and images are read from the
	 * outer imagePaths; paths holds the list given by loadAlbumImages, and checkedStates maps a
	 * grid position to its toggle state.
	 */
	public class GridImageAdapter extends BaseAdapter
	{
		Context context;
		LayoutInflater inflater;
		ArrayList<String> paths;
		SparseBooleanArray checkedStates;
		CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener();

		public GridImageAdapter(Context context, ArrayList<String> data)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			checkedStates = new SparseBooleanArray();
			paths = new ArrayList<String>();
			paths = data;
		}

		/**
		 * Walks paths in order and keeps those whose position is checked; positions never set read
		 * as false, so a fresh adapter returns an empty list.
		 */
		public ArrayList<String> getCheckedPaths()
		{
			ArrayList<String> selected = new ArrayList<String>();
			for (int i = 0; i < paths.size(); i++)
				if (checkedStates.get(i)) {
					selected.add(paths.get(i));
				}
			return selected;
		}

		@Override
		public int getCount()
		{
			// Reads the outer imagePaths, not this adapter's paths field.
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_collage_row_multiphoto_item, null);
			}
			ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
			// Calls init on the shared loader from ImageLoader.getInstance() with a default
			// configuration on each bind, before the display call.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage("file://" + imagePaths.get(position), (ImageView) convertView.findViewById(R.id.imageView1), displayOptions, new ThumbLoadListener());
			// The tag is set before setChecked because a recycled toggle still carries
			// checkListener; if setChecked fires it, the tag must already name this position so
			// the write lands on the right key.
			toggle.setTag(position);
			// Restores the state for this position, so a recycled toggle does not show another
			// image's check.
			toggle.setChecked(checkedStates.get(position));
			toggle.setOnCheckedChangeListener(checkListener);

			return convertView;
		}

	
		class ThumbLoadListener extends SimpleImageLoadingListener
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}

	
		/**
		 * Stores each toggle change in checkedStates under the position held in the toggle's tag.
		 */
		class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				checkedStates.put((Integer) buttonView.getTag(), isChecked);
				gridAdapter.getCheckedPaths().size();
			}
		}
	}
	/**
	 * Backs the horizontal strip of chosen photos; selected holds paths in tap order and is the
	 * list openSelectedImages decodes and sends.
	 */
	public class SelectedImageAdapter extends BaseAdapter
	{
		Context context;
		LayoutInflater inflater;
		ArrayList<String> selected;

		public SelectedImageAdapter(Context context, ArrayList<String> data)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			selected = new ArrayList<String>();

			// The list created above is replaced by data, so the constructor's argument becomes
			// the live selection list.
			selected = data;
		}

		/**
		 * Appends only while fewer than maxSelection paths are held; e.g. with maxSelection 5, the
		 * sixth tap shows the toast and changes nothing.
		 */
		private void addPath(String p)
		{
			if (selected.size() < maxSelection) {
				selected.add(p);
				notifyDataSetChanged();
			} else {
				// The toast is restyled through its view with padding and a custom background
				// before showing.
				Toast toast = Toast.makeText(context, "Maximum " + maxSelection + " photos can be selected.", Toast.LENGTH_SHORT);
				View toastview = toast.getView();
		 		toastview.setPadding(30, 30, 30, 30);
				toastview.setBackgroundResource(R.drawable.custom_toast);
				toast.show();	
			}
		}

		/**
		 * position must be below the current size, since ArrayList.remove throws otherwise.
		 */
		private void removeAt(int position)
		{
			selected.remove(position);
			notifyDataSetChanged();
		}

		/**
		 * Fixed cap of 4, independent of maxSelection; e.g. a fifth tap shows the toast and leaves
		 * the list as it was.
		 */
		private void addPathCapped(String p) {
			if (selected.size() < 4) {
				selected.add(p);
				notifyDataSetChanged();
			} else {
				Toast toast = Toast.makeText(context, "Maximum "+4+" photo can be selected.", Toast.LENGTH_SHORT);
				View toastview = toast.getView();
		 		toastview.setPadding(30, 30, 30, 30);
				toastview.setBackgroundResource(R.drawable.custom_toast);
				toast.show();	
			}
		}

		public String getPath(int position)
		{
			return selected.get(position);
		}

		@Override
		public int getCount()
		{
			return selected.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getPath(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.grid_collage_test_item_1, null);
			}

			// Each bind loads the thumbnail and attaches a new click listener holding this
			// position; every change calls notifyDataSetChanged, so rebinding keeps those
			// positions current.
			imageLoader.displayImage("file://" + selected.get(position), (ImageView) convertView.findViewById(R.id.image), displayOptions, new ImageLoadListener());
			convertView.setOnClickListener(new SelectedItemClickListener(position));

			return convertView;
		}

	

		class ImageLoadListener extends SimpleImageLoadingListener
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}

	
		/**
		 * Tapping a thumbnail in the strip removes that photo from the selection.
		 */
		class SelectedItemClickListener implements View.OnClickListener
		{
			private final int position;

			SelectedItemClickListener(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				removeSelectedAt(position);
			}
		}
	}

	/**
	 * Highlights the tapped album and loads its images into a new grid adapter; loadThumbs is then
	 * cleared, and because the rebind from highlightAlbum's refresh happens on a later layout
	 * pass, rows rebound then keep their existing covers instead of loading again.
	 */
	class AlbumItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// albumsLoaded is set at the start of loadAlbums, so clicks are accepted only once
			// albums has been built.
			if (albumsLoaded)
			{

				highlightAlbum(position);
				loadAlbumImages(albums.get(position).bucketId);

				loadThumbs = false;
			}
		}
	}

	/**
	 * Adds the tapped image's path to the selection and reports the new count; for
	 * selectedGridType 1 the add is capped at 4, otherwise at maxSelection. position indexes
	 * imagePaths, the list the grid shows.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener
	{
		private final Context context;

		GridItemClickListener(Context c)
		{
			this.context = c;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (MainActivity.selectedGridType == 1) {
				String path = imagePaths.get(position);
				removeSelectedPath(path);
			} else {
				String path = imagePaths.get(position);
				addSelectedPath(path);
			}
			
			((GalleryActivity) context).updateSelectionCount(selectedAdapter.getCount());

		}
	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Any change of scroll state on the album list, starting or stopping, turns cover loading back
	 * on, so rows bound while scrolling load thumbnails again after an album click turned it off.
	 */
	class ScrollStateListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			loadThumbs = true;
		}
	}
}
