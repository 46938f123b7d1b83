/*
 * Base for one screen's list of color items, plus a dirty flag that saving and resetting set. Each
 * subclass supplies the item count its screen expects, and ColorSettingsManager syncs a stored
 * list whose size differs from that count.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public abstract class ColorItemGroup {
    private boolean dirty;

    private List<ColorItem> items;

    public ColorItemGroup(List<ColorItem> items) {
        this.items = items;
    }

    public List<ColorItem> getItems() {
        return items;
    }

    /**
     * A null list, as built by createEmpty in the subclasses, counts as no items, and getColorAt
     * then returns 0 for any index.
     */
    public boolean hasItems() {
        return items != null;
    }

    public int getColorAt(int index) {
        return hasItems() ? getItems().get(index).getColor() : 0;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public abstract int getExpectedSize();

}
