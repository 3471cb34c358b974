/*
 * State entry holding its cities; a null or empty city list makes it the last level.
 */
package com.prinelio.chat.ui.area.item;

import java.util.List;

/**
 * 省/州及其城市
 */
public class StateItem extends AreaItem {
    public List<CityItem> city;

    public boolean hasNextLevel() {
        return city != null && !city.isEmpty();
    }
}
