/*
 * Carries a list of string items, which stays null until setItems is called.
 */
package com.allalin.articlelibrary.data.retrofit.model;

import java.util.List;

public final class SearchModel {
    private List<String> items;

    public final List<String> getItems() {
        return this.items;
    }

    public final void setItems(List<String> list) {
        this.items = list;
    }
}
