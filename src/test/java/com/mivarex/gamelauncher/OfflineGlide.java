/*
 * A Glide model loader factory whose loader makes every GlideUrl load fail at once with an
 * IOException. install prepends it to the registry for GlideUrl to InputStream, so Glide tries it
 * ahead of the loaders already registered for that pair. The fetcher fails inside loadData itself,
 * so it holds nothing for cleanup or cancel to release.
 */
package com.mivarex.gamelauncher;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

/** Host setup: Glide's web loads fail at once, so no test reaches an outside host. */
final class OfflineGlide implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * Must be called with a context before the loads it should catch start; prepend, unlike
     * append, puts this factory first in line.
     */
    static void install(Context context) {
        Glide.get(context).getRegistry().prepend(GlideUrl.class, InputStream.class, new OfflineGlide());
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
        // build gives a new loader each time; the loader keeps no state.
        return new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int w, int h, @NonNull Options o) {
                // The URL itself is the cache key, so each distinct URL is a distinct failed load.
                return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                    @Override
                    public void loadData(@NonNull Priority p, @NonNull DataCallback<? super InputStream> callback) {
                        // The failure is reported synchronously to the callback, with the URL in
                        // the message to help read test logs.
                        callback.onLoadFailed(new IOException("offline: " + url));
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @NonNull
                    @Override
                    public Class<InputStream> getDataClass() {
                        return InputStream.class;
                    }

                    @NonNull
                    @Override
                    public DataSource getDataSource() {
                        return DataSource.REMOTE;
                    }
                });
            }

            @Override
            public boolean handles(@NonNull GlideUrl url) {
                // Claims every URL, so no GlideUrl load is passed over by this loader.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
