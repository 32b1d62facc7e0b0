/*
 * Retrofit endpoint declarations. One is a signed POST that sends a body with app id, timestamp,
 * signature, connection and model headers and parses the reply as a ConfigCheckBean; the other is
 * a GET that downloads a file from a full URL as a raw stream.
 */
package com.mivarex.gamelauncher.bsapi;

import com.mivarex.gamelauncher.bean.ConfigCheckBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppConfigService {
    /**
     * The app id goes in twice, as the AppID header and as the {appId} path segment, so callers
     * supply both values.
     */
    @POST("/upgrade_check/{appId}")
    Call<ConfigCheckBean> getCooperationApp(@Header("AppID") String xAppId,
                                            @Header("Timestamp") String time,
                                            @Header("Sign") String xSign,
                                            @Header("Connection") String xConnection,
                                            @Path("appId") String xAppIdV2,
                                            @Header("Model") String xModel,
                                            @Body RequestBody requestBody);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String ossUrl);

}
