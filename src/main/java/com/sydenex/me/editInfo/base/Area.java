package com.sydenex.me.editInfo.base;

import java.util.List;

/**
 * A node of the address tree (sysAddress/getTree): a province with its cities as children.
 * fastjson reads it from the reply and Gson writes and reads the cached copy, so it keeps plain
 * fields named as the JSON keys.
 */
public class Area {

    private String pkId;
    private String name;
    private String citycode;
    private List<Area> children;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }
}
