/* Stand-in for the context-menu library, which the registry does not serve: only the members this app calls. */
package com.yalantis.contextmenu.lib;

/**
 * One menu entry: title, icon drawable, background colour and divider colour.
 */
public class MenuObject {
    private final String title;
    private int resource;
    private int bgColor;
    private int dividerColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
