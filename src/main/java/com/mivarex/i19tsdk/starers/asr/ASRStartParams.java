/*
 * Holds the options for starting recognition for one observer as a Bundle, keyed by the KEY_ names
 * under which the values travel. Builder collects the values, and build refuses the result unless
 * the feature config, model and game names are set, then snapshots its Bundle. toBundle hands each
 * caller a fresh copy, so the object itself never changes after build. Optional values left unset
 * are absent from the Bundle.
 */
package com.mivarex.i19tsdk.starers.asr;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * How the recognition starts for one observer; goes to the service as a Bundle. The feature
 * config, the model and the game name are required.
 */
public class ASRStartParams {
    public static final String KEY_FEATURE_CONFIG_NAME = "featureConfigName";
    public static final String KEY_MODEL_NAME = "modelName";
    public static final String KEY_DB_THRESHOLD = "dbThreshold";
    public static final String KEY_ADJUST_DB = "adjustDb";
    public static final String KEY_HOTWORDS = "hotwords";
    public static final String KEY_GAME_NAME = "gameName";
    public static final String KEY_AUDIO_SOURCE_TYPE = "audioSourceType";
    public static final String KEY_SAVE_RECORD = "saveRecord";
    public static final String KEY_PREWORD = "preword";
    public static final String KEY_PREWORD_LAST_MILLISECONDS = "prewordLastMilliseconds";

    private final Bundle mBundle;

    private ASRStartParams(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle toBundle() {
        // A new Bundle each time, so a receiver that edits it does not change this object.
        return new Bundle(mBundle);
    }

    public static class Builder {
        private final Bundle mBundle = new Bundle();

        public Builder setFeatureConfigName(String name) {
            mBundle.putString(KEY_FEATURE_CONFIG_NAME, name);
            return this;
        }

        public Builder setModelName(String name) {
            mBundle.putString(KEY_MODEL_NAME, name);
            return this;
        }

        public Builder setDbThreshold(int threshold) {
            mBundle.putInt(KEY_DB_THRESHOLD, threshold);
            return this;
        }

        public Builder setAdjustDb(boolean adjust) {
            mBundle.putBoolean(KEY_ADJUST_DB, adjust);
            return this;
        }

        public Builder setHotwords(List<String> hotwords) {
            // Copied so later edits to the caller's list are not seen; a null list throws
            // NullPointerException.
            mBundle.putStringArrayList(KEY_HOTWORDS, new ArrayList<>(hotwords));
            return this;
        }

        public Builder setGameName(String name) {
            mBundle.putString(KEY_GAME_NAME, name);
            return this;
        }

        public Builder setAudioSourceType(int type) {
            mBundle.putInt(KEY_AUDIO_SOURCE_TYPE, type);
            return this;
        }

        public Builder setSaveRecord(boolean save) {
            mBundle.putBoolean(KEY_SAVE_RECORD, save);
            return this;
        }

        public Builder setPreword(String preword) {
            mBundle.putString(KEY_PREWORD, preword);
            return this;
        }

        /**
         * Setters overwrite, so calling one twice keeps the last value.
         */
        public Builder setPrewordLastMilliseconds(int milliseconds) {
            mBundle.putInt(KEY_PREWORD_LAST_MILLISECONDS, milliseconds);
            return this;
        }

        public ASRStartParams build() {
            // A key that was never set, or was set to null, fails; an empty string passes. For
            // example, a Builder with model and game set but no feature config throws
            // "featureConfigName is required".
            for (String key : new String[]{KEY_FEATURE_CONFIG_NAME, KEY_MODEL_NAME, KEY_GAME_NAME}) {
                if (mBundle.getString(key) == null) {
                    throw new IllegalArgumentException(key + " is required");
                }
            }
            // Copied so further setter calls on a reused Builder do not reach params already
            // built.
            return new ASRStartParams(new Bundle(mBundle));
        }
    }
}
