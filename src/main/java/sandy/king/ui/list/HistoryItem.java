/*
 * Adds nothing to CardPairItem; it hands both chapters, the row and the row count straight to it.
 */
package sandy.king.ui.list;

import sandy.king.model2.BigCarbonData;
import sandy.king.ui.item.CardPairItem;

/**
 * A row of two legend chapters.
 */
public final class HistoryItem extends CardPairItem {
    public HistoryItem(BigCarbonData first, BigCarbonData second, int row, int rowCount) {
        super(first, second, row, rowCount);
    }
}
