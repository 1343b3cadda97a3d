/*
 * Declares two backend calls: a GET to /system/config that yields an InitConfig, and a POST to
 * /system/login that yields a String. Each argument is sent under the query name in its Query
 * annotation.
 */
package com.ixtania.sdk.useragreement.config;

import com.ixtania.sdk.useragreement.entity.InitConfig;
import com.ixtania.sdk.useragreement.entity.data.GET;
import com.ixtania.sdk.useragreement.entity.data.POST;
import com.ixtania.sdk.useragreement.entity.data.Query;

import app.net.ApiRequest;

public interface Api {

    /**
     * The game code goes out under the appid key, not under a name of its own.
     */
    @GET("/system/config")
    ApiRequest<InitConfig> requestSystemInit(
            @Query("appid") String gameCode,
            @Query("channel_id") int channelId,
            @Query("game_version") String gameVersion);

    @POST("/system/login")
    ApiRequest<String> requestSystemLogin(
            @Query("appid") String gameCode,
            @Query("uid") String uid,
            @Query("role_id") String role_id,
            @Query("role_name") String role_name,
            @Query("server_id") String server_id,
            @Query("server_name") String server_name);
}
