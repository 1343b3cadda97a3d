/*
 * One entry of the web_config list. fastjson binds it from JSON under the key in each JSONField,
 * and plain getters and setters expose the values.
 */
package com.ixtania.sdk.useragreement.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WebConfigSimple {
    @JSONField(name = "appid")
    private String appid;
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "screen")
    private int screen;
    @JSONField(name = "title")
    private String title;
    /**
     * Bound from the JSON key web_id, so the field and accessor names differ from the wire name.
     */
    @JSONField(name = "web_id")
    private String wid;

    public String getAppid() {
        return appid;
    }

    public int getId() {
        return id;
    }

    public int getScreen() {
        return screen;
    }

    public String getTitle() {
        return title;
    }

    public String getWid() {
        return wid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
