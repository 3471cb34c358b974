/*
 * Country entry holding its states; it has a next level only when that list is non-empty.
 */
package com.prinelio.chat.ui.area.item;

import java.util.List;

/**
 * 国家及其省/州
 */
public class CountryItem extends AreaItem {
    public List<StateItem> state;

    public boolean hasNextLevel() {
        return state != null && !state.isEmpty();
    }
}
