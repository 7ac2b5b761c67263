package com.pelmevan.obm.obm_android.models;

import java.util.List;

/**
 * A group of configurable content (contact, FAQ or support); the request sets only type.
 */
public class Configurables {

    private String type;
    private String name;
    private List<Item> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }
}
