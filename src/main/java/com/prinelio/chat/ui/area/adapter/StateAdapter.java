/*
 * Area adapter for states; the arrow shows when a state lists at least one city.
 */
package com.prinelio.chat.ui.area.adapter;

import com.prinelio.chat.ui.area.item.StateItem;

public class StateAdapter extends AreaAdapter<StateItem> {
    @Override
    protected boolean hasNextLevel(StateItem item) {
        return item.hasNextLevel();
    }
}
