package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.ui.FlagWidget;
import sandy.king.ui.ListCell;
import sandy.king.ui.Widget;

/**
 * A hero's list row: card cell, name, command and, by class, force (classes 1 and 2) or wisdom.
 * With a troop limit set, a row whose hero needs more troops than the limit is disabled.
 */
public class HeroItem extends FlagWidget {
    private final int fixedChildren;
    /**
     * MAX_VALUE until setLimit, so no row is disabled for troops before a limit is set.
     */
    private int limit = Integer.MAX_VALUE;

    public HeroItem(Hero hero) {
        super(hero);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        // Counts the base widget's children, so refreshInfo removes only what addInfo added.
        fixedChildren = children.size();
        addInfo();
    }

    private void addInfo() {
        Hero hero = (Hero) getOwner();
        ListCell cell = new ListCell(hero);
        // the cell only shows the card; taps go to the list
        cell.setEnabled(false);
        addListCell(cell);
        addLabel(hero.getDisplayName());
        // The command stat shows the hero's total hp.
        addCommandStat(hero.getHpTotal());
        // Classes 1 and 2 show attack as force; every other class shows defence as wisdom.
        if (hero.getConfig().getClassId() == 1 || hero.getConfig().getClassId() == 2) {
            addForceStat(hero.getAtkTotal());
        } else {
            addWisdomStat(hero.getDefTotal());
        }
    }

    /** Rebuilds the row from the hero's current values. */
    public final void refreshInfo() {
        while (children.size() > fixedChildren) {
            Widget w = (Widget) children.lastElement();
            removeChild(w);
            w.release();
        }
        addInfo();
    }

    public final boolean isChecked() {
        return isFlagged();
    }

    public final void setChecked(boolean checked) {
        setFlagged(checked);
    }

    /** Troops left for this hero; its row is enabled only if its own troops fit. */
    public final void setLimit(int limit) {
        this.limit = limit;
        // Re-runs the check with the new limit; a row disabled for any other reason is enabled
        // again.
        setEnabled2(true);
    }

    @Override
    public final void setEnabled2(boolean enabled) {
        // getDefBonus is the troop need being compared. A flagged row stays enabled whatever the
        // limit; e.g. with limit 5, a hero needing 6 is disabled and one needing 5 is not.
        super.setEnabled2(enabled && (isFlagged() || ((Hero) getOwner()).getDefBonus() <= limit));
    }
}
