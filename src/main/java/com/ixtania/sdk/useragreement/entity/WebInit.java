/*
 * Web section of the config. init_url becomes initURL and the web_config array becomes a list of
 * WebConfigSimple entries; a missing key leaves its field null.
 */
package com.ixtania.sdk.useragreement.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WebInit {
    @JSONField(name = "init_url")
    private String initURL;
    @JSONField(name = "web_config")
    private List<WebConfigSimple> items;

    public String getInitURL() {
        return initURL;
    }

    public List<WebConfigSimple> getItems() {
        return items;
    }

    public void setInitURL(String initURL) {
        this.initURL = initURL;
    }

    public void setItems(List<WebConfigSimple> items) {
        this.items = items;
    }
}
