/*
 * Receives the adapter position of the tapped photo.
 */
package com.mivorio.dev741887.app953636;

public interface PhotoClickListener {
    void onPhotoClicked(int position);
}
