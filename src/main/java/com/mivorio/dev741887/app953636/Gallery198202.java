/*
 * Shows a grid (or list) of thumbnails for photos bundled in assets under Gallery198202/gallery_0,
 * and handles taps and long-press context menus on them. A tap opens the pager activity, which is
 * looked up by class name, and passes it the adapter position. Each context menu item carries the
 * action as its group id and the adapter position as its item id. "Set as wallpaper" first secures
 * write-storage permission, keeping the position in pendingPosition across the request. It then
 * either streams the asset into WallpaperManager or copies it to the public Pictures folder,
 * registers the copy in MediaStore and offers an ACTION_ATTACH_DATA chooser. "Share" sends a
 * content URI that FileAssetProvider serves.
 */
package com.mivorio.dev741887.app953636;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery198202 extends MivorioActivity implements PhotoClickListener {
    PhotoAdapter adapter;
    /**
     * Set to 2 just before a permission request, and read by the rationale dialog's listener when
     * it sends the request.
     */
    int pendingRequestCode;
    /**
     * The clicked position saved while a permission request is open. onRequestPermissionsResult
     * reads it once the grant arrives.
     */
    private int pendingPosition;
    /**
     * -1 means not yet resolved, and onCreate fills it in through CategoryResolver.
     */
    int categoryId = -1;
    private int lastPosition = -1;

    /**
     * Computed once, when the class is initialized. It controls whether the wallpaper menu item is
     * added and whether either wallpaper method does anything.
     */
    private static final boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static final boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery198202_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	/**
	 * Set true just before a direct WallpaperManager write and reset on failure or after the
	 * toast. A wallpaper-changed broadcast that arrives while it is false shows nothing.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. These two calls must stay paired, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerReceiver(wallpaperReceiver, intentFilter);

        if (categoryId == -1) {
            categoryId = CategoryResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery198202_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The column count is the width divided by a third of the shorter side, rounded up,
            // and the width is then split evenly. Example: 1000x1600 gives min(333, 533) = 333,
            // and 1000 / 333 = 3. Since 3 < 3.003 the count becomes 4, and the width becomes 1000
            // / 4 = 250. On 1080x1920 the count is 3 with width 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if(columnCount < (double) display.getWidth() / columnWidth) {
                ++ columnCount;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is LAYOUT_GRID unless it is changed before this runs; an unknown value
            // falls back to a list.
            switch (layoutMode) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Thumbnails are sized to the column width. Passing this activity as the listener
            // routes taps to onPhotoClicked.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if(layoutMode == LAYOUT_GRID) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The content ad is loaded here and again in onDelayedAdLoad, into the same layout.
        AdBannerHelper.loadContentAd(this, contentAdLayout);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public void onStart() {
		super.onStart();
	}

    @Override
    public void onStop() {
        super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadContentAd(this, contentAdLayout);
    }

//--PHOTO_DISPLAY--IMPLEMENTATION----------------------------------------------------------------------------------------------------------------------------------------------------

    private String photoPath(final int position) {
        // The array is read on each call. An empty entry yields "", which callers treat as "no
        // photo". Example: entry "p1.jpg" gives "Gallery198202/gallery_0/p1.jpg" with '/' as the
        // separator. The position must lie within this array, and it comes from the adapter's
        // separate index array, so the two arrays are expected to line up entry by entry.
        final String[] photoList = getResources().getStringArray(R.array.Gallery198202_photo_files);
        if (!"".equals(photoList[position])) {
            return "Gallery198202" + File.separator + "gallery_0" + File.separator + photoList[position];
        } else return "";
    }

    private void setAsWallpaper(final int position) {
		if (wallpaperEnabled) {
			// The asset is streamed directly into WallpaperManager only below Gingerbread and when
			// WallpaperHelper reports no set-as chooser. Every other case goes through setAsImage.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
				final String photoPath = photoPath(position);
				if (photoPath != "") {
					try {
						// The flag is set before setStream so that the wallpaper-changed broadcast
						// this triggers finds it set and shows the success toast.
						wallpaperPending = true;
						InputStream is = this.getResources().getAssets().open(photoPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
						}
						// Returning here after a successful write skips the failure toast.
						return;
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsImage(position);
			}
		}       
    }
    
    private void setAsImage(final int position) {
		if (wallpaperEnabled) {
			final String photo = photoPath(position);
			if (photo != "") {                
				// Copies the asset into the public Pictures folder. The copy's file path is then
				// looked up or inserted in MediaStore so other apps get a content URI instead of a
				// file path.
				final Uri uri = buildWallpaperUri(position, wallpaperEnabled);
				final Uri imageUri = insertImageIntoMediaStore(this, new File(uri.getPath()));
				// Null when no MediaStore row matches the path and the copied file does not exist;
				// nothing further happens then.
				if(imageUri!=null) {
				    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				    intent.setDataAndType(imageUri, "image/*");
				    intent.putExtra("mimeType", "image/*");
				    // The grant flags let the app picked in the chooser open the MediaStore URI.
				    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    try {
						startActivity(chooser);
					} catch (final ActivityNotFoundException e) {
						// Reached when no activity can handle the chooser. A custom handler is
						// used if WallpaperHelper has one; otherwise the asset is written straight
						// to WallpaperManager, as in setAsWallpaper.
						if(WallpaperHelper.hasCustomHandler()) {
							WallpaperHelper.openCustomHandler(this);
						} else {
							try {
								final String photoPath = photoPath(position);
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = this.getResources().getAssets().open(photoPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										try {
											wpm.setStream(is);
										} finally {
											is.close();
										}
										return;
									} catch (IOException io) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch(final NullPointerException ne) {
								// nothing more can be done to set the wallpaper
							}
						}
					}
				}
			}
		}
    }
    
    /**
     * Looks for an existing MediaStore image row whose DATA column equals the file's absolute
     * path, so that repeated calls reuse one row. Example: a match with _ID 42 returns
     * EXTERNAL_CONTENT_URI with "/42" appended. With no match, a new row is inserted if the file
     * exists; otherwise the result is null.
     */
    private static Uri insertImageIntoMediaStore(final Context context, final File imageFile) {
        final String imagePath = imageFile.getAbsolutePath();
        final ContentResolver cr = context.getContentResolver();
        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",new String[] {imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            final int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closes the cursor on the no-match path; the match path closed it before returning.
        if (cursor != null) cursor.close();
        if (imageFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    	return null;
    }
    
    /**
     * The only caller passes wallpaperEnabled, which is true whenever setAsImage gets this far, so
     * copies are named with the prefix "wallpaper" and the asset's extension. Example: "p1.jpg"
     * becomes wallpaper.jpg, or wallpaper1.jpg if that name is taken.
     */
    private Uri buildWallpaperUri(final int position, final boolean addToGallery) {
    	final String photoPath = photoPath(position);
        if (photoPath != "") {
    	    final Uri assetUri = Uri.parse(photoPath);
    		if(assetUri != null) {
    	        final String file = assetUri.getLastPathSegment();
    	    	// The extension keeps its leading dot, for example ".jpg".
    	    	String extension = file.substring(file.lastIndexOf("."));
    	    	String prefix = "";
    			if(addToGallery) {    				
    		        if (file != null && !"".equals(file)) {
    		        	extension = file.substring(file.lastIndexOf("."));
    		        	prefix = "wallpaper";
    		        } else {
    		        	prefix = "wallpaper";   		        
    		            extension = ".jpg";
    		        }		
    			} else {		
    		        if (file != null && !"".equals(file)) {
    		        	extension = file.substring(file.lastIndexOf("."));
    		            prefix = file;
    		        } else {
    		        	prefix = "image";   		        
    		            extension = ".jpg";
    		        }
    			}      
    			
    	        String externalStorageDir = null;
    	        File storageDirFile = null;
    	        // getExternalStoragePublicDirectory exists from Froyo. Older builds build the
    	        // Pictures path by hand.
    	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    	            // Both branches give the same Pictures/<app folder> location. The newer one
    	            // asks the platform for the Pictures directory.
    	            externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Doll Wallpaper HD";
    	            storageDirFile = new File(externalStorageDir);
    	        } else {
    	            externalStorageDir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpaper HD";
    	            storageDirFile = new File(externalStorageDir);
    	        }
    	
    	        // Make sure the file folder exists, or mkdirs...
    	        if (!storageDirFile.exists()) {
    	            storageDirFile.mkdirs();
    	        }
    	        
    	        String uniqueFilePath = storageDirFile.getAbsolutePath();
    	        if (uniqueFilePath != null) {
    	            uniqueFilePath = uniqueFilePath(uniqueFilePath, prefix, extension);
    	        }

    	        Uri destUri = null;
    	        final File wallpaper;

    	        if (uniqueFilePath != null) {
    	            destUri = Uri.parse(uniqueFilePath);           
    	            
    	           if (destUri != null) {
        	            wallpaper = new File(destUri.getPath());    	        
    	           } else wallpaper = null;
    	        } else wallpaper  = null;    
    	         
    	        if(wallpaper != null) {
    				try {
    					// The asset is read through openFd, so it must be stored uncompressed. The
    					// media-scan broadcast makes the copy visible to gallery apps.
    					copyStream(getResources().getAssets().openFd(photoPath), wallpaper);
    					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));	
    					
    				} catch (IOException e) {
    					e.printStackTrace();
    					// Leaves no partial copy, so the caller finds no file to offer.
    					wallpaper.delete();
    				}
    	        }  	        

    			// Returned whether or not the copy succeeded; setAsImage learns whether the file
    			// is there through insertImageIntoMediaStore.
    			return destUri;
    		}
    	}
		return null; 
    }
    
    private static String uniqueFilePath(final String dir, final String prefix, final String extension) {
        String file = prefix + extension;

        File fileToSave = new File(dir, file);
        
        int i = 0;
        while (fileToSave.exists()) {
            file = prefix + ++i + extension;
            fileToSave = new File(dir, file);
        }

        return "file://" + dir + File.separator + file;
    }
    
    /**
     * Copies in 8 KB chunks until read returns -1 and closes both streams in finally. Errors are
     * printed and rethrown, so buildWallpaperUri can delete the partial file.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
        	byte[] buffer = new byte[8192];
        	
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
        	
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
            	if(in != null) in.close();
            	if(out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    protected static final int LAYOUT_GRID = 1;
    protected static final int LAYOUT_LIST = 0;
    protected int layoutMode = LAYOUT_GRID;
    
    /**
     * Both fields are computed in onCreate. The width also sets the thumbnail size passed to the
     * adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    
//--PHOTO_DISPLAY--CONTEXT_MENU--IMPLEMENTATION--------------------------------------------------------------------------------------------------------------------------------------------

    private final static int MENU_ID_SET_AS_WALLPAPER = 1;
    /**
     * These are used as menu group ids, while the item id carries the adapter position.
     * onContextItemSelected switches on the group.
     */
    private final static int MENU_ID_SHARE_IMAGE = 3;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This is the adapter position that onCreateContextMenu stored as the item id; NO_POSITION
        // goes to the superclass.
        final int contextID = item.getItemId();
        // No position is left to the superclass.
        if (contextID != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case MENU_ID_SET_AS_WALLPAPER: {
                    if (wallpaperEnabled) {
                        // Request code 2 is the one onRequestPermissionsResult matches to resume
                        // the wallpaper action.
                        pendingRequestCode = 2;
                        pendingPosition = contextID;
                        // Without the permission the action is deferred. The rationale dialog is
                        // shown only when the platform says a rationale is due, typically after an
                        // earlier denial; otherwise the request goes out directly.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The cancel button shares this listener, and only the
                                        // positive button sends the request.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery198202.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                                return true;
                            }
                        }
                        // The permission is already held, so the wallpaper action runs
                        // immediately.
                        setAsWallpaper(contextID);
                    }
                    return true;
                }
                // No menu item in this class uses group 2, so it is consumed without action.
                case 2:
                    return true;
                case MENU_ID_SHARE_IMAGE: {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        final String photo = photoPath(contextID);
                        if (photo != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev741887.app953636.provider.FileAssetProvider/" + photo));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else shareIntent = null;
                    } else shareIntent = null;

                    // Null when sharing is off or the photo entry is empty, and then nothing is
                    // launched.
                    if(shareIntent != null) startActivity(shareIntent);
                    return true;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2: {
                // grantResults may be empty if the request was interrupted, so its length is
                // checked before reading the first result.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	/**
	 * Create the options menu for this activity.
	 * 
	 * @param menu The options menu's parent.
	 * @return Whether the menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Call whenever a menu item is selected.
	 * 
	 * @param item The selected item.
	 * @return If the menu item was handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

//-------------ADAPTERS
	
	public static final class PhotoAdapter extends RecyclerView.Adapter {
	    /**
	     * Thumbnails come from the index-files array, while photoPath reads the full-size array; a
	     * position indexes both.
	     */
	    private int photoArrayRes = R.array.Gallery198202_photo_index_files;
	    Resources resources;
	    String[] photoFiles;

	    private ImageCache imageCache = null;
	    private int thumbnailSize;
	    private final LayoutInflater inflater;

	    private PhotoClickListener clickListener;

	    public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) {
	        inflater = LayoutInflater.from(context);
	        imageCache = ImageCache.getInstance(context);
	        resources = context.getResources();
	        photoFiles = resources.getStringArray(photoArrayRes);

	        this.thumbnailSize = thumbnailSize;
	        this.clickListener = clickListener;
	    }

	    @Override
	    public final int getItemCount() {
	        // The index array's length is the item count, and it bounds every position handed to
	        // the activity.
	        return photoFiles.length;
	    }

	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
	        return new ThumbnailHolder(view, thumbnailSize, clickListener);
	    }

	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
	        if ( viewHolder != null && viewHolder.thumbnail != null) {
	            // The url is stored as the view's tag before asking the cache. A cached drawable
	            // is shown at once and the tag cleared; otherwise the callback receives the view
	            // and the url for a later load.
	            String url = "Gallery198202" + File.separator + "gallery_0" + File.separator + photoFiles[position];

	            ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, url);

	            viewHolder.thumbnail.setTag(url);
	            BitmapDrawable cachedImage = imageCache.loadDrawable(url, imageCallback);
	            if (cachedImage != null) {
	                viewHolder.thumbnail.setImageDrawable(cachedImage);
	                viewHolder.thumbnail.setTag(null);
	            }
	        }
	    }

	    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        private PhotoClickListener clickListener;
	        ImageView thumbnail = null;
	        public ThumbnailHolder(View view, int size, PhotoClickListener clickListener) {
	            super(view);
	            this.clickListener = clickListener;
	            view.setOnClickListener(this);

	            if (wallpaperEnabled || shareEnabled) {
	                view.setOnCreateContextMenuListener(this);
	            }
	            
                thumbnail = view.findViewById(R.id.thumbnail);
                // Makes each thumbnail a square one column wide.
                if(thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
	        }

	        @Override
	        public final void onClick(View view) {
	            if (clickListener != null) {
	                int position = getAdapterPosition();
	                clickListener.onPhotoClicked(position);
	            }
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	            // This position becomes the menu item id, and it is NO_POSITION while the adapter
	            // is changing.
	            int position = getAdapterPosition();

	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            // The group id selects the action and the item id carries the position, matching
	            // how onContextItemSelected reads them.
	            if(wallpaperEnabled) menu.add(MENU_ID_SET_AS_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
	            if(shareEnabled) menu.add(MENU_ID_SHARE_IMAGE, position, 0, R.string.photo_context_menu_share);
	        }
	    }
	}

    @Override
    public final void onPhotoClicked(final int position) {
        try {
            // The pager is looked up by class name, and a missing class is ignored, so a tap then
            // does nothing.
            final Class<?> photoPagerActivity = Class.forName("com.mivorio.dev741887.app953636.Gallery198202_Content");
            final Intent photoPagerIntent = new Intent(Gallery198202.this, photoPagerActivity);
            photoPagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The pager receives the tapped position under "index_position".
            photoPagerIntent.putExtra("index_position", position);

            ActivityLauncher.launch(this, photoPagerIntent);
        } catch (final ClassNotFoundException e) {
            // No photo pager activity to handle the intent -- do nothing
        }
    }
}
