/*
 * Extends AndroidX FileProvider unchanged, adding no behavior of its own.
 */
package com.mivarex.gamelauncher.verticalsettings;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
