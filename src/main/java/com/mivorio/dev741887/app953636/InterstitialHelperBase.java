/*
 * Abstract base for interstitial ads that ties a caller's action to showing an ad, leaving loading
 * and display to subclasses. showAdThen stores one pending action, and getState's ActionTiming
 * decides whether it runs before the ad, right after a failed or finished show, or later from
 * onAdClosed or onAdFailed. runPendingAction clears the action after running it, so a stored
 * action runs at most once. Static audio fields are updated by AudioServiceReceiver from playback
 * broadcasts.
 */
package com.mivorio.dev741887.app953636;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{
  public String getAdUnitId()
  {
    return "developer_forgot_about_this_one";
  }
  
  protected abstract void loadAd();
  
  protected abstract boolean tryShowAd();
  
  protected abstract boolean isLoaded();
  
  protected abstract boolean isAdAvailable();
  
  protected abstract int getState();
  
  protected abstract boolean showAd(Activity activity);
  
  protected void onReset() {}
  
  protected void onActivityCreated(Activity activity) {}
  
  protected void onActivityDestroyed(Activity activity) {}
  
  boolean ready = true;
  private Runnable pendingAction;
  
  // Runs the action before or after the ad, depending on the state reported by the subclass.
  public final boolean showAdThen(Runnable action)
  {
    this.pendingAction = action;
    if (getState() == ActionTiming.BEFORE_AD)
    {
      runPendingAction();
      AdBannerHelper.refresh();
    }
    boolean shown = tryShowAd();
    if ((!shown) || (getState() == ActionTiming.AFTER_SHOW))
    {
      runPendingAction();
      AdBannerHelper.refresh();
    }
    return shown;
  }
  
  private void runPendingAction()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }
  
  protected final void onAdClosed()
  {
    if ((getState() == ActionTiming.ON_CLOSE) || (getState() == ActionTiming.ON_CLOSE_OR_FAIL)) {
      runPendingAction();
    }
    AdBannerHelper.refresh();
  }
  
  protected final void onAdFailed()
  {
    if (getState() == ActionTiming.ON_CLOSE_OR_FAIL) {
      runPendingAction();
    }
    AdBannerHelper.refresh();
  }
  
  static Context appContext;
  static AudioItem currentAudio;
  static boolean audioPending;
  static LocalBroadcastManager localBroadcastManager;
  static AudioServiceReceiver audioReceiver;
  
  public static class AudioServiceReceiver
    extends BroadcastReceiver
  {
    public void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        String state = intent.getStringExtra("");
        // Enum.valueOf throws for an unknown or missing state name.
        switch (AudioStatus.PlaybackState.valueOf(state))
        {
        default: 
          break;
        // Saves the extra only while audioPending is set, then clears the flag; control then falls
        // through to break.
        case Paused: 
          if (InterstitialHelperBase.audioPending)
          {
            InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
            InterstitialHelperBase.audioPending = false;
          }
        case Playing: 
        case Preparing: 
        case Stopped: 
          break;
        }
      }
    }
  }
}
