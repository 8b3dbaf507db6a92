/*
 * Builds one pager page from its arguments. newInstance packs the asset path, title, caption and
 * captions flag into a Bundle and keeps the data source in a field. onCreateView loads the photo
 * through Glide, fills the texts and shows or hides the caption layout by the flag.
 * setCaptionsVisible writes the flag back into the arguments and fades the live layout, which
 * onDestroyView forgets.
 */
package com.mivorio.dev741887.app953636;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    private GalleryDataSource dataSource;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, GalleryDataSource dataSource) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // A plain field, not in the Bundle, so it is null after the framework recreates the
        // fragment.
        fragment.dataSource = dataSource;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the pager adds the page itself.
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        if (dataSource == null) {
            // Recreated by the framework after the activity was: the arguments survive, this does not.
            dataSource = GalleryDataSource.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load(dataSource.getPhotoUri(args.getString(ARG_ASSET_PATH))).into(photo);
        // A long press on the photo opens the activity's menu: set as wallpaper, share.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.caption_layout);
        captionLayout.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionLayout = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored even when there is no view, so the next onCreateView shows the same state.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        final View layout = captionLayout;
        if (layout == null) {
            return;
        }
        // Cancelling a running fade-out also drops its end action, so that action cannot hide the
        // layout that is being shown.
        layout.animate().cancel();
        if (visible) {
            layout.setVisibility(View.VISIBLE);
            // When animated the layout fades from 0 to 1; otherwise alpha is already 1 and the
            // animation changes nothing.
            layout.setAlpha(animate ? 0f : 1f);
            layout.animate().alpha(1f);
        } else if (animate) {
            // GONE is set only when the fade ends, so the layout does not jump mid-fade.
            layout.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.GONE);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
