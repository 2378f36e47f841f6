/*
 * Shows a hero card as three stacked sprites: a class background, a quality frame chosen by the
 * hero's affinity total, and a portrait, all drawn with the same per-axis scale. The constructors
 * and setCard choose the sprites. When the hero is null they fall back to a placeholder background
 * and frame with no portrait. setPosition stores a centre-based offset that draw applies, while
 * drawFaded and drawScaled take plain coordinates, and pause, resume and release pass to whichever
 * sprites are present.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;

public class CardFrame extends Widget {
    /**
     * Also gates draw: with no hero, draw paints nothing even though placeholder sprites are
     * loaded.
     */
    protected Hero card = null;
    protected Sprite background = null, frame = null;
    protected Sprite icon = null;
    protected float scaleX = 1.0f, scaleY = 1f;
    protected int offsetX3 = 0, offsetY2 = 0;

    /**
     * The widget size follows the loaded frame sprite, so the frame must be present by then. Scale
     * type 0 uses a fixed factor, and any other value keeps 1 on both axes.
     */
    public CardFrame(Hero aHero, int scaleType) {
        // scale type 0 draws the card at a reduced size
        super(54);

        // 3 images: 1) background 2) frame 3) portrait
        this.card = aHero;
        if (aHero != null) {
            this.background = CardFrame.loadBackground(aHero.getConfig().getClassId());
            this.frame = CardFrame.loadFrame(aHero.getAffinityTotal());
            this.icon = GraphicsUtil.createSprite(aHero.getConfig().getPortraitFile());
        } else {
            // dummy image
            this.background = GraphicsUtil.loadSprite("骁骑底图");
            this.frame = GraphicsUtil.loadSprite("卡牌品质框1");
            this.icon = null;
        }

        if (scaleType == 0) {
            this.scaleX = 0.6944444f;
            this.scaleY = 0.6944444f;
        }

        // The cast truncates: a frame 100 pixels wide at scale 0.6944444 gives width 69.
        this.width = (int) ((float) this.frame.getWidth() * this.scaleX);
        this.height = (int) ((float) this.frame.getHeight() * this.scaleY);
    }

    /**
     * The scale compares the requested size with a 180 by 225 base, so width 90 and height 90 give
     * scaleX 0.5 and scaleY 0.4.
     */
    public CardFrame(Hero aHero, int width, int height) {
        super(54);

        // 3 images: 1) background 2) frame 3) portrait
        this.card = aHero;
        if (aHero != null) {
            this.background = CardFrame.loadBackground(aHero.getConfig().getClassId());
            this.frame = CardFrame.loadFrame(aHero.getAffinityTotal());
            this.icon = GraphicsUtil.createSprite(aHero.getConfig().getPortraitFile());            
        } else {
            // dummy image
            this.background = GraphicsUtil.loadSprite("骁骑底图");
            this.frame = GraphicsUtil.loadSprite("卡牌品质框1");
            this.icon = null;
        }

        // scale the width & height of card
        this.scaleX = (float) width / 180.0f;
        this.scaleY = (float) height / 225.0f;
        this.width = width;
        this.height = height;
    }

    /**
     * The affinity total is appended to the resource name as it stands, with no range check.
     */
    private static Sprite loadFrame(int affinityTotal) {
        String res = "卡牌品质框" + affinityTotal;
        return GraphicsUtil.loadSprite(res);
    }

    /**
     * Class ids 1 to 5 each select a background; any other id logs the id and returns null,
     * leaving the card with no background.
     */
    private static Sprite loadBackground(int pro) {
        Sprite background = null;
        switch (pro) {
            case 1:
                background = GraphicsUtil.loadSprite("骁骑底图");
                break;
            case 2:
                background = GraphicsUtil.loadSprite("斥候底图");
                break;
            case 3:
                background = GraphicsUtil.loadSprite("贤士底图");
                break;
            case 4:
                background = GraphicsUtil.loadSprite("谋士底图");
                break;
            case 5:
                background = GraphicsUtil.loadSprite("乐师底图");
                break;
            default:
                System.out.println("没底图 job = " + pro);
                break;
        }
        return background;
    }

    @Override
    public void release() {
        // Each sprite is checked because the placeholder has no portrait and an unknown class id
        // leaves no background.
        if (background != null)
            background.release();
        if (frame != null)
            frame.release();
        if (icon != null)
            icon.release();
    }

    /**
     * The colour tints every later draw, so it is reset to opaque at the end. Unlike draw, this
     * ignores the position offsets and the null-hero check.
     */
    public final void drawFaded(GL10 gl, float alpha, int screenX, int screenY) {
        // draw with the given alpha
        gl.glColor4f(1f, 1f, 1f, alpha);
        GraphicsUtil.drawSprite(gl, background, screenX, screenY, 0, 0, 0, this.scaleX, this.scaleY);
        GraphicsUtil.drawSprite(gl, frame, screenX, screenY, 0, 0, 0, this.scaleX, this.scaleY);
        GraphicsUtil.drawSprite(gl, icon, screenX, screenY, 0, 0, 0, this.scaleX, this.scaleY);
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    @Override
    public void draw(GL10 gl, int screenX, int screenY) {
        // After setPosition(x, y) the origin reduces to screenX + width/2, because offsetX is x -
        // width/2; width 100 and x 40 give offsetX -10 and an origin of screenX + 50.
        if (card != null) {
            // draw background/frame/portrait separately
            GraphicsUtil.drawSprite(gl, background, screenX - this.offsetX + this.offsetX3, screenY - this.offsetY + this.offsetY2, 0, 0, 0, this.scaleX, this.scaleY);
            GraphicsUtil.drawSprite(gl, frame, screenX - this.offsetX + this.offsetX3, screenY - this.offsetY + this.offsetY2, 0, 0, 0, this.scaleX, this.scaleY);
            GraphicsUtil.drawSprite(gl, icon, screenX - this.offsetX + this.offsetX3, screenY - this.offsetY + this.offsetY2, 0, 0, 0, this.scaleX, this.scaleY);
        }
    }

    /*
     * draw all three images rotated and scaled
     */
    public final void drawScaled(GL10 gl, int atX, int atY, int nAngle, int refX, int refY, float scaleRatioX, float scaleRatioY) {
        // The ratios multiply the card's own scale, so a ratio of 2 on a card built at scale 0.5
        // draws at scale 1.
        GraphicsUtil.drawSprite(gl, background, atX, atY, nAngle, refX, refY, this.scaleX * scaleRatioX, this.scaleY * scaleRatioY);
        GraphicsUtil.drawSprite(gl, frame, atX, atY, nAngle, refX, refY, this.scaleX * scaleRatioX, this.scaleY * scaleRatioY);
        GraphicsUtil.drawSprite(gl, this.icon, atX, atY, nAngle, refX, refY, this.scaleX * scaleRatioX, this.scaleY * scaleRatioY);        
    }

    /**
     * Reloads the sprites by the same rules as the constructors but keeps the current scale, width
     * and height.
     */
    public void setCard(Hero aCard) {
        this.card = aCard;
        if (this.card != null) {
            this.background = CardFrame.loadBackground(this.card.getConfig().getClassId());
            this.frame = CardFrame.loadFrame(this.card.getAffinityTotal());
            this.icon = GraphicsUtil.createSprite(this.card.getConfig().getPortraitFile());
        } else {
            // dummy image
            this.background = GraphicsUtil.loadSprite("骁骑底图");
            this.frame = GraphicsUtil.loadSprite("卡牌品质框1");
            this.icon = null;
        }
    }

    /**
     * The requested point goes into offsetX3/offsetY2, and the inherited offsets are set half the
     * widget's size before it.
     */
    public final void setPosition(int atX, int atY) {
        this.offsetX3 = atX;
        this.offsetY2 = atY;

        this.offsetX = this.offsetX3 - this.width / 2;
        this.offsetY = this.offsetY2 - this.height / 2;
    }

    public final Hero getCard() {
        return this.card;
    }

    @Override
    public void pause() {
        if (background != null)
            background.pause();
        if (frame != null)
            frame.pause();
        if (icon != null)
            icon.pause();
    }

    @Override
    public void resume() {
        if (background != null)
            background.resume();
        if (frame != null)
            frame.resume();
        if (icon != null)
            icon.resume();
    }
}
