/*
 * Stand-in for the channel sign-in SDK: the member id and token of a signed-in user.
 */
package com.huosdk.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_mem_id;
    public String cp_user_token;

    public UserToken(String memId, String userToken) {
        cp_mem_id = memId;
        cp_user_token = userToken;
    }
}
