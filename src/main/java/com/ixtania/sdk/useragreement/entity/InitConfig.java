/*
 * Holds the system config response. fastjson maps the JSON key channel to the policy URLs, web to
 * the web setup, and permissions to text that the policy dialog appends below its fixed content.
 */
package com.ixtania.sdk.useragreement.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class InitConfig {
    @JSONField(name = "channel")
    private PolicyUrls policyUrls;
    @JSONField(name = "web")
    private WebInit webInit;
    @JSONField(name = "permissions")
    private String permissions;

    public String getPermissions() {
        return permissions;
    }

    public PolicyUrls getPolicyUrls() {
        return policyUrls;
    }

    public WebInit getWebInit() {
        return webInit;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setPolicyUrls(PolicyUrls policyUrls) {
        this.policyUrls = policyUrls;
    }

    public void setWebInit(WebInit webInit) {
        this.webInit = webInit;
    }
}
