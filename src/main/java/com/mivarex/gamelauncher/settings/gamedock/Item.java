/*
 * Plain data holder for one monitor entry: its title key, whether it is shown, an icon, a package
 * name, a position and a unit. toString lists every field.
 */
package com.mivarex.gamelauncher.settings.gamedock;

public class Item {
    public String title;
    public boolean show;
    public String icon;
    public String packageName;
    public int position;
    public String unit;


    public Item(String key, boolean isShow, String icon, String packageName, int position, String unit) {
        // The constructor's key argument is stored as title, which the adapters pass to
        // PostionUtils to resolve a string.
        this.title = key;
        this.show = isShow;
        this.icon = icon;
        this.packageName = packageName;
        this.position = position;
        this.unit = unit;
    }

    @Override
    public String toString() {
        String builder = "Item{" +
                ", key='" + title + '\'' +
                ", isShow=" + show + "," +
                "icon=" + icon + "," +
                "packageName=" + packageName + "," +
                "position=" + position + "," +
                "unit=" + unit + "}";
        return builder;
    }
}
