/*
 * Area adapter for cities; the arrow shows when a city's region list is non-empty.
 */
package com.prinelio.chat.ui.area.adapter;

import com.prinelio.chat.ui.area.item.CityItem;

public class CityAdapter extends AreaAdapter<CityItem> {
    @Override
    protected boolean hasNextLevel(CityItem item) {
        return item.hasNextLevel();
    }
}
