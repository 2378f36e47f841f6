/*
 * Builds a list entry button that stacks the Button2 image, a background frame and one icon, plus
 * a level number for heroes and equipment. Each constructor fixes kind: 1 for a hero, 2 for
 * equipment and 6 for a faction token, while the generic constructor takes the kind it is given,
 * and kinds 3 to 7 pick a fixed icon. refresh keeps the level number in step with the hero or
 * item, and shrink reduces the drawn scale. pause, resume and release reach every sprite and the
 * level number.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.gfx.SpriteData;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;

public final class ListCell extends Button2 {

    private Sprite listBg = null;
    private Sprite icon = null;
    private float scale = 1f;
    /**
     * Only kinds 1 and 2 get the level label and number drawn.
     */
    private int kind = 0;
    private MoneyLabel starBar = null;
    private Sprite levelLabel = null;
    private Hero hero = null;
    private Equipment item = null;
    /**
     * Holds the last level shown; refresh compares it with the current level to detect a change.
     */
    private int level = 0;

    /**
     * Kinds outside 3 to 7 leave the icon null, and no level label or number is created for any
     * kind.
     */
    public ListCell(int kind, byte tmp) {
        super(75, 80); // size of the background image

        this.kind = kind;

        // load the image
        this.listBg = GraphicsUtil.loadSprite("列表框1");

        if (kind == 3) {
            this.icon = GraphicsUtil.loadSprite("铜币图标icon");

        } else if (kind == 4) {
            this.icon = GraphicsUtil.loadSprite("元宝图标icon");

        } else if (kind == 5) {
            this.icon = GraphicsUtil.loadSprite("行动力图标icon");

        } else if (kind == 6) {
            this.icon = GraphicsUtil.loadSprite("蜀国兵符icon");

        } else if (kind == 7) {
            this.icon = GraphicsUtil.loadSprite("下线icon");
        }
    }

    public ListCell(Hero hero) {
        super(75, 80); // size of the background image

        this.kind = 1;

        // load the image:
        // 1) background frame image
        this.listBg = GraphicsUtil.loadSprite("列表框" + hero.getAffinityTotal());

        // 2) the portrait of hero
        String res = "my_" + hero.getConfig().getHeadIconName();
        // A sprite under the my_ name is tried first; only if none loads is the portrait cut from
        // the shared sheet.
        this.icon = GraphicsUtil.loadSprite(res);
        // The prefix is stripped and the rest parsed as a 1-based index into a sheet of 66-pixel
        // heads, 15 per row. Number 17 gives idx 16, so x = 16 % 15 * 66 = 66 and y = 16 / 15 * 66
        // = 66. The new sprite is then handed to the cache under the same name.
        if (this.icon == null) {
            // cut the head out of head.png: 15 heads of 66x66 per row
            String temp = hero.getConfig().getHeadIconName();
            temp = temp.replace("列表头像", "");
            int idx = GraphicsUtil.parseIntSafe(temp) - 1;
            SpriteData sd = new SpriteData();
            sd.setName(res);
            sd.setX(idx % 15 * 66);
            sd.setY(idx / 15 * 66);
            sd.setWidth(66);
            sd.setHeight(66);
            sd.setTextureFile("head.png");
            this.icon = new Sprite(sd);
            GraphicsUtil.cacheSprite(this.icon);
        }

        this.hero = hero;
        this.level = this.hero.getLevel();

        // level number
        this.starBar = new MoneyLabel(this.level);
        this.levelLabel = GraphicsUtil.loadSprite("Lv");
    }

    public ListCell(Equipment equip) {
        super(75, 80); // size of the background image

        // The frame number comes from the item's rank bonus, where heroes use their affinity
        // total, and the icon is looked up by the config's getName2 value.
        this.kind = 2;

        // load the image:
        // 1) background frame image
        this.listBg = GraphicsUtil.loadSprite("列表框" + equip.getRankBonus());

        // 2) the icon of item/weapon/equip
        this.icon = GraphicsUtil.loadSprite(equip.getConfig().getName2());

        this.item = equip;
        this.level = this.item.getLevel();

        // level number
        this.starBar = new MoneyLabel(this.level);
        this.levelLabel = GraphicsUtil.loadSprite("Lv");
    }

    /**
     * Faction values 1 to 4 choose a token icon; any other value leaves the icon null, and kind is
     * 6 in every case.
     */
    public ListCell(int faction) {
        super(75, 80); // size of the background image

        this.kind = 6;

        // load the image
        this.listBg = GraphicsUtil.loadSprite("列表框1");

        if (faction == 1) {
            this.icon = GraphicsUtil.loadSprite("蜀国兵符icon");

        } else if (faction == 2) {
            this.icon = GraphicsUtil.loadSprite("魏国兵符icon");

        } else if (faction == 3) {
            this.icon = GraphicsUtil.loadSprite("吴国兵符icon");

        } else if (faction == 4) {
            this.icon = GraphicsUtil.loadSprite("群英兵符icon");
        }
    }

    /**
     * Size at the current scale, truncated; at the shrink factor a width of 75 gives (int) 58.235
     * = 58.
     */
    private int scaledWidth() {
        return (int) (width * scale);
    }

    private int scaledHeight() {
        return (int) (height * scale);
    }

    @Override
    public final void release() {
        super.release();

        if (this.listBg != null) {
            this.listBg.release();
        }
        if (this.icon != null) {
            this.icon.release();
        }
        if (this.starBar != null) {
            this.starBar.release();
        }
        if (this.levelLabel != null) {
            this.levelLabel.release();
        }
    }

    /**
     * Every layer is drawn at the scaled centre with the unscaled centre as reference and the same
     * scale, and the icon is placed 4 less in y than the frame; icon1 comes from Button2.
     */
    @Override
    public final void draw(GL10 gl, int ax, int ay) {
        // draw the button image at first, then the frame, the icon and the level label
        GraphicsUtil.drawSprite(gl, this.icon1, ax + this.scaledWidth() / 2, ay + this.scaledHeight() / 2, 0, this.width / 2, this.height / 2, scale, scale);

        GraphicsUtil.drawSprite(gl, this.listBg, ax + this.scaledWidth() / 2, ay + this.scaledHeight() / 2, 0, this.width / 2, this.height / 2, scale, scale);
        GraphicsUtil.drawSprite(gl, this.icon, ax + this.scaledWidth() / 2, ay + this.scaledHeight() / 2 - 4, 0, this.width / 2, this.height / 2, scale, scale);

        // The Lv label is placed its own width left of the centre plus 3, and its own height above
        // the scaled bottom; the number starts 3 left of the centre and 6 past the label's y.
        if (this.kind == 1 || this.kind == 2) {
            if (this.levelLabel != null) {
                GraphicsUtil.drawSpriteAligned(gl, this.levelLabel, ax + this.scaledWidth() / 2 - this.levelLabel.getWidth() + 3, ay + this.scaledHeight() - this.levelLabel.getHeight(), 20);

                if (this.starBar != null)
                    this.starBar.draw(gl, ax + this.scaledWidth() / 2 - 3, ay + this.scaledHeight() - this.levelLabel.getHeight() + 6);
            }
        }
    }

    /**
     * hero and item are each set by only one constructor, so at most one check below can fire; the
     * old number is released before a new one replaces it.
     */
    @Override
    public final void refresh() {
        super.refresh();

        // check whether the level number needs to be updated
        if (this.hero != null && this.level != this.hero.getLevel()) {
            this.level = this.hero.getLevel();

            this.starBar.release();
            this.starBar = new MoneyLabel(this.level);
        }

        if (this.item != null && this.level != this.item.getLevel()) {
            this.level = this.item.getLevel();

            this.starBar.release();
            this.starBar = new MoneyLabel(this.level);
        }
    }

    public final void shrink() {
        // This factor feeds scaledWidth, scaledHeight and every draw call, and nothing here sets
        // it back to 1.
        scale = 0.7764706f;
    }

    @Override
    public final void pause() {
        // The level number and label are null-checked because the generic and faction constructors
        // never create them.
        super.pause();
        if (this.listBg != null)
            this.listBg.pause();
        if (this.icon != null)
            this.icon.pause();
        if (this.starBar != null)
            this.starBar.pause();
        if (this.levelLabel != null)
            this.levelLabel.pause();
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.listBg != null)
            this.listBg.resume();
        if (this.icon != null)
            this.icon.resume();
        if (this.starBar != null)
            this.starBar.resume();
        if (this.levelLabel != null)
            this.levelLabel.resume();
    }
}
