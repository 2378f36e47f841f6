package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.Packet;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.EmojiLabel;

/**
 * One chat row: the sender in brackets and the message, wrapped, so its height follows the text.
 * Broadcasts (success packets) and shown-off battles (type 4) carry their whole coloured text in the
 * tag, which names the player; a shown-off general (type 2) or item (type 3) is named in its
 * quality's colour.
 */
public final class ItemView extends DetailPanel {
    /** Text colours of qualities 1 to 7, in the "#rrggbb" form of the chat mark-up. */
    private static final String[] QUALITY_COLORS = {"#c0c0c0", "#ffffff", "#3cff3c", "#3c9cff", "#c864ff", "#ffa028", "#ff3c3c"};

    public ItemView(Packet packet) {
        super(packet);
        String text = packet.getTag();
        // Success packets and type 4 keep the tag as it is, with no sender prefix.
        if (!packet.isSuccess() && packet.getType() != 4) {
            String from = "[" + packet.getName() + "]";
            if (packet.getCode() == 3) {
                // Code 3 also names the addressee, taken from getText.
                from = from + "对[" + packet.getText() + "]说：";
            }
            if (packet.getType() == 2) {
                text = GraphicsUtil.keyFor(packet.getSkill().getDisplayName(), colorFor(packet.getSkill().getAffinityTotal()));
            } else if (packet.getType() == 3) {
                text = GraphicsUtil.keyFor(packet.getGear().getDisplayName(), colorFor(packet.getGear().getRankBonus()));
            }
            // The sender goes first, in its own fixed colour.
            text = GraphicsUtil.keyFor(from, "#ffc7fa") + text;
        }
        EmojiLabel label = new EmojiLabel(text);
        label.offsetX = 40;
        label.offsetY = 5;
        addChild(label);
        setWidth(480);
        // 5 px margin above and below the wrapped label; e.g. a 40 px label gives a 50 px row.
        setHeight(label.getHeight() + 10);
    }

    public final Object getData() {
        return getOwner();
    }

    /** The mark-up colour of a quality from 1 to 7. */
    public static String colorFor(int quality) {
        // quality must be 1 to 7; quality 1 reads index 0.
        return QUALITY_COLORS[quality - 1];
    }
}
