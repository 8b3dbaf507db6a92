package com.mivorio.dev741887.app953636;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev741887.app953636.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen that pages through the photos in R.array.Gallery198202_photo_files and offers
 * share, set-as-wallpaper and a caption toggle. It is its own page-change listener.
 */
public class Gallery198202_Content
  extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  Gallery198202_Content.PhotoPagerAdapter adapter;
  PhotoViewPager pager;
  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
  int selectedIndex = -1;
  private boolean applyIntentIndex = true;
  /**
   * When the device restricts wallpaper changes, the wallpaper actions are removed from both the
   * options menu and the context menu.
   */
  private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared afterwards. The receiver toasts
   * only while it is set, so wallpaper changes from elsewhere show nothing.
   */
  private boolean wallpaperPending = false;
  /**
   * One caption state is shared by every page. It is saved under "CaptionState" and handed to each
   * new fragment in getItem.
   */
  private boolean captionsShown = this.captionsEnabled;
  /**
   * Read by the rationale dialog's listener. It is set to 2 on each setAsWallpaper call, which
   * matches the only code handled in onRequestPermissionsResult.
   */
  private int permissionRequestCode;
  private GalleryDataSource dataSource = null;
  
  protected boolean isParentReachable()
  {
    return parentChecker.isReachable(this, "material");
  }
  
  /**
   * Swaps the two unpinned detail styles for their pinned counterparts. Any other style passes
   * through unchanged.
   */
  protected int getDetailOverridesResId()
  {
    int i = super.getDetailOverridesResId();
    if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      i = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (i == R.style.DetailOverrides_UnpinnedNoImage) {
      i = R.style.DetailOverrides_PinnedNoImage;
    }
    return i;
  }
  
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }
  
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  protected boolean isDetailActivity()
  {
    return true;
  }
  
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery198202_activity_title);
  }
  
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setToolbarTitle(R.string.Gallery198202_activity_title);
    // A restored bundle without the key defaults to captions shown.
    if (paramBundle != null) {
      this.captionsShown = paramBundle.getBoolean("CaptionState", true);
    } else {
      this.captionsShown = this.captionsEnabled;
    }
    this.dataSource = GalleryDataSource.getInstance(this);
    // Unregistered in onDestroy. The register and unregister calls must stay paired, or the
    // activity leaks the receiver or fails on unregister.
    IntentFilter localIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    registerReceiver(this.wallpaperReceiver, localIntentFilter);
    this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = ((PhotoViewPager)findViewById(R.id.pager));
    // Unit 1 is COMPLEX_UNIT_DIP, so the gap is 16dp in pixels. For example, density 2.0 gives 32
    // px.
    this.pager.setPageMargin((int)TypedValue.applyDimension(1, 16.0F, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.adapter);
    this.pager.setOnPageChangeListener(this);
    // The "index_position" extra opens that page without animation. A missing extra, no extras at
    // all, or -1 leaves the pager on its default page.
    if (this.applyIntentIndex)
    {
      Bundle localBundle = getIntent().getExtras();
      int i;
      if (localBundle != null) {
        i = localBundle.getInt("index_position", -1);
      } else {
        i = -1;
      }
      if (i != -1) {
        this.pager.showPage(i, false);
      }
    }
    AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }
  
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    if (paramBundle != null) {
      this.captionsShown = paramBundle.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(paramBundle);
  }
  
  public void onStart()
  {
    super.onStart();
  }
  
  public void onStop()
  {
    super.onStop();
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  public void onPause()
  {
    super.onPause();
  }
  
  public void onResume()
  {
    super.onResume();
  }
  
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  // Copies the asset into the app's files dir so it can be shared through the file provider.
  private Intent buildShareIntent(int paramInt)
  {
    if (this.shareEnabled)
    {
      Intent localIntent = new Intent("android.intent.action.SEND");
      localIntent.setType("image/*");
      String str1 = getPhotoAssetPath(paramInt);
      if (str1 != "")
      {
        // The copy keeps the asset's extension, dot included, and is named by the current time in
        // ms. For example, time 1234 and "rose.png" give "1234.png".
        String str2 = str1.substring(str1.lastIndexOf("."));
        String str3 = System.currentTimeMillis() + str2;
        File localFile = new File(getFilesDir(), str3);
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try
        {
          localInputStream = getAssets().open(str1);
          byte[] arrayOfByte = new byte[1024];
          localFileOutputStream = new FileOutputStream(localFile);
          // Copies in 1 KB chunks until read returns 0 or -1.
          for (;;)
          {
            int i = localInputStream.read(arrayOfByte, 0, 1024);
            if (i <= 0) {
              break;
            }
            localFileOutputStream.write(arrayOfByte, 0, i);
          }
          localFileOutputStream.close();
          localInputStream.close();
          // The URI authority is the package name plus ".provider".
          Uri localUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", localFile);
          // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read the copied
          // file.
          localIntent.addFlags(1);
          localIntent.putExtra("android.intent.extra.STREAM", localUri);
          return localIntent;
        }
        catch (Exception localException)
        {
          try
          {
            if (localInputStream != null) {
              localInputStream.close();
            }
            if (localFileOutputStream != null) {
              localFileOutputStream.close();
            }
          }
          catch (IOException localIOException) {}
          return null;
        }
      }
    }
    return null;
  }
  
  /**
   * Returns null when sharing is off or the share intent could not be built, so callers must check
   * the result.
   */
  private Intent createShareChooser(int paramInt)
  {
    if (this.shareEnabled)
    {
      Intent localIntent = buildShareIntent(paramInt);
      if (localIntent != null) {
        return Intent.createChooser(localIntent, getString(R.string.share_using));
      }
    }
    return null;
  }
  
  /**
   * Maps a pager index to its path under "Gallery198202/gallery_0/". An index outside the array,
   * or a blank entry, gives an empty string, and callers test for it before use.
   */
  private String getPhotoAssetPath(int paramInt)
  {
    String[] arrayOfString = getResources().getStringArray(R.array.Gallery198202_photo_files);
    if ((paramInt < 0) || (paramInt >= arrayOfString.length) || ("".equals(arrayOfString[paramInt]))) {
      return "";
    }
    return "Gallery198202/gallery_0/" + arrayOfString[paramInt];
  }
  
  /**
   * Positions outside the adapter's range are ignored. instantiateItem returns the page's existing
   * fragment or creates one.
   */
  private void setFragmentCaptions(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramInt >= 0) && (paramInt < this.adapter.getCount()))
    {
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, paramInt);
      if (localPhotoViewerFragment != null) {
        localPhotoViewerFragment.setCaptionsVisible(paramBoolean1, paramBoolean2);
      }
    }
  }
  
  public final void onPageScrollStateChanged(int paramInt) {}
  
  /**
   * Applies the current caption state to page paramInt and the page after it, with the second flag
   * false. A paramInt + 1 past the last page is ignored by setFragmentCaptions.
   */
  public final void onPageScrolled(int paramInt, float paramFloat, int paramPixels)
  {
    setFragmentCaptions(paramInt, this.captionsShown, false);
    setFragmentCaptions(paramInt + 1, this.captionsShown, false);
  }
  
  public final void onPageSelected(int paramInt)
  {
    this.pager.pendingState = null;
    setFragmentCaptions(paramInt, this.captionsShown, false);
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, paramMenu);
    // Removes the menu-resource items for features that are switched off.
    if (paramMenu != null)
    {
      if (!this.captionsEnabled) {
        paramMenu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        paramMenu.removeItem(R.id.set_as_wallpaper);
      }
    }
    Object localObject;
    if (this.shareEnabled)
    {
      // The share item is added here rather than from the menu resource. showAsAction 2 is
      // SHOW_AS_ACTION_ALWAYS.
      localObject = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (localObject != null)
      {
        ((MenuItem)localObject).setShowAsAction(2);
        if (localObject != null)
        {
          ((MenuItem)localObject).setShowAsAction(2);
          ((MenuItem)localObject).setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    default: 
      return super.onOptionsItemSelected(paramMenuItem);
    case R.id.share: 
      Intent localIntent = createShareChooser(this.pager.getCurrentItem());
      if (localIntent != null) {
        startActivity(localIntent);
      }
      break;
    case R.id.set_as_wallpaper: 
      setAsWallpaper();
      break;
    case R.id.captions: 
      // Flips the shared state. The current page is updated with the second flag true and other
      // live fragments with false. Fragments no longer in the weak map pick up the new state from
      // getItem when they are recreated.
      this.captionsShown ^= true;
      int j = this.pager.getCurrentItem();
      setFragmentCaptions(j, this.captionsShown, true);
      int i = 0;
      while (i < this.adapter.getCount())
      {
        Fragment localFragment = null;
        WeakReference<Fragment> localWeakReference = this.adapter.fragments.get(Integer.valueOf(i));
        if (localWeakReference != null) {
          localFragment = localWeakReference.get();
        }
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localFragment;
        if ((i != j) && (localPhotoViewerFragment != null)) {
          localPhotoViewerFragment.setCaptionsVisible(this.captionsShown, false);
        }
        i++;
      }
    }
    return true;
  }
  
  private void setAsWallpaper()
  {
    this.permissionRequestCode = 2;
    // 0 is PERMISSION_GRANTED. The permission is needed because setWallpaperViaIntent first saves
    // the image to public Pictures.
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
          {
            // Only -1 (BUTTON_POSITIVE) starts the request. Any other button does nothing.
            if (paramAnonymousInt == -1) {
              ActivityCompat.requestPermissions(Gallery198202_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery198202_Content.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
    }
    else
    {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }
  
  private void showPermissionRationale(String paramString, DialogInterface.OnClickListener paramOnClickListener)
  {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(paramString).setPositiveButton(android.R.string.ok, paramOnClickListener).setNegativeButton(android.R.string.cancel, paramOnClickListener).create().show();
  }
  
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // Only request code 2 is handled here; every other code goes to the base class.
    if (paramInt != 2)
    {
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      return;
    }
    // Continues only when the first result is granted (0). A denial, or an empty result array from
    // a cancelled request, does nothing.
    if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0)) {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }
  
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      // Context items are told apart by group id alone: 1 is wallpaper and 3 is share. Every item
      // id is 0.
      paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int i = this.pager.getCurrentItem();
    if (i != -1)
    {
      // Group 2 is consumed with no action. A current item of -1 falls through to the base class.
      switch (paramMenuItem.getGroupId())
      {
      default: 
        return super.onContextItemSelected(paramMenuItem);
      case 3: 
        if (this.shareEnabled)
        {
          Intent localIntent = createShareChooser(i);
          if (localIntent != null) {
            startActivity(localIntent);
          }
        }
        break;
      case 1: 
        if (this.wallpaperEnabled) {
          setAsWallpaper();
        }
        break;
      case 2: 
        break;
      }
      return true;
    }
    return super.onContextItemSelected(paramMenuItem);
  }
  
  private void applyWallpaper(int paramInt)
  {
    if (this.wallpaperEnabled) {
      // The intent path runs on API 9 and above, or when WallpaperHelper supports the chooser.
      // Only older devices without that support write the asset straight to WallpaperManager.
      if ((Build.VERSION.SDK_INT >= 9) || (WallpaperHelper.supportsSetAsChooser()))
      {
        setWallpaperViaIntent(paramInt);
      }
      else
      {
        String str = getPhotoAssetPath(paramInt);
        if (str != "") {
          try
          {
            // Set before setStream so the resulting WALLPAPER_CHANGED broadcast shows the success
            // toast. It is reset on failure so a later change shows nothing.
            this.wallpaperPending = true;
            InputStream localInputStream = getResources().getAssets().open(str);
            try
            {
              WallpaperManager.getInstance(this).setStream(localInputStream);
            }
            finally
            {
              localInputStream.close();
            }
            getActivityTitleForAnalytics();
          }
          catch (IOException localIOException)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
          }
        }
      }
    }
  }
  
  private void setWallpaperViaIntent(int paramInt)
  {
    if (this.wallpaperEnabled)
    {
      String str = getPhotoAssetPath(paramInt);
      if (str != "")
      {
        // Saves a copy named "wallpaper", then finds or registers it in MediaStore so the chosen
        // app receives a content URI rather than a file path.
        Uri localUri = saveImageToPictures(paramInt, this.wallpaperEnabled);
        localUri = getMediaStoreUri(this, new File(localUri.getPath()));
        if (localUri != null)
        {
          Intent localIntent = new Intent("android.intent.action.ATTACH_DATA");
          localIntent.setDataAndType(localUri, "image/*");
          localIntent.putExtra("mimeType", "image/*");
          // 3 grants read and write URI permission. 268435456 is FLAG_ACTIVITY_NEW_TASK.
          localIntent.addFlags(3);
          Intent localChooserIntent = Intent.createChooser(localIntent, getString(R.string.set_as_chooser_title));
          localChooserIntent.addFlags(268435456);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(localChooserIntent);
          }
          catch (ActivityNotFoundException localActivityNotFoundException)
          {
            if (WallpaperHelper.hasCustomHandler())
            {
              WallpaperHelper.openCustomHandler(this);
            }
            else
            {
              // No app handles ATTACH_DATA, so set the wallpaper directly.
              try
              {
                if (str != "") {
                  try
                  {
                    this.wallpaperPending = true;
                    InputStream localInputStream = getResources().getAssets().open(str);
                    try
                    {
                      WallpaperManager.getInstance(this).setStream(localInputStream);
                    }
                    finally
                    {
                      localInputStream.close();
                    }
                    getActivityTitleForAnalytics();
                  }
                  catch (IOException localIOException)
                  {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                  }
                }
              }
              catch (NullPointerException localNullPointerException) {}
            }
          }
        }
      }
    }
  }
  
  /**
   * Returns the content URI of the MediaStore image whose _data equals the file's absolute path.
   * If there is no such row and the file exists, it inserts one. It returns null when the file
   * does not exist.
   */
  private static Uri getMediaStoreUri(Context paramContext, File paramFile)
  {
    String str = paramFile.getAbsolutePath();
    Cursor localCursor = paramContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { str }, null);
    Uri localUri;
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
      localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
    }
    else
    {
      if (paramFile.exists())
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("_data", str);
        localUri = paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
      }
      else
      {
        localUri = null;
      }
    }
    if (localCursor != null) {
      localCursor.close();
    }
    return localUri;
  }
  
  private Uri saveImageToPictures(int paramInt, boolean paramBoolean)
  {
    String str1 = getPhotoAssetPath(paramInt);
    File localFile = null;
    if (str1 != "")
    {
      Uri localUri = Uri.parse(str1);
      if (localUri != null)
      {
        String str2 = localUri.getLastPathSegment();
        String str3 = str2.substring(str2.lastIndexOf("."));
        if (paramBoolean)
        {
          if ((str2 != null) && (!"".equals(str2)))
          {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
          else
          {
            str2 = "wallpaper";
            str3 = ".jpg";
          }
        }
        else if ((str2 == null) || ("".equals(str2)))
        {
          str2 = "image";
          str3 = ".jpg";
        }
        File localDirectory;
        if (Build.VERSION.SDK_INT >= 8) {
          localDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpaper HD");
        } else {
          localDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpaper HD");
        }
        if (!localDirectory.exists()) {
          localDirectory.mkdirs();
        }
        String str4 = localDirectory.getAbsolutePath();
        if (str4 != null) {
          str4 = uniqueFilePath(str4, str2, str3);
        }
        Uri localFileUri;
        if (str4 != null)
        {
          localFileUri = Uri.parse(str4);
          if (localFileUri != null) {
            localFile = new File(localFileUri.getPath());
          }
        }
        else
        {
          localFileUri = null;
        }
        // Copy failures are logged and the partial copy deleted, so callers find no file to offer.
        if (localFile != null) {
          try
          {
            copyStream(getResources().getAssets().openFd(str1), localFile);
            // Asks the media scanner to index the new file so it appears in galleries and
            // MediaStore.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localFileUri));
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            localFile.delete();
          }
        }
        return localFileUri;
      }
    }
    return null;
  }
  
  // Appends a counter to the name until no file with that name exists in the directory.
  private static String uniqueFilePath(String paramString1, String paramString2, String paramString3)
  {
    String str = paramString2 + paramString3;
    File localFile = new File(paramString1, str);
    int i = 0;
    while (localFile.exists())
    {
      i++;
      str = paramString2 + i + paramString3;
      localFile = new File(paramString1, str);
    }
    return "file://" + paramString1 + File.separator + str;
  }
  
  /**
   * Copies in 8 KB buffered chunks until end of stream. Errors are logged and rethrown, and both
   * streams are closed in finally whether or not the copy succeeds.
   */
  private static void copyStream(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    BufferedInputStream localBufferedInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      byte[] arrayOfByte = new byte[8192];
      localBufferedInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      for (;;)
      {
        int i = localBufferedInputStream.read(arrayOfByte);
        if (i == -1) {
          break;
        }
        localOutputStream.write(arrayOfByte, 0, i);
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
      throw localIOException1;
    }
    finally
    {
      try
      {
        if (localBufferedInputStream != null) {
          localBufferedInputStream.close();
        }
        if (localOutputStream != null) {
          localOutputStream.close();
        }
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
        throw localIOException2;
      }
    }
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Stored after the base class saves its state. It is read back in both onCreate and
    // onRestoreInstanceState.
    if (paramBundle != null) {
      paramBundle.putBoolean("CaptionState", this.captionsShown);
    }
  }
  
  /**
   * Holds weak references to live page fragments, keyed by position, so the caption toggle can
   * reach them without keeping destroyed pages alive.
   */
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
    
    public PhotoPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }
    
    /**
     * The count comes from the file array. The title and caption arrays are indexed by the same
     * position, so each must be at least this long.
     */
    public final int getCount()
    {
      return Gallery198202_Content.this.getResources().getStringArray(R.array.Gallery198202_photo_files).length;
    }
    
    public final Fragment getItem(int paramInt)
    {
      Resources localResources = Gallery198202_Content.this.getResources();
      if (localResources != null)
      {
        String[] arrayOfString1 = localResources.getStringArray(R.array.Gallery198202_photo_files);
        String[] arrayOfString2 = localResources.getStringArray(R.array.Gallery198202_photo_titles);
        String[] arrayOfString3 = localResources.getStringArray(R.array.Gallery198202_photo_captions);
        if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null))
        {
          String str = "Gallery198202/gallery_0/" + arrayOfString1[paramInt];
          return PhotoViewerFragment.newInstance(str, arrayOfString2[paramInt], arrayOfString3[paramInt], Gallery198202_Content.this.captionsShown, Gallery198202_Content.this.dataSource);
        }
      }
      return null;
    }
    
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
      super.destroyItem(paramViewGroup, paramInt, paramObject);
      // Clears the reference but leaves the map key, so lookups for destroyed pages yield null.
      WeakReference<Fragment> localWeakReference = this.fragments.get(Integer.valueOf(paramInt));
      if (localWeakReference != null) {
        localWeakReference.clear();
      }
    }
    
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
      Object localObject = super.instantiateItem(paramViewGroup, paramInt);
      if (localObject != null)
      {
        // Every page is assumed to be a PhotoViewerFragment. An older reference for the same
        // position is cleared before it is replaced.
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localObject;
        WeakReference<Fragment> localWeakReference = this.fragments.get(Integer.valueOf(paramInt));
        if (localWeakReference != null) {
          localWeakReference.clear();
        }
        this.fragments.put(Integer.valueOf(paramInt), new WeakReference<Fragment>(localPhotoViewerFragment));
      }
      return localObject;
    }
  }
  
  final class WallpaperChangeReceiver
    extends BroadcastReceiver
  {
    private WallpaperChangeReceiver() {}
    
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      if (Gallery198202_Content.this.wallpaperPending)
      {
        Toast.makeText(paramContext, R.string.wallpaper_set_successfully, 1).show();
        Gallery198202_Content.this.wallpaperPending = false;
      }
    }
  }
}
