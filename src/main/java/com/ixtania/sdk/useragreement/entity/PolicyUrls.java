/*
 * Carries the two document URLs from the config's channel section. The policy dialog opens
 * privacy_url or contract_url in a web page only when the chosen URL is non-empty.
 */
package com.ixtania.sdk.useragreement.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PolicyUrls {
    @JSONField(name = "contract_url")
    private String contractUrl;
    @JSONField(name = "privacy_url")
    private String privacyUrl;

    public String getContractUrl() {
        return contractUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
