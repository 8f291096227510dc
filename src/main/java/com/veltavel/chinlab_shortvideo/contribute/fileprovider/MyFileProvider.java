/*
 * Adds nothing to FileProvider, so it behaves exactly like its parent.
 */
package com.veltavel.chinlab_shortvideo.contribute.fileprovider;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider{
}
