package com.mivarex.gamelauncher.dynamicui;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation lets Glide's annotation processor generate the app-wide Glide API from this
 * class.
 */
@GlideModule
public class CommonAppGlideModule extends AppGlideModule {

    /**
     * Disables parsing of Glide modules from the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
