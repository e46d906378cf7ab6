/* Stand-in for the context-menu library, which the registry does not serve: only the members this app calls. */
package com.yalantis.contextmenu.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

/**
 * A dialog listing the menu objects, one entry per item height, with a divider between entries.
 * A tap on an entry reports its position to the listener and closes the menu.
 */
public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Entries show at once in this stub, unlike the library's menu, which animates them in as it
     * opens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(menuParams.isClosableOutside());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        List<MenuObject> menuObjects = menuParams.getMenuObjects();
        for (int i = 0; i < menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuObjects.get(i);
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(menuObject.getDividerColor());
                list.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            }
            TextView item = new TextView(getContext());
            item.setText(menuObject.getTitle());
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(24, 0, 24, 0);
            item.setCompoundDrawablePadding(24);
            item.setCompoundDrawablesWithIntrinsicBounds(menuObject.getResource(), 0, 0, 0);
            item.setBackgroundColor(menuObject.getBgColor());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    itemClickListener.onMenuItemClick(clickedView, position);
                    dismiss();
                }
            });
            list.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, menuParams.getActionBarSize());
        }
        return list;
    }
}
