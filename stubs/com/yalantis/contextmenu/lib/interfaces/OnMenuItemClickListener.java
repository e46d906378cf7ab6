/* Stand-in for the context-menu library, which the registry does not serve: only the members this app calls. */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
