/*
 * Callback the power menu runs after closing both of its windows.
 */
package com.callatro.lib.common.widget.powermenu;

public interface OnDismissListener {
    void onDismiss();
}
