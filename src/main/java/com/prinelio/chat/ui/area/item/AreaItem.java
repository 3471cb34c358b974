/*
 * Base area entry; toString returns the name, so any printed item shows it.
 */
package com.prinelio.chat.ui.area.item;

/**
 * 地区：编码和名字，显示名字
 */
public class AreaItem {
    public String code;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
