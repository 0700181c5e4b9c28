/*
 * Adds nothing to the support FileProvider; all its behaviour comes from the base class.
 */
package com.mivorio.dev680484.app768152;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
