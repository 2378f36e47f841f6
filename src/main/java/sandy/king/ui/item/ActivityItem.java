package sandy.king.ui.item;

import sandy.king.model2.BigCarbonData;

/**
 * A row of two event chapters.
 */
public final class ActivityItem extends CardPairItem {
    public ActivityItem(BigCarbonData first, BigCarbonData second, int row) {
        // Always passes a row count of 1.
        super(first, second, row, 1);
    }
}
