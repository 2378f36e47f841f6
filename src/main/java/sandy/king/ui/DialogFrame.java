/*
 * Base for dialog screens that adds a title bar, a centred content sprite and a back button as
 * children, and leaves onBack to subclasses. The title bar image is chosen by the content sprite's
 * width. The back button's listener calls onBack when the button fires. setContent replaces the
 * content child and keeps the same placement rule.
 */
package sandy.king.ui;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public abstract class DialogFrame extends TimedAnimation {
    private IconSprite titleLabel = null;
    private Button2 backButton = null;
    private IconSprite contentLabel = null;
    private Sprite titleImage = null;

    public DialogFrame(final int id, final Sprite sprite) {
        super(id);
        // title bar size is chosen from the width of the title sprite
        final boolean shortTitle = sprite.getWidth() < 100;
        final boolean mediumTitle = sprite.getWidth() >= 100 && sprite.getWidth() < 150;
        if (shortTitle) {
            this.titleImage = GraphicsUtil.loadSprite("4\u5b57\u6807\u9898\u680f");
        } else if (mediumTitle) {
            this.titleImage = GraphicsUtil.loadSprite("6\u5b57\u6807\u9898\u680f");
        } else {
            this.titleImage = GraphicsUtil.loadSprite("8\u5b57\u6807\u9898\u680f");
        }
        this.titleLabel = new IconSprite(this.titleImage);
        this.titleLabel.offsetY = 175;
        this.addChild(this.titleLabel);
        this.contentLabel = new IconSprite(sprite);
        // Centres the content over the bar's width less 90; a 300-wide bar and 80-wide content
        // give (300-90)/2 - 40 = 65.
        this.contentLabel.offsetX = (this.titleImage.getWidth() - 90) / 2 - this.contentLabel.getWidth() / 2;
        this.contentLabel.offsetY = 183;
        this.addChild(this.contentLabel);
        this.backButton = new Button2(GraphicsUtil.loadSprite("\u8fd4\u56de\u6309\u94ae1"), GraphicsUtil.loadSprite("\u8fd4\u56de\u6309\u94ae2"));
        // Right-aligns the back button against the screen edge.
        this.backButton.offsetX = GameView.screenWidth - this.backButton.getWidth();
        this.backButton.offsetY = 170;
        this.backButton.setListener(new BackButtonListener(this));
        this.addChild(this.backButton);
    }

    public abstract void onBack();

    public final void setContent(final Sprite sprite) {
        // The old content is removed and released first, so the frame never holds two content
        // children.
        if (this.contentLabel != null) {
            this.removeChild(this.contentLabel);
            this.contentLabel.release();
            this.contentLabel = null;
        }
        this.contentLabel = new IconSprite(sprite);
        this.contentLabel.offsetX = (this.titleImage.getWidth() - 90) / 2 - this.contentLabel.getWidth() / 2;
        this.contentLabel.offsetY = 183;
        this.addChild(this.contentLabel);
    }
}
