/*
 * Holds one monitor entry read from configuration: its title, which also serves as a string
 * resource name, whether it is shown, and its position.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

public class Item {
    public String icon;
    public boolean show;
    public String packageName;
    public String title;
    public String unit;
    public int position;

    public Item(String title, boolean show) {
        this.title = title;
        this.show = show;
    }

    @Override
    public String toString() {
        return "Item{" +
                "title='" + title + '\'' +
                ", show=" + show + "'" +
                ", position=" + position +
                '}';
    }
}
