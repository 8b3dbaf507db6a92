/*
 * Static helpers shared by the pager tests, each wrapping one Robolectric step in the way a user
 * or the system would do it. pickContextItem and grantStorage idle the main looper after acting,
 * so the next assertion sees the result. The read overloads all end in one stream reader, which is
 * how asset, provider and file bytes are compared. chosen unwraps the intent inside the chooser
 * that the share and "Set as" steps start. wallpaperCopy names where copies are expected on
 * external storage.
 */
package com.mivorio.dev741887.app953636;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests do as a person would: long-press and pick, wait for images, read streams. */
final class Screens {
    private Screens() {
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void pickContextItem(View view, String title) {
        // performLongClick returns false when no listener handled the press, so a missing context
        // menu fails here.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu is expected to be shown as an AlertDialog; idling first lets it appear.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their title text, and the first match is clicked.
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no context menu item " + title);
    }

    /** Runs the main looper until the condition holds; images arrive from background threads. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds: each advances the looper clock by 50 ms, then sleeps 10 ms of real
        // time. The sleep lets background threads deliver, since idleFor only moves the fake
        // clock. That is about 2 s of real waiting before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The user allows storage access when the app asks for it. */
    static void grantStorage(Activity activity) {
        // The grant is recorded on the shadow application, so later permission checks pass. The
        // result callback is then called directly with code 2, which must match the code the
        // activity requested.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo was copied to the Pictures subfolder under that name and offered to "Set as". */
    static void assertWallpaperCopyOffered(Activity activity, String assetPath, String copyName) throws IOException {
        // The copy on disk must equal the asset byte for byte before the attach intent is checked.
        assertArrayEquals(asset(activity, assetPath), read(wallpaperCopy(copyName)));
        Intent attach = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copy is offered to other apps as a content URI, not a file URI.
        assertEquals("content", attach.getData().getScheme());
    }

    /** A wallpaper copy in the app's Pictures subfolder. */
    static File wallpaperCopy(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpaper HD");
        return new File(dir, name);
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }

    static byte[] read(Uri uri, Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // This turns a null stream into a clear assertion failure instead of a
        // NullPointerException in read.
        assertNotNull(in);
        return read(in);
    }

    static byte[] read(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /**
     * Copies the stream to its end in 4096-byte chunks; e.g. 10000 bytes arrive as 4096, 4096 and
     * 1808, then -1 ends the loop. The finally block closes the stream even if a read throws.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The intent inside a chooser that the activity started. */
    static Intent chosen(Intent chooser) {
        assertNotNull("nothing started", chooser);
        // Gives null if the chooser carries no EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
