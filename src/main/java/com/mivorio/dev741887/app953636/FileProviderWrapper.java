/*
 * Subclasses the support library's FileProvider unchanged, under its own class name.
 */
package com.mivorio.dev741887.app953636;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
