/*
 * Each call builds a fresh BSAccountApiImpl, with its own app id registration.
 */
package com.mivarex.bsaccount.oauthsdk.openapi;

import com.mivarex.bsaccount.oauthsdk.model.BSApiConfig;

public class BSAccountApiFactory {

    private BSAccountApiFactory() {
    }

    public static IBSAPI createApi(BSApiConfig config) {
        return new BSAccountApiImpl(config);
    }
}
