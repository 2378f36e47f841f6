package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.ui.DynamicText;
import sandy.king.ui.FlagWidget;
import sandy.king.ui.ListCell;
import sandy.king.ui.Widget;

/**
 * An item's list row: item cell, kind icon, name, and the hero who wears it.
 */
public class EquipItemView extends FlagWidget {
    private final int fixedChildren;

    public EquipItemView(Equipment item) {
        super(item);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        // Counts the children the base widget already has, so update removes only what addInfo
        // added.
        fixedChildren = children.size();
        addInfo();
    }

    /** Adds the row's content; subclasses add their own values after it. */
    protected void addInfo() {
        // Also called from the constructor, so an override must not rely on its own subclass's
        // fields.
        Equipment item = (Equipment) getOwner();
        ListCell cell = new ListCell(item);
        // the cell only shows the item; taps go to the list
        cell.setEnabled(false);
        addListCell(cell);
        addItemIcon(item);
        addLabel(item.getDisplayName());
        // The wearer line appears only for an equipped item.
        if (item.getHero() != null) {
            DynamicText wearer = new DynamicText("装备于" + item.getHero().getDisplayName(), 18, -1);
            wearer.offsetX = 131;
            wearer.offsetY = 50;
            addChild(wearer);
        }
    }

    /** Rebuilds the row from the item's current values. */
    public final void update() {
        // Removes and releases children from the end back to that count, so repeated updates do
        // not pile up content.
        while (children.size() > fixedChildren) {
            Widget w = (Widget) children.lastElement();
            removeChild(w);
            w.release();
        }
        // This runs the subclass's addInfo as well, so its extra values are rebuilt too.
        addInfo();
    }

    public final Object getItem() {
        return getOwner();
    }

    /** Shows the item's new values; the row holds that same item. */
    public final void select(Equipment item) {
        update();
    }

    public final boolean isChecked() {
        return isFlagged();
    }

    public final void setChecked(boolean checked) {
        setFlagged(checked);
    }
}
