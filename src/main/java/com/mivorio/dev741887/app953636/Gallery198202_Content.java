/*
 * Shows the gallery's photos one per page in a swipeable pager, with menu actions to share the
 * current photo, set it as wallpaper and toggle captions. PhotoPagerAdapter builds each page from
 * three parallel string arrays and keeps weak references to live fragments, so the activity can
 * push its single captionsShown flag to them as pages scroll or the toggle flips. Sharing copies
 * the asset into internal storage behind a file provider. Wallpaper needs storage permission, then
 * saves a copy to public Pictures and offers it through an ATTACH_DATA chooser, falling back to
 * WallpaperManager, whose change broadcast the receiver registered in onCreate turns into a
 * success toast.
 */
package com.mivorio.dev741887.app953636;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

public class Gallery198202_Content
  extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  PhotoPagerAdapter adapter;
  PhotoViewPager pager;
  /**
   * Static, so one checker serves every instance of this activity; isParentReachable asks it with
   * this activity and the fixed key "material".
   */
  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
  int selectedIndex = -1;
  /**
   * Not reassigned anywhere in this class, so onCreate always honours the "index_position" extra
   * of the launching intent.
   */
  private boolean applyIntentIndex = true;
  /**
   * Decided once per instance from DeviceUtils; when false the wallpaper menu and context items
   * are not added and every wallpaper path returns early.
   */
  private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  private boolean wallpaperPending = false;
  /**
   * Only a starting value: onCreate overwrites it from the saved bundle (default true) or from
   * captionsEnabled.
   */
  private boolean captionsShown = this.captionsEnabled;
  /**
   * Set to 2 by setAsWallpaper and read by the rationale dialog's listener, so that request
   * arrives in onRequestPermissionsResult under the same code as the direct request.
   */
  private int permissionRequestCode;
  /**
   * Handed to every fragment getItem creates; onCreate assigns it before building the adapter so
   * no page receives null.
   */
  private GalleryDataSource dataSource = null;
  
  protected boolean isParentReachable()
  {
    return parentChecker.isReachable(this, "material");
  }
  
  /**
   * Swaps the two unpinned detail styles for their pinned counterparts; any other style from the
   * superclass is returned unchanged.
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
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery198202_activity_title);
    // A bundle without the "CaptionState" key restores captions as shown, because the default here
    // is true.
    if (savedInstanceState != null) {
      this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      this.captionsShown = this.captionsEnabled;
    }
    this.dataSource = GalleryDataSource.getInstance(this);
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy; the receiver stays live for the whole life of
    // the activity, not just while it is visible.
    registerReceiver(this.wallpaperReceiver, intentFilter);
    this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = findViewById(R.id.pager);
    // The gap is 16dp in pixels. For example, density 2.0 gives 32 px.
    this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.adapter);
    this.pager.setOnPageChangeListener(this);
    // A missing extras bundle or missing key yields -1, which leaves the pager on its first page.
    if (this.applyIntentIndex)
    {
      Bundle extras = getIntent().getExtras();
      int position;
      if (extras != null) {
        position = extras.getInt("index_position", -1);
      } else {
        position = -1;
      }
      if (position != -1) {
        this.pager.showPage(position, false);
      }
    }
    // The same banner load is repeated from onDelayedAdLoad.
    AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }
  
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Reads the same key as onCreate, before the superclass restores views, so the flag matches
    // the saved bundle on either path.
    if (savedInstanceState != null) {
      this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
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
    AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  // Copies the asset into the app's files dir so it can be shared through the file provider.
  private Intent buildShareIntent(int position)
  {
    if (this.shareEnabled)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String assetPath = getPhotoAssetPath(position);
      // The empty string is what getPhotoAssetPath returns for a position outside the array or a
      // blank entry; that case falls through to return null.
      if (assetPath != "")
      {
        // The extension keeps its dot, so "photos/sea.jpg" gives ".jpg" and a copy named like
        // "1234567.jpg", a fresh name from the current time on each share.
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File copy = new File(getFilesDir(), fileName);
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
          in = getAssets().open(assetPath);
          byte[] buffer = new byte[1024];
          out = new FileOutputStream(copy);
          // Copies in 1024-byte chunks until read reports the end of the stream with -1.
          for (;;)
          {
            int count = in.read(buffer, 0, 1024);
            if (count <= 0) {
              break;
            }
            out.write(buffer, 0, count);
          }
          out.close();
          in.close();
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", copy);
          // Lets the receiving app read the copied file.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          return intent;
        }
        catch (Exception e)
        {
          try
          {
            if (in != null) {
              in.close();
            }
            if (out != null) {
              out.close();
            }
          }
          catch (IOException ignored) {}
          return null;
        }
      }
    }
    return null;
  }
  
  /**
   * Null when sharing is off or the copy failed; both callers then start nothing.
   */
  private Intent createShareChooser(int position)
  {
    if (this.shareEnabled)
    {
      Intent shareIntent = buildShareIntent(position);
      if (shareIntent != null) {
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return null;
  }
  
  /**
   * For example position 2 with entry "c.jpg" gives "Gallery198202/gallery_0/c.jpg"; a negative
   * index, an index past the end or a blank entry gives the empty string.
   */
  private String getPhotoAssetPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery198202_photo_files);
    if ((position < 0) || (position >= photoFiles.length) || ("".equals(photoFiles[position]))) {
      return "";
    }
    return "Gallery198202/gallery_0/" + photoFiles[position];
  }
  
  /**
   * instantiateItem returns the fragment the adapter already holds for that position, or creates
   * one through getItem, and records it in the weak map either way.
   */
  private void setFragmentCaptions(int position, boolean visible, boolean animate)
  {
    if ((position >= 0) && (position < this.adapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(visible, animate);
      }
    }
  }
  
  public final void onPageScrollStateChanged(int state) {}
  
  /**
   * Applies the current caption state to page position and the page after it, without animation.
   * A position + 1 past the last page is ignored by setFragmentCaptions.
   */
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    setFragmentCaptions(position, this.captionsShown, false);
    setFragmentCaptions(position + 1, this.captionsShown, false);
  }
  
  /**
   * Applies the caption flag to the newly selected page without animation, after clearing the
   * pager's pendingState.
   */
  public final void onPageSelected(int position)
  {
    this.pager.pendingState = null;
    setFragmentCaptions(position, this.captionsShown, false);
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    // Items are removed from the inflated resource only when the matching feature is off, so both
    // appear by default.
    if (menu != null)
    {
      if (!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      // The share item is added here rather than from the menu resource.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null)
      {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    default: 
      return super.onOptionsItemSelected(item);
    case R.id.share: 
      // Shares whatever page is current when the item is tapped; a null chooser does nothing.
      Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
      if (shareChooser != null) {
        startActivity(shareChooser);
      }
      break;
    case R.id.set_as_wallpaper: 
      setAsWallpaper();
      break;
    case R.id.captions: 
      // Flips the shared state. The current page is updated with animation and other live
      // fragments without. Fragments no longer in the weak map pick up the new state from
      // getItem when they are recreated.
      this.captionsShown ^= true;
      int current = this.pager.getCurrentItem();
      setFragmentCaptions(current, this.captionsShown, true);
      // Walks every position but only finds entries for fragments created so far; the current page
      // is skipped because it was already updated with animation above.
      int i = 0;
      while (i < this.adapter.getCount())
      {
        Fragment fragment = null;
        WeakReference<Fragment> reference = this.adapter.fragments.get(i);
        if (reference != null) {
          fragment = reference.get();
        }
        PhotoViewerFragment page = (PhotoViewerFragment)fragment;
        if ((i != current) && (page != null)) {
          page.setCaptionsVisible(this.captionsShown, false);
        }
        i++;
      }
    }
    return true;
  }
  
  /**
   * Three outcomes: with permission granted the wallpaper is applied at once; when a rationale is
   * due a dialog asks first; otherwise the system request is made directly.
   */
  private void setAsWallpaper()
  {
    this.permissionRequestCode = 2;
    // The permission is needed because setWallpaperViaIntent first saves the image to public
    // Pictures.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            // Only BUTTON_POSITIVE starts the request. Any other button does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery198202_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery198202_Content.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      // Uses the literal 2, the same code the dialog path uses, so onRequestPermissionsResult
      // handles both requests alike.
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
    }
    else
    {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }
  
  /**
   * The positive and negative buttons share one listener, which tells them apart by the which
   * argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
  {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (requestCode != 2)
    {
      // Codes other than the wallpaper request go to the superclass untouched.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // Continues only when the first result is granted. A denial, or an empty result array from a
    // cancelled request, does nothing.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }
  
  /**
   * Items are told apart by group id, 1 for wallpaper and 3 for share, both with item id 0;
   * onContextItemSelected switches on the group.
   */
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  public boolean onContextItemSelected(MenuItem item)
  {
    // Context actions always act on the page currently shown, not on the view that opened the
    // menu.
    int position = this.pager.getCurrentItem();
    if (position != -1)
    {
      switch (item.getGroupId())
      {
      default: 
        return super.onContextItemSelected(item);
      case 3: 
        if (this.shareEnabled)
        {
          Intent shareChooser = createShareChooser(position);
          if (shareChooser != null) {
            startActivity(shareChooser);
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
    return super.onContextItemSelected(item);
  }
  
  private void applyWallpaper(int position)
  {
    if (this.wallpaperEnabled) {
      // The intent path runs on Gingerbread and above, or when WallpaperHelper supports the
      // chooser. Only older devices without that support write the asset straight to
      // WallpaperManager.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.supportsSetAsChooser()))
      {
        setWallpaperViaIntent(position);
      }
      else
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
          try
          {
            // Set before setStream so the wallpaper-changed broadcast finds it and shows the
            // success toast; an IOException clears it and shows the failure toast.
            this.wallpaperPending = true;
            InputStream in = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(in);
            }
            finally
            {
              in.close();
            }
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  
  /**
   * The image is first written to public Pictures, because the receiving app is handed a
   * MediaStore URI rather than an asset.
   */
  private void setWallpaperViaIntent(int position)
  {
    if (this.wallpaperEnabled)
    {
      String assetPath = getPhotoAssetPath(position);
      if (assetPath != "")
      {
        Uri fileUri = saveImageToPictures(position, this.wallpaperEnabled);
        Uri imageUri = getMediaStoreUri(this, new File(fileUri.getPath()));
        // A null URI, when the saved file does not exist and no MediaStore row matches, ends the
        // attempt without any message.
        if (imageUri != null)
        {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(imageUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Lets the chosen app open the MediaStore URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // NEW_TASK is added to the chooser intent itself, so the chosen app starts in its own
          // task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try
          {
            startActivity(chooser);
          }
          catch (ActivityNotFoundException e)
          {
            // Fallback order: WallpaperHelper's custom handler when it has one, otherwise a direct
            // write through WallpaperManager.
            if (WallpaperHelper.hasCustomHandler())
            {
              WallpaperHelper.openCustomHandler(this);
            }
            else
            {
              // No app handles ATTACH_DATA, so set the wallpaper directly.
              try
              {
                if (assetPath != "") {
                  try
                  {
                    this.wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    try
                    {
                      WallpaperManager.getInstance(this).setStream(in);
                    }
                    finally
                    {
                      in.close();
                    }
                  }
                  catch (IOException io)
                  {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException ne) {}
            }
          }
        }
      }
    }
  }
  
  /**
   * Looks the file up by its absolute path in the DATA column; a found row gives
   * EXTERNAL_CONTENT_URI plus its id, e.g. id 42 gives ".../images/media/42".
   */
  private static Uri getMediaStoreUri(Context context, File imageFile)
  {
    String imagePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { imagePath }, null);
    Uri uri;
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
      uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    else
    {
      // With no matching row, an existing file is inserted as a new row and that row's URI is
      // returned; a missing file gives null.
      if (imageFile.exists())
      {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      else
      {
        uri = null;
      }
    }
    // The cursor is closed on every path, found or not.
    if (cursor != null) {
      cursor.close();
    }
    return uri;
  }
  
  private Uri saveImageToPictures(int position, boolean addToGallery)
  {
    String assetPath = getPhotoAssetPath(position);
    File destination = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String name = assetUri.getLastPathSegment();
        // The extension runs from the last dot, so "c.png" gives ".png".
        String extension = name.substring(name.lastIndexOf("."));
        // For wallpaper the copy is always named "wallpaper" with the asset's extension, so
        // "c.png" becomes "wallpaper.png" before uniqueFilePath adds a counter.
        if (addToGallery)
        {
          if ((name != null) && (!"".equals(name)))
          {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          }
          else
          {
            name = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((name == null) || ("".equals(name)))
        {
          name = "image";
          extension = ".jpg";
        }
        File directory;
        // Uses a fixed subfolder of the public Pictures directory; FROYO and newer ask Environment
        // for that directory, older builds join the path by hand, and a missing folder is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpaper HD");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpaper HD");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String path = directory.getAbsolutePath();
        if (path != null) {
          path = uniqueFilePath(path, name, extension);
        }
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null) {
            destination = new File(fileUri.getPath());
          }
        }
        else
        {
          fileUri = null;
        }
        // Copy failures are logged and the partial copy deleted, so callers find no file to offer.
        if (destination != null) {
          try
          {
            copyStream(getResources().getAssets().openFd(assetPath), destination);
            // The media scanner broadcast adds the new file to MediaStore so getMediaStoreUri can
            // usually find it by path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            destination.delete();
          }
        }
        return fileUri;
      }
    }
    return null;
  }
  
  // Appends a counter to the name until no file with that name exists in the directory.
  private static String uniqueFilePath(String dir, String prefix, String extension)
  {
    String fileName = prefix + extension;
    File file = new File(dir, fileName);
    int i = 0;
    while (file.exists())
    {
      i++;
      fileName = prefix + i + extension;
      file = new File(dir, fileName);
    }
    return "file://" + dir + File.separator + fileName;
  }
  
  /**
   * Reads the asset through its file descriptor in 8192-byte chunks until read returns -1. Closing
   * in finally matters: closing the buffered output stream flushes the last bytes. Errors are
   * printed and rethrown, so saveImageToPictures deletes the partial file.
   */
  private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destination)
    throws IOException
  {
    BufferedInputStream in = null;
    OutputStream out = null;
    try
    {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(assetFileDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));
      for (;;)
      {
        int len = in.read(buffer);
        if (len == -1) {
          break;
        }
        out.write(buffer, 0, len);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Stores the flag under the key that onCreate and onRestoreInstanceState read back.
   */
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState", this.captionsShown);
    }
  }
  
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Maps each position to a weak reference to its fragment; destroyed or replaced entries are
     * cleared but not removed, so get() on them returns null.
     */
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
    
    public PhotoPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }
    
    public final int getCount()
    {
      // The page count equals the number of file entries; titles and captions are indexed by the
      // same position in getItem, so they must be at least as long.
      return Gallery198202_Content.this.getResources().getStringArray(R.array.Gallery198202_photo_files).length;
    }
    
    public final Fragment getItem(int position)
    {
      Resources resources = Gallery198202_Content.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Gallery198202_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery198202_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery198202_photo_captions);
        if ((files != null) && (titles != null) && (captions != null))
        {
          String assetPath = "Gallery198202/gallery_0/" + files[position];
          // The fragment receives the caption flag as it is at creation time; later changes reach
          // it only through setCaptionsVisible.
          return PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], Gallery198202_Content.this.captionsShown, Gallery198202_Content.this.dataSource);
        }
      }
      return null;
    }
    
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> reference = this.fragments.get(position);
      if (reference != null) {
        reference.clear();
      }
    }
    
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        WeakReference<Fragment> reference = this.fragments.get(position);
        if (reference != null) {
          reference.clear();
        }
        // Any older reference for this position is cleared and replaced, so the map holds only the
        // latest fragment.
        this.fragments.put(position, new WeakReference<Fragment>(fragment));
      }
      return item;
    }
  }
  
  /**
   * Runs on every wallpaper-changed broadcast while the activity exists, but shows a toast only if
   * a direct write here set wallpaperPending, and clears it so one change gives one toast.
   */
  final class WallpaperChangeReceiver
    extends BroadcastReceiver
  {
    private WallpaperChangeReceiver() {}
    
    public final void onReceive(Context context, Intent intent)
    {
      if (Gallery198202_Content.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery198202_Content.this.wallpaperPending = false;
      }
    }
  }
}
