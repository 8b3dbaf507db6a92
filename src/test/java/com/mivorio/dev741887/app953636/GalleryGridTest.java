/*
 * Robolectric tests of the grid screen Gallery198202 on the default 320x470 screen at density 1.
 * They cover the cell count, the column count and spacing, and thumbnails decoded through
 * ImageCache. They also cover opening the pager, sharing through FileAssetProvider, a blanked
 * resource entry and a missing shared asset. The last group is the set-as-wallpaper flow with its
 * permission request, copy, direct set and system picker. Each test starts from a fresh grid built
 * in startGrid.
 */
package com.mivorio.dev741887.app953636;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    /**
     * The asset behind position 1 in the grid, used where cell(1) is shared or set as the
     * wallpaper.
     */
    private static final String PHOTO_1 = "Gallery198202/gallery_0/green_square.jpg";

    private Gallery198202 activity;
    private RecyclerView recycler;

    @Before
    public void startGrid() {
        // setup runs create, start and resume, so the grid is laid out before a test touches it.
        activity = Robolectric.buildActivity(Gallery198202.class).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private View cell(int position) {
        // Returns null when that position has no laid-out view.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void gridShowsOneDecodedThumbnailPerPhotoInColumnsFromTheScreen() throws Exception {
        int photos = activity.getResources().getStringArray(R.array.Gallery198202_photo_index_files).length;
        // Every photo has a cell laid out at once, so the whole list fits the screen.
        assertEquals(photos, recycler.getChildCount());
        // The default screen is 320x470 px: a third of the shorter side is 106, 320 / 106 rounds up to 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        ImageView first = (ImageView) cell(0).findViewById(R.id.thumbnail);
        assertEquals(80, first.getLayoutParams().width);
        // 4dp of spacing at density 1 between neighbouring cells, and between rows.
        assertEquals(4, cell(1).getLeft() - cell(0).getRight());
        // Position 4 opens the second row, which gets the full 4 px on top while the first row
        // gets none.
        assertEquals(4, cell(4).getTop() - cell(0).getBottom());
        // Decodes run on ImageCache's worker thread and reach the views through a main-thread
        // post, so the test waits until every cell has its drawable.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    if (((ImageView) cell(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Once cached, a new grid shows the thumbnails at once.
        Gallery198202 again = Robolectric.buildActivity(Gallery198202.class).setup().get();
        RecyclerView grid = (RecyclerView) again.findViewById(R.id.recycler);
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
        // The grid's ad container is present in its layout.
        assertNotNull(activity.findViewById(R.id.contentAdLayout));
    }

    @Test
    public void tappingAThumbnailOpensThePagerOnThatPage() {
        cell(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery198202_Content.class.getName(), started.getComponent().getClassName());
        // The pager receives the tapped position under index_position, and CLEAR_TOP drops any
        // screens above an existing pager.
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        Screens.pickContextItem(cell(1), "Share");
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share uri is the provider authority followed by the asset path, so the provider can
        // open the asset by its path.
        assertEquals("content://com.mivorio.dev741887.app953636.provider.FileAssetProvider/" + PHOTO_1, stream.toString());
        byte[] bytes = Screens.asset(activity, PHOTO_1);
        // The bytes read through the uri equal the asset's own bytes.
        assertArrayEquals(bytes, Screens.read(stream, activity));

        // The query also reports the display name, byte size and MIME type that receiving apps
        // read, and getType agrees with it.
        Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("green_square.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    /** The grid with the photo file at position 1 left blank in its resources. */
    public static class BlankPhotoGrid extends Gallery198202 {
        /**
         * Built once, on the first getResources call, and then reused.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (resources == null) {
                // Wraps the base assets, metrics and configuration, so only getStringArray
                // differs.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] array = base.getStringArray(id);
                        if (id == R.array.Gallery198202_photo_files) {
                            // new String gives a distinct instance, so a check by == against the
                            // literal would not see it as blank; only equals or isEmpty would.
                            array[1] = new String("");
                        }
                        return array;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aBlankPhotoEntryIsNeitherSharedNorSetAsWallpaper() {
        // Built from the subclass, so the grid reads the blanked array.
        Gallery198202 blank = Robolectric.buildActivity(BlankPhotoGrid.class).setup().get();
        View cell = ((RecyclerView) blank.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(1);
        Screens.pickContextItem(cell, "Share");
        // Storage is granted first, so the wallpaper item is not held back by a permission
        // request.
        shadowOf(blank.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.pickContextItem(cell, "Set as wallpaper");
        // Neither Share nor Set as wallpaper starts anything for the blank entry.
        assertNull(shadowOf(blank).getNextStartedActivity());
    }

    @Test
    public void unknownSharedPathFailsWithTheUnableToOpenMessage() throws Exception {
        // A path under the provider authority for which there is no asset.
        Uri missing = Uri.parse("content://com.mivorio.dev741887.app953636.provider.FileAssetProvider/Gallery198202/gallery_0/none.jpg");
        try {
            activity.getContentResolver().openInputStream(missing);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The FileNotFoundException carries the unable_to_open_file string formatted with the
            // uri.
            assertEquals(activity.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // Its size is unknown, so the query leaves the size column out.
        Cursor cursor = activity.getContentResolver().query(missing, null, null, null, null);
        // The size column is absent (-1), while the row still gives the display name, which is the
        // last path segment.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertTrue(cursor.moveToFirst());
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesAndOffersTheCopy() throws Exception {
        Screens.pickContextItem(cell(1), "Set as wallpaper");
        // The first pick asks for WRITE_EXTERNAL_STORAGE before any copying.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Screens.grantStorage(activity);

        // The photo is copied as wallpaper.jpg and that copy is offered to a wallpaper app.
        Screens.assertWallpaperCopyOffered(activity, PHOTO_1, "wallpaper.jpg");
        boolean scanned = false;
        for (Intent broadcast : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction());
        }
        // The copy was announced to the media scanner.
        assertTrue(scanned);

        // Nothing takes ATTACH_DATA and there is no wallpaper picker: the photo is set directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.pickContextItem(cell(1), "Set as wallpaper");
        // A second copy is named wallpaper1.jpg, so the first copy is not overwritten.
        assertArrayEquals(Screens.asset(activity, PHOTO_1), Screens.read(Screens.wallpaperCopy("wallpaper1.jpg")));
        // The bitmap went straight to WallpaperManager as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast follows the WALLPAPER_CHANGED broadcast, which idling the main looper
        // delivers.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // With the system wallpaper picker there, it opens instead.
        ComponentName picker = new ComponentName("com.android.wallpaperpicker", "com.android.wallpaperpicker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // resolveActivity matches implicit intents only against filters with CATEGORY_DEFAULT, so
        // the picker's filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // Drains the intent started earlier, so the next read returns the picker's.
        shadowOf(activity).getNextStartedActivity();
        Screens.pickContextItem(cell(1), "Set as wallpaper");
        // With a picker that resolves, the picker is started instead of a direct set.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogAsksForStorageOnItsPositiveButton() {
        // With a rationale due, the dialog comes first and no request is made yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.pickContextItem(cell(0), "Set as wallpaper");
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button makes the request, and idling the looper lets it run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // That request uses code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
