/*
 * Banner positions on a screen; CONTENT is the only one.
 */
package com.mivorio.dev741887.app953636.ads;

/**
 * Where on a screen a banner goes.
 */
public enum AdPlacement {
    CONTENT
}
