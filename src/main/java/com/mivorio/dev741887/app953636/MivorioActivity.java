/*
 * Base screen whose abstract hooks drive onCreate: a detail style is applied to the theme, the
 * content view is set, and the toolbar is installed with Up shown when a parent is reachable.
 * onDelayedAdLoad is posted to run after creation. onResume logs the screen view under TAG. The Up
 * item starts the first parent class with CLEAR_TOP and finishes this screen.
 */
package com.mivorio.dev741887.app953636;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens: content view, toolbar as action bar, Up to the parent screen, detail
 * style overrides, the screen report and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Package-private so that tests can read the log entries by this tag.
     */
    static final String TAG = "MivorioActivity";

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Forced over the theme before super.onCreate, so the window and the views built
            // afterwards use the detail attributes.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // Runs after setContentView because the layout must already hold a view with the id
            // toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
        // Posting defers the call until onCreate and the current message finish. A screen that has
        // been finished meanwhile skips it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No analytics service here: the screen view goes to the log.
        Log.i(TAG, "Screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    /**
     * Called once, after the screen is up, so that ads load after the content.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Only the first name is used here, whereas ParentChecker tries them all.
                Intent parentIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // CLEAR_TOP removes the screens above an existing parent on the stack, and finish
                // removes this one as well.
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(parentIntent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // A name that does not load falls through to the default handling.
                Log.w(TAG, "Parent screen not found", e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen has a parent to go Up to: a class named in its
     * getParentClassNamesArray() that loads and is not the screen itself.
     */
    public static class ParentChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            String[] names = activity.getParentClassNamesArray();
            if (names != null) {
                for (String name : names) {
                    try {
                        // A name counts only if its class loads and is not this screen's own
                        // class; a null array gives false.
                        if (Class.forName(name) != activity.getClass()) {
                            return true;
                        }
                    } catch (ClassNotFoundException e) {
                        // not in this build; try the next name
                    }
                }
            }
            return false;
        }
    }
}
