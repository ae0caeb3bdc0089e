/*
 * Routes a click to TWXMenuView according to the action code fixed at construction: 0 runs the
 * settings handler, any other code the debug handler.
 */
package com.allalin.articlelibrary.ui.menu;

import android.view.View;

public final class MenuOptionClickListener implements View.OnClickListener {

    public final int action;

    public final TWXMenuView menuView;

    public MenuOptionClickListener(TWXMenuView twxMenuView, int action) {
        this.action = action;
        this.menuView = twxMenuView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int selectedAction = this.action;
        TWXMenuView twxMenuView = this.menuView;
        switch (selectedAction) {
            case 0:
                twxMenuView.onSettingsClick(view);
                break;
            // Every code other than 0 lands here, not only one specific debug value.
            default:
                twxMenuView.onDebugClick(view);
                break;
        }
    }
}
