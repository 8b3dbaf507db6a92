package com.mivorio.dev741887.app953636;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    @Test
    public void gridShowsOneDecodedThumbnailPerPhoto() {
        Gallery198202 activity = Robolectric.buildActivity(Gallery198202.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery198202_photo_index_files);
        assertEquals(photos.length, recycler.getAdapter().getItemCount());
        System.out.println("columns " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() + " children " + recycler.getChildCount());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ImageView last = (ImageView) recycler.getChildAt(recycler.getChildCount() - 1).findViewById(R.id.thumbnail);
            if (last.getDrawable() != null) break;
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumb = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumb.getDrawable());
            System.out.println(recycler.getChildAt(i).getLeft() + "," + recycler.getChildAt(i).getTop() + " " + thumb.getWidth() + "x" + thumb.getHeight() + " " + thumb.getDrawable().getIntrinsicWidth());
        }
        System.out.println("title " + activity.getSupportActionBar().getTitle());
    }
}
