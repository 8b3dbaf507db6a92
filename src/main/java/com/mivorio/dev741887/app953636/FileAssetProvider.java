/*
 * Serves images bundled in the app's assets to other apps through a content provider, where the
 * URI path minus its leading slash names the asset. query returns a one-row cursor with display
 * name, MIME type and data columns, and adds a size column only when the asset's length can be
 * read through openFd. openAssetFile and openTypedAssetFile return an AssetFileDescriptor on the
 * same asset and turn any IOException into a FileNotFoundException with a localized message.
 * onCreate must run first, because it sets the AssetManager that the other methods read.
 */
package com.mivorio.dev741887.app953636;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private static final String MIME_TYPE = "image/jpeg";
	private AssetManager assets;

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		long fileLength = 0;
		String path = uri.getPath().substring(1);
		if (path != null) {
			AssetFileDescriptor descriptor = null;
			try {
				// openFd throws an IOException for an asset stored compressed, and then fileLength
				// stays 0.
				descriptor = assets.openFd(path);
				if (descriptor != null) {
					fileLength = descriptor.getLength();
					// Only the length is needed here, so the descriptor is closed at once.
					descriptor.close();
				}
			} catch (IOException e) {
				// the size column is left out when the length is unknown
			}
		}

		String[] columns = null;
		// A zero length picks the three-column layout, and the row added below must list its
		// values in the same column order.
		if (fileLength == 0) {
			columns = new String[] { OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		} else {
			columns = new String[] { OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA };
		}

		final MatrixCursor cursor = new MatrixCursor(columns);
		if (fileLength == 0) {
			cursor.addRow(new Object[] { uri.getLastPathSegment(), MIME_TYPE,
					uri.getLastPathSegment() });
		} else {
			cursor.addRow(new Object[] { uri.getLastPathSegment(), fileLength,
					MIME_TYPE, uri.getLastPathSegment() });
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Returns null, so readers get the asset's data through openAssetFile or
		// openTypedAssetFile.
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
				// ContentProvider callers expect a FileNotFoundException, so the IOException is
				// wrapped, with the URI formatted into the message.
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Resolves the asset the same way as openAssetFile and ignores mimeTypeFilter and opts.
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}
	
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public String getType(Uri uri) {
		// The same type is reported for every URI and matches the MIME type column that query
		// returns.
		return MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
