/*
 * Int constants that InterstitialHelperBase.getState() returns to pick when showAdThen runs its
 * action. AppShellTest expects the action to run exactly once under each of them.
 */
package com.mivorio.dev741887.app953636;

/**
 * When InterstitialHelperBase.showAdThen runs its action, as the helper's getState() says.
 */
public final class ActionTiming {
    /** Before the ad is shown. */
    public static final int BEFORE_AD = 0;
    /** As soon as the ad is shown. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is closed. */
    public static final int ON_CLOSE = 2;
    /** When the ad is closed, or fails. */
    public static final int ON_CLOSE_OR_FAIL = 3;

    private ActionTiming() {
    }
}
