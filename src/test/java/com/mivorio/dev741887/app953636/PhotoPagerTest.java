/*
 * Robolectric tests that drive the photo pager, Gallery198202_Content, the way a user reaches it
 * from the grid activity Gallery198202. openFromGrid taps a grid thumbnail and builds the pager
 * from the intent that tap started, so the pager gets the grid's real extras. page() reaches a
 * page's view through the fragment that the pager's adapter holds. After each tap or page change
 * the tests idle the main looper, because Robolectric queues UI work there and runs it only when
 * idled. Share and wallpaper checks go through the Screens helpers, which read bytes back and
 * unwrap choosers.
 */
package com.mivorio.dev741887.app953636;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /**
     * The asset shown at position 3; the share and wallpaper tests compare its bytes with what the
     * app sends or copies.
     */
    private static final String PHOTO_3 = "Gallery198202/gallery_0/orange_diamond.jpg";

    /** Opens the pager as the grid does: tapping thumbnail N. */
    private static ActivityController<Gallery198202_Content> openFromGrid(int position) {
        // setup() runs create, start and resume, so the RecyclerView has laid out its children;
        // findViewByPosition returns null for a position that is not laid out, so callers pass
        // positions that are on screen.
        Gallery198202 grid = Robolectric.buildActivity(Gallery198202.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        recycler.getLayoutManager().findViewByPosition(position).performClick();
        // Takes the intent that the thumbnail click started, so the test opens the pager with the
        // same extras the grid sends.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery198202_Content.class, intent).setup();
    }

    private static View page(Gallery198202_Content activity, int position) {
        // Fragment views exist only for pages the pager has created, so the tests only ask for the
        // current page and its neighbours, e.g. pages 0 to 2 around page 1.
        Fragment fragment = activity.adapter.fragments.get(position).get();
        return fragment.getView();
    }

    @Test
    public void pagerOpensOnTheTappedPhotoWithItsTitleAndCaptionAndSwipes() throws Exception {
        final Gallery198202_Content activity = openFromGrid(3).get();
        assertEquals(3, activity.pager.getCurrentItem());
        // The test expects no pendingState left once the pager has opened on the tapped item.
        assertNull(activity.pager.pendingState);
        View page = page(activity, 3);
        assertEquals("Orange diamond", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("An orange diamond on white.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide decodes the photo off the main thread, so the test polls until the ImageView has a
        // drawable rather than idling once.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        // GlideConfiguration, named in the manifest, asks for ARGB_8888 over Glide's RGB_565.
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable().getCurrent()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        activity.pager.setCurrentItem(4);
        // Idling lets the pager create and bind page 4 before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purple bar", ((TextView) page(activity, 4).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery198202_Content> controller = openFromGrid(1);
        Gallery198202_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        // A full second of looper time lets posted and delayed work from the toggle run before any
        // page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pages 0 and 2 are checked as well as page 1, so every live page must follow the toggle,
        // not only the one on screen.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(activity, position).findViewById(R.id.caption_layout).getVisibility());
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.VISIBLE, page(activity, position).findViewById(R.id.caption_layout).getVisibility());
        }

        // A third toggle hides the captions again, so the saved state should carry "hidden" across
        // recreation.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle saved = new Bundle();
        // The state is saved before pause, stop and destroy, as the system does, so the bundle
        // holds whatever the activity wrote for the caption setting.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // Reusing the old intent reopens the pager at page 1; setup(saved) hands the bundle to the
        // new activity.
        Gallery198202_Content recreated = Robolectric.buildActivity(Gallery198202_Content.class, activity.getIntent())
                .setup(saved).get();
        assertEquals(View.GONE, page(recreated, 1).findViewById(R.id.caption_layout).getVisibility());
    }

    @Test
    public void shareFromToolbarAndContextMenuSendsTheCurrentPhoto() throws Exception {
        Gallery198202_Content activity = openFromGrid(3).get();
        byte[] bytes = Screens.asset(activity, PHOTO_3);

        shadowOf(activity).clickMenuItem(R.id.share);
        // The app starts a chooser; chosen unwraps the send intent inside it.
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared as a URI from the app's own provider, whose authority is the package
        // name plus ".provider", rather than as a file path.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // Without the read grant, the app the user picks could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(bytes, Screens.read(stream, activity));

        // The long-press context menu must share the same photo bytes as the toolbar item.
        Screens.pickContextItem(page(activity, 3).findViewById(R.id.photo), "Share");
        send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(bytes, Screens.read((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), activity));
    }

    @Test
    public void setAsWallpaperFromMenuAndContextMenuCopiesTheCurrentPhoto() throws Exception {
        Gallery198202_Content activity = openFromGrid(3).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The first tap asks for storage permission with request code 2 instead of copying;
        // grantStorage answers with that same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        Screens.grantStorage(activity);

        // Only after the grant is the photo copied, as wallpaper.jpg, and offered through the
        // chooser.
        Screens.assertWallpaperCopyOffered(activity, PHOTO_3, "wallpaper.jpg");

        // Permission is already granted here, so there is no second request; the second copy is
        // expected as wallpaper1.jpg, beside the first.
        Screens.pickContextItem(page(activity, 3).findViewById(R.id.photo), "Set as wallpaper");
        Screens.assertWallpaperCopyOffered(activity, PHOTO_3, "wallpaper1.jpg");
    }

    @Test
    public void noWallpaperItemWhereTheDeviceForbidsIt() {
        // The rule is set before the pager opens, so its menus are built with wallpaper setting
        // forbidden.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery198202_Content activity = openFromGrid(0).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));

        assertTrue(page(activity, 0).findViewById(R.id.photo).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu appears as an AlertDialog list; with wallpaper forbidden, Share must be
        // its only entry.
        Adapter items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, items.getCount());
        assertEquals("Share", items.getItem(0).toString());
    }
}
