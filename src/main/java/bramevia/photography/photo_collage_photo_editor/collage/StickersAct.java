/*
 * Shows a grid of stickers to pick from and places the chosen one on the collage in
 * HomeActivity.imageLayout. The grid holds the fifteen bundled drawables first, then any .jpg,
 * .jpeg or .png files in the sticker folder on external storage. The activity and StickerAdapter
 * share one list, stickerItems, so items that downloads append show up once the adapter is
 * notified. The download button posts a Volley request and skips entries whose id.png file already
 * exists. DownloadStickersTask then writes each remaining entry into the folder.
 * HomeActivity.imageLayout must already exist before onCreate runs, because the LayerContainer and
 * every added sticker use it.
 */
package bramevia.photography.photo_collage_photo_editor.collage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.HomeActivity;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.gesture.HomeTouchListener;
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;
import bramevia.photography.photo_collage_photo_editor.gesture.StickerView;
import bramevia.photography.photo_collage_photo_editor.network.NetworkChecker;
import bramevia.photography.photo_collage_photo_editor.network.ServerSetting;
import bramevia.photography.photo_collage_photo_editor.photo_frames.BackgroundItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.FrameItem;
import bramevia.photography.photo_collage_photo_editor.photo_frames.PhotocollageApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickersAct extends AppCompatActivity {
	
	/**
	 * Created in onCreate around HomeActivity.imageLayout and handed to every StickerView made
	 * from this screen; static, so it outlives the activity after finish().
	 */
	public static LayerContainer stickerEditor = null;
	
		/**
		 * Set to 3 when a sticker is picked; it is static, so the value is still set after this
		 * activity finishes.
		 */
		public static int stickerMode;
		/**
		 * Hidden in onCreate when the grid starts with 18 items, and after a download task in
		 * which no item failed.
		 */
		private RelativeLayout downloadButtonLayout;
	/**
	 * The adapter holds this same instance, so an add followed by refreshAdapter() is enough to
	 * update the grid.
	 */
	private ArrayList <FrameItem> stickerItems;
	/**
	 * Only index 0 is read: "sticker" is the JSON array key, and "/PhotoGridCollage/.sticker" is
	 * the folder relative to external storage.
	 */
	private ArrayList <String> jsonKeys;
	ArrayList <String> folderPaths;
	private StickerAdapter adapter;
	private NetworkChecker networkUtil;
	private String downloadUrl = ServerSetting.url("http://www.stickers.example/photo_frames/photo_collage/stickers_download.json");
	private static Integer[] stickerResIds = {R.drawable.st1,R.drawable.st2,R.drawable.st3,R.drawable.st4,R.drawable.st5,R.drawable.st6,R.drawable.st7,R.drawable.st8,R.drawable.st9,R.drawable.st10,R.drawable.st11,R.drawable.st12,R.drawable.st13,R.drawable.st14,R.drawable.st15};
	
	
	/**
	 * Cleared at the start of each response and passed by reference to DownloadStickersTask, not
	 * copied.
	 */
	private ArrayList<BackgroundItem> pendingDownloads = new ArrayList<BackgroundItem>();
	/**
	 * Per-instance counter starting at 0; each added sticker takes the next value as its view id.
	 */
	private int nextViewId = 0;
	
	/**
	 * Sets up the sticker with its bitmap, layout, a unique id and a HomeTouchListener, then
	 * attaches it to the collage layout and redraws that layout.
	 */
	private void addStickerView(StickerView stickerView, Bitmap bitmap, RelativeLayout.LayoutParams params) {
		

		stickerView.setImageBitmap(bitmap);
		stickerView.setLayoutParams(params);
		stickerView.setId(nextViewId++);
		stickerView.setOnTouchListener(new HomeTouchListener(stickerView));
		
		HomeActivity.imageLayout.addView(stickerView);
		HomeActivity.imageLayout.invalidate();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_out_rev, R.anim.fade_in_rev);
	}
	
	/**
	 * Fetches the sticker list and starts a download for the entries not yet on disk. When offline
	 * it shows the network dialog instead. The first argument 1 is Volley's POST method, and the
	 * body is an empty JSON object.
	 */
	private void downloadStickers(String url){
		
		if (networkUtil.isConnected(getApplicationContext())) {
		
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(1,url, 
				new JSONObject(), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				pendingDownloads.clear();
				
				// A null or empty response ends the call silently, with no toast.
				if(response != null && response.length() > 0){

					JSONArray frames = null;
					try {
						// If the "sticker" key is missing, getJSONArray throws and the outer catch
						// logs it, so nothing further happens.
						frames = response.getJSONArray(jsonKeys.get(0));

						try {
							for (int index = 0; index < (frames.length()); index++) {
								JSONObject obj = frames.getJSONObject(index);
								// An entry is skipped when <folder>/<id>.png already exists, so
								// each press fetches only stickers that are missing.
								if(!isStickerDownloaded(obj.getString("id"), 0)){
									BackgroundItem item = new BackgroundItem();
									item.setId(obj.getString("id"));
									item.setUrl(obj.getString("url"));
									
									pendingDownloads.add(item);
								}
							}
							
							// Runs on the UI thread, where the AsyncTask is started and the toast
							// is shown.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(pendingDownloads.size() >0){
										DownloadStickersTask task = new DownloadStickersTask(pendingDownloads);
										
										task.execute();
									}else{
										// Shown when every listed id is already on disk.
										Toast toast = Toast.makeText(getApplicationContext(), "All images are downloaded.", Toast.LENGTH_SHORT);
		    					        View view = toast.getView();

		    					        //Pads the toast and gives it the custom background
		    					        view.setPadding(30, 30, 30, 30);
		    					        view.setBackgroundResource(R.drawable.custom_toast);

		    					        //Shows the toast
		    					        toast.show();
									}
								}
							});
							
						}catch (JSONException e) {

							e.printStackTrace();
						}

					}catch (JSONException e) {

						e.printStackTrace();
					}

				}

			}

		}, new Response.ErrorListener() {

			// Request failures are ignored: the user sees no message.
			@Override
			public void onErrorResponse(VolleyError error) {

				
			}

		});
		
		PhotocollageApplication.getInstance().addToRequestQueue(jsObjRequest);
		
		} else {

			// Non-cancelable, transparent, full-screen dialog; only its positive button closes it.
			final Dialog frameDialog = new Dialog(StickersAct.this);
			frameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			frameDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			frameDialog.setContentView(R.layout.custom_dialog_network);
			frameDialog.setCancelable(false);
			frameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			View button = frameDialog.findViewById(R.id.positive_button);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					frameDialog.dismiss();
				}
			});
			frameDialog.show();
		}
		
		
	}
	
	/**
	 * Downloads each item in order to <folder>/<id>.png while a horizontal progress dialog counts
	 * the finished files. An item that throws is logged and marks the task failed, and the loop
	 * then moves to the next item.
	 */
	class DownloadStickersTask extends AsyncTask<String, Float, String> {

		int count;
		/**
		 * Stays true once any single item has failed, which keeps the download button visible
		 * afterward.
		 */
		boolean failed;
		private ProgressDialog progressDialog;
		
		ArrayList<BackgroundItem> downloads;
		DownloadStickersTask(ArrayList<BackgroundItem> downloads){
			
			this.downloads = downloads;
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(StickersAct.this, R.style.AppCompatAlertDialogStyle);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Downloading...");
			Drawable drawable = getResources().getDrawable(R.drawable.custom_progressbar);
			progressDialog.setProgressDrawable(drawable);
			progressDialog.setCancelable(false);
			// The maximum is the number of items; the progress value goes up by one after each
			// file is fully written.
			progressDialog.setMax(downloads.size());
			progressDialog.show();

		}
		@Override
		protected String doInBackground(String... arg0) {

			count = downloads.size();

			for (int i = 0 ; i < downloads.size(); i++) {
				try {

					// download the file
					File SDCardRoot = Environment.getExternalStorageDirectory();

					// The folder path already starts with "/", so plain string joining gives
					// <external storage>/PhotoGridCollage/.sticker/.
					File dir = new File(SDCardRoot.getAbsolutePath()+ folderPaths.get(0) + "/");

					dir.mkdirs();

					String fileName = downloads.get(i).getId() + ".png";

					File file = new File(dir, fileName);
					// The id comes from the server. An id such as "../x" would resolve outside the
					// folder, so that item is skipped without a download.
					if (!isInsideFolder(dir, file)) {
						continue;
					}
					boolean fileExists = false;
					// An existing file is deleted and fetched again. fileExists records this so
					// the later step does not add a duplicate grid entry.
					if(file.exists())
					{
						file.delete();
						fileExists = true;
					}
					URL fetchUrl = new URL(downloads.get(i).getUrl());
					URLConnection connection = fetchUrl.openConnection();
					connection.connect();
					int lenghtOfFile = connection.getContentLength();

					// download the file
					InputStream input = new BufferedInputStream(fetchUrl.openStream(), 8192);
					try {
					OutputStream output = new FileOutputStream(file);
					try {
					
					byte data[] = new byte[1024];
					int downlodLength;

					while ((downlodLength = input.read(data)) != -1) {
						output.write(data, 0, downlodLength);
					}

					// flushing output
					output.flush();

					// closing streams

					} finally {
					output.close();
					}
					} finally {
					input.close();
					}
					progressDialog.setProgress(i + 1);
					
					// Only files that did not exist before are added as grid items, and the add
					// happens on the UI thread because the adapter's list is read there.
					if(!fileExists){
						try {
							final FrameItem item = new FrameItem();
							item.setPath(false, file.getAbsolutePath());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									stickerItems.add(item);
									refreshAdapter();
								}
							});
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				}catch (MalformedURLException e) {
					e.printStackTrace();
					failed = true;
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}

			return null;
		}


		@Override
		protected void onProgressUpdate(Float... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String unused) {
			// Closes the dialog and refreshes the grid; the download button is hidden only if no
			// item failed.
			progressDialog.dismiss();
			refreshAdapter();
			if(!failed)
				downloadButtonLayout.setVisibility(View.GONE);
		}


	}
	
	
	/**
	 * Adds the bundled resources before the folder files, so the built-in stickers always fill the
	 * first fifteen cells.
	 */
	private void loadStickers(){
		
		for(Integer s : stickerResIds){
			try {
				
				FrameItem item = new FrameItem();
				item.setResource(true, s);
				
				stickerItems.add(item);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
        loadStickersFromFolder(folderPaths.get(0));
	}
	
	private void refreshAdapter(){

		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links. Adding the separator stops a sibling
	 * such as ".sticker2" from passing a prefix check. An IOException here reaches
	 * doInBackground's catch and marks the task failed.
	 */
	private static boolean isInsideFolder(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base + File.separator);
	}
	
	
	 /**
	  * The extension check is case-sensitive, so for example ".PNG" files are left out. If the
	  * folder does not exist, listFiles returns null and nothing is added.
	  */
	 public void loadStickersFromFolder(String folder) {
	    
        File mediaStorage = new File(Environment.getExternalStorageDirectory().toString()+folder);

        File[] files = mediaStorage.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename){
               
                return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
            }
        });

        if(files != null){
            for (File file : files) {
                try {

                	FrameItem item = new FrameItem();
    				item.setPath(false, file.getAbsolutePath());
    				stickerItems.add(item);
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    }
	 
	 private void setupToolbar(){
			setContentView(R.layout.stickersdownload);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			// 14 is DISPLAY_HOME_AS_UP (4) | DISPLAY_SHOW_TITLE (8) | DISPLAY_SHOW_HOME (2). The
			// up arrow then arrives as android.R.id.home in onOptionsItemSelected.
			getSupportActionBar().setDisplayOptions(14);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.stickersdownload);
		setTitle("Select Sticker");
		// setupToolbar inflates the layout again, so the views looked up below come from that
		// second inflation.
		setupToolbar();
		
		networkUtil = new NetworkChecker();
		// These lists must exist before the adapter is built and before loadStickers, which reads
		// folderPaths.get(0).
		folderPaths = new ArrayList <String>();
		jsonKeys = new ArrayList <String>();
		jsonKeys.add("sticker");
		folderPaths.add("/PhotoGridCollage/.sticker");
		stickerItems = new ArrayList <FrameItem> ();
		
		GridView gridview = (GridView) findViewById(R.id.gridviewears);
		adapter = new StickerAdapter(getApplicationContext(), stickerItems);
		
		
		if(gridview!=null){
			
			gridview.setAdapter(adapter);
			gridview.setSmoothScrollbarEnabled(true);
			
		}
		stickerEditor=new LayerContainer(this, HomeActivity.imageLayout);
		
		ImageButton downloadButton = (ImageButton) findViewById(R.id.download_stickers);
		downloadButtonLayout = (RelativeLayout)findViewById(R.id.download_button_layout_stickers); 
		
		loadStickers();
		// 18 items means the 15 bundled stickers plus three files in the folder. Any other count,
		// such as 15 with an empty folder, leaves the button visible.
		if(stickerItems.size() == 18)
			downloadButtonLayout.setVisibility(View.GONE);
		else
			downloadButtonLayout.setVisibility(View.VISIBLE);
		
		if(downloadButton!=null){
            
			downloadButton.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View arg0) {
					
					// The connection is checked here and again inside downloadStickers, and both
					// branches show the same dialog.
					if(networkUtil.isConnected(getApplicationContext()))
						downloadStickers(downloadUrl);
					else{
						
						final Dialog frameDialog = new Dialog(StickersAct.this);
						frameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						frameDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
						frameDialog.setContentView(R.layout.custom_dialog_network);
						frameDialog.setCancelable(false);
						frameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						View button = frameDialog.findViewById(R.id.positive_button);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								frameDialog.dismiss();
							}
						});
						frameDialog.show();
					}
					
				}
			});
		}
			
	     
	    
	}
	
	 /**
	  * Checks whether <external storage>/<folder>/<name>.png exists; index picks the folder from
	  * folderPaths.
	  */
	 public boolean isStickerDownloaded(String name, int index){
	        String path = Environment.getExternalStorageDirectory()
	                + File.separator + folderPaths.get(index)+"/" + name+".png";
	        File file = new File(path);
	        boolean isExists = file.exists();
	        if(isExists) {
	            return true;
	        }
	        return false;
	    }
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow acts like Back, so the reverse fade animation plays.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Adapter over the shared stickerItems list: position maps directly to the list index, and
	 * each cell decodes its bitmap each time it is bound.
	 */
	public class StickerAdapter extends BaseAdapter {
	
	    private Context context;
	    ImageView clickedImage;
	    ArrayList <FrameItem> items = new ArrayList <FrameItem> ();
	    
	    public StickerAdapter(Context context, ArrayList <FrameItem> items) {
	        this.context = context;
	        this.items = items;
	    }
	
	    @Override
	    public int getCount() {
	        return items.size();
	    }
	
	    @Override
	    public Object getItem(int i) {
	        return items.get(i);
	    }
	
	    @Override
	    public long getItemId(int i) {
	        return i;
	    }
	
	    @Override
	    public View getView(final int position, View view, ViewGroup parent) {
	    							
	        ViewHolder holder = null;
	
	        // A recycled cell keeps its ViewHolder in the view tag; a new cell is inflated without
	        // a parent and then tagged.
	        if (view == null) {
	            holder = new ViewHolder();
	            //set the layout when the view holder is null
	            view = getLayoutInflater().inflate(
	            		R.layout.activity_stickers, null);
	            
	            view.setTag(holder);
	        } else {
	            holder = (ViewHolder) view.getTag();
	        }
	
	        holder.stickerImage = (ImageView) view.findViewById(R.id.nosefragmentitem);
	        holder.newBadge = (ImageView) view.findViewById(R.id.newtag);
	        
	        FrameItem item = items.get(position);
	        
	        final Bitmap itemBitmap;
	        // Bundled stickers never show the "new" badge. File stickers show it only when the
	        // file decodes; if decoding returns null, the cell is blank and has no badge.
	        if(item.isResource()){
	        	itemBitmap = BitmapFactory.decodeResource(getResources(), item.getResourceId());
	        	holder.stickerImage.setImageBitmap(itemBitmap);
	        	holder.newBadge.setVisibility(View.INVISIBLE);
	        }else {
	        	
	        	 Bitmap bitmap = null;
	            try {
	                 bitmap = BitmapFactory.decodeFile(item.getPath());

	                if(bitmap != null) {
	                    holder.stickerImage.setImageBitmap(bitmap);
	                    holder.newBadge.setVisibility(View.VISIBLE);
	                } else {
	                    holder.stickerImage.setImageBitmap(null);
	                    holder.newBadge.setVisibility(View.INVISIBLE);
	                }
	            }catch(Exception e) {
		            e.printStackTrace();
		        }
	            // The click listener captures this bitmap; it is null when the file could not be
	            // decoded.
	            itemBitmap = bitmap;
	        }
	        
	         
	        
	        
	
	        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
	
	        	  
	               
				@Override
	                public void onClick(View v) {
					
					// A cell whose file failed to decode does nothing when tapped.
					if(itemBitmap == null)
						return;
					stickerMode=3;
					clickedImage = new ImageView(context);
					
					StickerView stikerview=new StickerView(StickersAct.this, stickerEditor);
					// Each sticker starts at 350x350 pixels, centered in the collage layout.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(350,350);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					
					addStickerView(stikerview, itemBitmap, layoutParams);
					// Closing the picker right after adding means only one sticker is placed per
					// visit.
					finish();
	                   
	                   
	                   
	                }
	            });
	
	        return view;
	    }
	
	    /**
	     * Holds the cell's sticker image and "new" badge, stored as the view tag.
	     */
	    public class ViewHolder {
	        public ImageView stickerImage;
	        public ImageView newBadge;
	    }
	
	}
	
}
