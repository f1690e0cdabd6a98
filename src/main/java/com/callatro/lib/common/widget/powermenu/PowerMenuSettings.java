/*
 * Shared source of integer settings per menu title; the menu maps item indexes through getInt on
 * the static instance.
 */
package com.callatro.lib.common.widget.powermenu;

public abstract class PowerMenuSettings {
    private static PowerMenuSettings instance;

    protected abstract int getInt(String menuTitle, int index);

    protected static PowerMenuSettings getInstance() {
        return instance;
    }
}
