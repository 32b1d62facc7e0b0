package com.mivarex.bsaccount.oauthsdk.model;

import android.content.Context;

/**
 * What an app registers with the account SDK: its app id, its context, whether the auth web
 * screen keeps its cookies, and whether to sign in on the web even when the account app is there.
 */
public class BSApiConfig {
    private final String mAppId;
    private final Context mContext;
    private final boolean mKeepCookies;
    private final boolean mForceWeb;

    private BSApiConfig(Builder builder) {
        mAppId = builder.mAppId;
        mContext = builder.mContext;
        mKeepCookies = builder.mKeepCookies;
        mForceWeb = builder.mForceWeb;
    }

    public String getAppId() {
        return mAppId;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isKeepCookies() {
        return mKeepCookies;
    }

    public boolean isForceWeb() {
        return mForceWeb;
    }

    public static class Builder {
        private String mAppId;
        private Context mContext;
        private boolean mKeepCookies;
        private boolean mForceWeb;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context.getApplicationContext();
            return this;
        }

        public Builder setKeepCookies(boolean keepCookies) {
            mKeepCookies = keepCookies;
            return this;
        }

        public Builder setForceWeb(boolean forceWeb) {
            mForceWeb = forceWeb;
            return this;
        }

        public BSApiConfig build() {
            if (mContext == null) {
                throw new IllegalStateException("BSApiConfig needs a context");
            }
            return new BSApiConfig(this);
        }
    }
}
