package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Equipment;

/*
 * the panel that is used to display hero/equipment/item details
 * 
 * it is drawn like a button, with a normal, a pressed and a disabled image
 */

public class DetailPanel extends Container {

    /**
     * Set by setCount and counted down by countDown, never below zero.
     */
    private int count = 0; // counter, counted down by countDown
    private Object owner = null; // the object this panel belongs to
    private boolean pressed = false; // if the button is pressed?
    private boolean visible2 = true, enabled2 = true; // if it can be visible or responsive to UI
    private Sprite normalImage = null, pressedImage = null, disabledImage = null;

    public DetailPanel(Object owner) {
        super(8, true, false);
        this.owner = owner;
    }

    @Override
    public final void release() {
        super.release();
        if (this.normalImage != null) {
            this.normalImage.release();
        }
        if (this.pressedImage != null) {
            this.pressedImage.release();
        }

        if (this.disabledImage != null) {
            this.disabledImage.release();
        }
    }

    public final void setCount(int count) {
        this.count = count;
    }
    
    /**
     * The text sits at a fixed spot to the right of the cell and icons.
     */
    protected final void addLabel(String textsToBeShown) {
        Widget textView = new DynamicText(textsToBeShown, 20, -1);
            textView.offsetX = 131;
            textView.offsetY = 18;
        addChild(textView);
    }

    /*
     * overrided over Container::draw if this dialog is enabled,
     * draw normal image; otherwise draw disabled image
     */
    @Override
    public void draw(GL10 gl, int screenX, int screenY) {
        // Pressed shows only when enabled and visible. A disabled or hidden panel still draws,
        // using the disabled image.
        if (enabled2 && visible2) {
            if (pressed) {
                // The pressed state shifts both image and children up by 1 pixel, so the panel
                // appears to sink.
                GraphicsUtil.drawSpriteAligned(gl, pressedImage, screenX + 18, screenY - 1, 20);
                super.draw(gl, screenX, screenY - 1);
            } else {
                // The background image is drawn 18 pixels right of the panel origin.
                GraphicsUtil.drawSpriteAligned(gl, normalImage, screenX + 18, screenY, 20);
                super.draw(gl, screenX, screenY);
            }
        } else {
            GraphicsUtil.drawSpriteAligned(gl, disabledImage, screenX + 18, screenY, 20);
            super.draw(gl, screenX, screenY);
        }
    }

    /*
     * add the icon of equipment/item
     */
    protected final void addItemIcon(Equipment equipment) {
        Sprite icon = null;
        // Types 1 to 3 get an icon. Any other type adds nothing.
        if (equipment.getConfig().getKind2() == 1) {
            icon = GraphicsUtil.loadSprite("weapon icon");
        } else if (equipment.getConfig().getKind2() == 2) {
            icon = GraphicsUtil.loadSprite("equip icon");
        } else if (equipment.getConfig().getKind2() == 3) {
            icon = GraphicsUtil.loadSprite("trump icon");
        }
        if (icon != null) {
            Widget iconLabel = new IconSprite(icon);
                iconLabel.offsetX = 93;
                iconLabel.offsetY = 9;
            addChild(iconLabel);
        }
    }
    
    /*
     * add the card-like Hero/Equipment cell
     */
    protected final void addListCell(ListCell cardLabel) {
        // The cell goes in the left slot. Other icons and stats are placed to its right.
        cardLabel.offsetX = 19;
        cardLabel.offsetY = 12;
        addChild(cardLabel);
    }
    
    /*
     * add an icon
     */
    protected final void addIcon(Sprite icon) {
        // just add it as widget
        Widget iconLabel = new IconSprite(icon);   
            iconLabel.offsetX = 87;
            iconLabel.offsetY = 9;
        addChild(iconLabel);
    }
    
    /*
     * setup the three images used by the button
     */
    public final void setImages(Sprite normalImage2, Sprite pressedImage2, Sprite disabledImage2) {
        normalImage = normalImage2;
        pressedImage = pressedImage2;
        disabledImage = disabledImage2;
    }
    
    public void setEnabled2(boolean enabled) {
        enabled2 = enabled;
    }

