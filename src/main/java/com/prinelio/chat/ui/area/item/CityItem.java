/*
 * City entry whose region list holds its child areas; null or empty means a leaf.
 */
package com.prinelio.chat.ui.area.item;

import java.util.List;

/**
 * 城市及其街区
 */
public class CityItem extends AreaItem {
    public List<AreaItem> region;

    public boolean hasNextLevel() {
        return region != null && !region.isEmpty();
    }
}
