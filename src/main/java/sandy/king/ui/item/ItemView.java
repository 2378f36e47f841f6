package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.Packet;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.EmojiLabel;

/**
 * One chat row: the sender in brackets and the message, wrapped, so its height follows the text.
 * Broadcasts (success packets) carry their whole coloured text in the tag.
 */
public final class ItemView extends DetailPanel {
    /** Text colours of qualities 1 to 7, in the "#rrggbb" form of the chat mark-up. */
    private static final String[] QUALITY_COLORS = {"#c0c0c0", "#ffffff", "#3cff3c", "#3c9cff", "#c864ff", "#ffa028", "#ff3c3c"};

    public ItemView(Packet packet) {
        super(packet);
        String text = packet.getTag();
        if (!packet.isSuccess()) {
            String from = "[" + packet.getName() + "]";
            if (packet.getCode() == 3) {
                from = from + "对[" + packet.getText() + "]说：";
            }
            text = GraphicsUtil.keyFor(from, "#ffc7fa") + text;
        }
        EmojiLabel label = new EmojiLabel(text);
        label.offsetX = 40;
        label.offsetY = 5;
        addChild(label);
        setWidth(480);
        setHeight(label.getHeight() + 10);
    }

    public final Object getData() {
        return getOwner();
    }

    /** The mark-up colour of a quality from 1 to 7. */
    public static String colorFor(int quality) {
        return QUALITY_COLORS[quality - 1];
    }
}