    @Override
    public final boolean onPress(final int x, final int y) {
        // Only records the press. Returning false means the event is not consumed.
        if (pressed == false) {
            pressed = true;
        }
        return false;
    }
    
    /*
     * add a label with 'Force: num'
     */
    protected final void addForceStat(int force) {
        // add the "Force" icon
        Widget iconLabel = new IconSprite(GraphicsUtil.loadSprite("武力图标文字"));
            iconLabel.offsetX = 101;
            iconLabel.offsetY = 67;
        addChild(iconLabel);

        // add the number after the icon
        Widget lv = new MoneyLabel(force);
            // The number follows the icon directly, 8 pixels lower to line up with the text.
            lv.offsetX = iconLabel.offsetX + iconLabel.getWidth();
            lv.offsetY = iconLabel.offsetY + 8;
        addChild(lv);
    }

    @Override
    public final boolean onRelease(final int x, final int y) {
        // Clears the press. Returning false leaves the event unconsumed.
        if (pressed) {
            pressed = false;
        }
        return false;
    }

    @Override
    public final void resetTouch() {
        super.resetTouch();
        // The pressed flag is cleared after the container reset, so an interrupted touch never
        // leaves the panel drawn as pressed.
        pressed = false;
    }

    /*
     * count the counter down to zero
     */
    public final void countDown() {
        // Decrements until it reaches zero, then stays there.
        if (count > 0) {
            count--;
            if (count <= 0) {
                count = 0;
            }
        }
    }
    
    public final int getCount() {
        return count;
    }
    
    /*
     * add a label with 'Wisdom: num'
     */
    protected final void addWisdomStat(int wisdom) {
        // add the "Wisdom" icon
        Widget iconLabel = new IconSprite(GraphicsUtil.loadSprite("智力图标文字"));
            iconLabel.offsetX = 101;
            iconLabel.offsetY = 67;
        addChild(iconLabel);

        // add the number after the icon
        Widget lv = new MoneyLabel(wisdom);
            lv.offsetX = iconLabel.offsetX + iconLabel.getWidth();
            lv.offsetY = iconLabel.offsetY + 8;
        addChild(lv);
    }
    
    /*
     * add a label with 'Command: num'
     */
    protected final void addCommandStat(int command) {
        // Command sits on the row above force and wisdom, at y 44.
        Widget iconLabel = new IconSprite(GraphicsUtil.loadSprite("统率图标文字"));
            iconLabel.offsetX = 101;
            iconLabel.offsetY = 44;
        addChild(iconLabel);

        Widget lv = new MoneyLabel(command);
            lv.offsetX = iconLabel.offsetX + iconLabel.getWidth();
            lv.offsetY = iconLabel.offsetY + 8;
        addChild(lv);
    }
    
    @Override
    public final void pause() {
        super.pause();

        if (normalImage != null)
            normalImage.pause();
        if (pressedImage != null)
            pressedImage.pause();
        if (disabledImage != null)
            disabledImage.pause();
    }

    /*
     * add a label with 'coin: num'
     */
    protected final void addCoinStat(int coin) {
        // add the "coin" icon
        Widget iconLabel = new IconSprite(GraphicsUtil.loadSprite("铜币图标文字"));
            // Coin shares the y 67 row but sits further right, at x 254.
            iconLabel.offsetX = 254;
            iconLabel.offsetY = 67;
        addChild(iconLabel);

        // add the number after the icon
        Widget lv = new MoneyLabel(coin);
            lv.offsetX = iconLabel.offsetX + iconLabel.getWidth();
            lv.offsetY = iconLabel.offsetY + 8;
        addChild(lv);
    }

    public final Object getOwner() {
        return owner;
    }

    public final boolean isInteractive() {
        // True only while the panel is both enabled and visible.
        return enabled2 && visible2;
    }

    /**
     * After deactivation the panel draws its disabled image. setEnabled2 can restore enabled but
     * not visible.
     */
    public final void deactivate() {
        visible2 = false;
        enabled2 = false;
    }

    @Override
    public final void resume() {
        super.resume();

        if (normalImage != null)
            normalImage.resume();
        if (pressedImage != null)
            pressedImage.resume();
        if (disabledImage != null)
            disabledImage.resume();
    }
}
