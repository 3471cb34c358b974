/*
 * Area adapter for countries; the arrow shows when a country has a non-empty state list.
 */
package com.prinelio.chat.ui.area.adapter;

import com.prinelio.chat.ui.area.item.CountryItem;

public class CountryAdapter extends AreaAdapter<CountryItem> {
    @Override
    protected boolean hasNextLevel(CountryItem item) {
        return item.hasNextLevel();
    }
}
