/*
 * Builds and runs the main game frame: a base image, a home panel, a swappable background widget,
 * one bottom button bar, an optional fade overlay, and four frame sprites drawn on top. The
 * constructor publishes itself through the static instance, which listeners in this package read,
 * and release clears it again. Each openMenu method removes and releases the previous bar, then
 * fills a new BottomBarScene with Button2s whose listeners switch scenes or tabs. In every menu,
 * slot 2 holds the home button. refresh advances the children and drops the overlay once it
 * reports it has faded out.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.SceneTask;
import sandy.king.gfx.Sprite;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TimedAnimation;
import sandy.king.ui.Widget;

public final class MainScene extends Screen {


    /**
     * Static handle to the most recently constructed MainScene; OpenBuildListener reads it.
     * release sets it back to null, so reads after release see null.
     */
    public static MainScene instance = null;

    /**
     * Shared static fade panel. When it is non-null it is drawn above the bottom bar and refreshed
     * every frame. It is released once isFadedOut reports true, or when the scene is released.
     */
    public static FadePanel overlay = null;

    /**
     * Current background widget, a HomeScene until setBackground replaces it. It is also a child,
     * so the children loop in draw renders it.
     */
    private TimedAnimation background = null;
    /**
     * Bottom button bar: null until an openMenu method runs, and null again after closeMenu.
     */
    private BottomBarScene buttonMenu = null;
    /**
     * Frame pieces drawn last, over everything else. They are not added as children, so release,
     * pause and resume handle each one explicitly.
     */
    private Sprite footerA = null, footerB = null, footerC = null, footerD = null;

    public MainScene() {
        super(2);
        // Set before any child is built, so a child constructor that reads MainScene.instance sees
        // this scene.
        instance = this;

        // addChild order is draw order, because draw walks children by index: the base image
        // first, then the home panel, then the background.
        Sprite sprite = GraphicsUtil.loadSprite("主界面底图");
        IconSprite iconSprite = new IconSprite(sprite);
        addChild(iconSprite);
        addChild(new HomePanel());

        background = new HomeScene();
        addChild(background);

        footerA = GraphicsUtil.loadSprite("主边框1_01");
        footerB = GraphicsUtil.loadSprite("主边框1_02");
        footerC = GraphicsUtil.loadSprite("主边框1_03");
        // footerC and footerD load the same sprite name; draw places footerC on the left edge and
        // footerD on the right.
        footerD = GraphicsUtil.loadSprite("主边框1_03");
    }

    @Override
    public final void release() {
        // The footers are not children, so each one is released here after the base-class release.
        super.release();

        footerA.release();
        footerB.release();
        footerC.release();
        footerD.release();

        // Later reads of MainScene.instance see null once this scene is gone.
        instance = null;

        // The overlay is shared static state, so it is released and cleared together with the
        // scene.
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
    }

    @Override
    public final void draw(GL10 gl, int offsetX, int offsetY) {
        // Children draw in insertion order, each at its own offset added to the parent's. Visible
        // children whose type is 13 are skipped in this loop.
        for (int i = 0; i < children.size(); ++i) {
            Widget w = (Widget) children.elementAt(i);
            if (w.isVisible() && w.type != 13)
                w.draw(gl, w.offsetX + offsetX, w.offsetY + offsetY);
        }
        // The bar is drawn after the loop so it lands above the other children. The overlay and
        // the frame pieces are drawn after it.
        if (buttonMenu != null && buttonMenu.isVisible()) {
            buttonMenu.draw(gl, buttonMenu.offsetX + offsetX, buttonMenu.offsetY + offsetY);
        }

        if (overlay != null)
            overlay.draw(gl, overlay.offsetX + offsetX, overlay.offsetY + offsetY);

        footerA.draw(gl, offsetX, offsetY);                  // Top-left
        // footerB sits at the bottom-left. Its y is the screen height minus its own height: with
        // height 480 and sprite height 60, y = 420 before offsetY.
        footerB.draw(gl, offsetX, GameView.screenHeight + offsetY - footerB.getHeight());
        // footerC starts at the left edge directly below footerA.
        footerC.draw(gl, offsetX, footerA.getHeight() + offsetY);
        // footerD is right-aligned below footerA and pushed 2 pixels past the edge. With screen
        // width 800 and sprite width 40, x = 800 - 40 + 2 = 762 before offsetX.
        footerD.draw(gl, GameView.screenWidth + offsetX - footerD.getWidth() + 2, footerA.getHeight() + offsetY);
    }

    /**
     * Stores and adds the new background but does not remove the previous one. The old widget
     * stays a child unless clearBackground ran first.
     */
    public final void setBackground(TimedAnimation background) {
        this.background = background;
        addChild(background);
    }

    /**
     * Only toggles the visibility of the existing bar and keeps its buttons, unlike closeMenu.
     * Does nothing when no bar exists.
     */
    public final void setMenuEnabled(boolean enabled) {
        if (buttonMenu != null)
            buttonMenu.setVisible(enabled);
    }

    @Override
    public final void refresh() {
        // Children refresh first, then SceneTask.swap runs once per refresh call.
        super.refresh();
        SceneTask.swap();

        // The overlay refreshes before the fade check, so the step that completes the fade is
        // caught in the same call. The repeated null test covers the case where overlay was null
        // from the start.
        if (overlay != null)
            overlay.refresh();
        if (overlay != null && overlay.isFadedOut()) {
            overlay.release();
            overlay = null;
        }
    }

    /**
     * Detaches the bar from the children, releases it and nulls the field, so draw and
     * setMenuEnabled skip it afterwards. A second call does nothing.
     */
    public final void closeMenu() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
            buttonMenu.setVisible(false);
            buttonMenu = null;
        }
    }

    /**
     * Every openMenu method follows the same steps. It drops and releases the old bar, adds a
     * fresh BottomBarScene, then places Button2s built from sprite pairs named with suffixes 1 and
     * 2. This one fills all five slots, 0 to 4.
     */
    public final void openMenuOne() {
        // The old bar is taken out of the children and released before the field is overwritten,
        // so it no longer sits in the children list.
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }
        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("升级1"), GraphicsUtil.loadSprite("升级2"));
        b.setListener(new OpenGeneralUpgradeListener(this));
        // The second argument picks the slot. Slot 2 carries the home button in every menu.
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("出售1"), GraphicsUtil.loadSprite("出售2"));
        b.setListener(new OpenSellHeroListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundEightListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("进阶1"), GraphicsUtil.loadSprite("进阶2"));
        b.setListener(new PromotionOpenListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("培养1"), GraphicsUtil.loadSprite("培养2"));
        b.setListener(new GeneralTrainOpenListener(this));
        buttonMenu.placeButton(b, 4);
    }

    /**
     * Equipment bar with all five slots. The home button is placed last in code but still lands in
     * slot 2 and returns through OpenBackgroundListener.
     */
    public final void openMenuTwo() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("已装备1"), GraphicsUtil.loadSprite("已装备2"));
        b.setListener(new EquipmentOpenListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("未装备1"), GraphicsUtil.loadSprite("未装备2"));
        b.setListener(new EquipListOpenListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("升级1"), GraphicsUtil.loadSprite("升级2"));
        b.setListener(new EquipUpgradeOpenListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("出售1"), GraphicsUtil.loadSprite("出售2"));
        b.setListener(new EquipSellOpenListener(this));
        buttonMenu.placeButton(b, 4);

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundListener(this));
        buttonMenu.placeButton(b, 2);
    }

    /**
     * Forwards pause to the base class, to the footers, which are not children, and to the static
     * overlay if it is present. resume mirrors this in the same order.
     */
    @Override
    public final void pause() {
        super.pause();
        footerA.pause();
        footerB.pause();
        footerC.pause();
        footerD.pause();
        if (overlay != null) {
            overlay.pause();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        footerA.resume();
        footerB.resume();
        footerC.resume();
        footerD.resume();
        if (overlay != null) {
            overlay.resume();
        }
    }

    /**
     * Campaign bar. Slot 4 leads to EnterListener, which checks level and progress before choosing
     * a scene.
     */
    public final void openMenuThree() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("副本1"), GraphicsUtil.loadSprite("副本2"));
        b.setListener(new OpenBuildListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("传奇1"), GraphicsUtil.loadSprite("传奇2"));
        b.setListener(new OpenHistoryListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundTwoListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("活动1"), GraphicsUtil.loadSprite("活动2"));
        b.setListener(new OpenActivityListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("八阵图1"), GraphicsUtil.loadSprite("八阵图2"));
        b.setListener(new EnterListener(this));
        buttonMenu.placeButton(b, 4);
    }

    /**
     * Only slots 0 and 2 are filled; slots 1, 3 and 4 stay empty.
     */
    public final void openMenuFour() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("充值1"), GraphicsUtil.loadSprite("充值2"));
        b.setListener(new OpenRechargeListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundThreeListener(this));
        buttonMenu.placeButton(b, 2);
    }

    /**
     * Home button alone, in slot 2, wired to OpenBackgroundFourListener.
     */
    public final void openMenuFive() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundFourListener(this));
        buttonMenu.placeButton(b, 2);
    }

    /**
     * Friends and mail bar with all five slots, placed in the order 0, 2, 1, 3, 4.
     */
    public final void openMenuSix() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("添加1"), GraphicsUtil.loadSprite("添加2"));
        b.setListener(new OpenFriendListListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundFiveListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("删除1"), GraphicsUtil.loadSprite("删除2"));
        b.setListener(new OpenDeleteAllyListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("写信1"), GraphicsUtil.loadSprite("写信2"));
        b.setListener(new OpenSendMailListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("收信1"), GraphicsUtil.loadSprite("收信2"));
        b.setListener(new OpenMailListListener(this));
        buttonMenu.placeButton(b, 4);
    }

    /**
     * Home button alone, in slot 2, wired to OpenBackgroundSixListener.
     */
    public final void openMenuSeven() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundSixListener(this));
        buttonMenu.placeButton(b, 2);
    }

    /**
     * Ranking bar. Each ranking button requests its list first when the cached list in GameState2
     * is empty.
     */
    public final void openMenuEight() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundSevenListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("富豪1"), GraphicsUtil.loadSprite("富豪2"));
        b.setListener(new OpenWealthRankingListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("君主1"), GraphicsUtil.loadSprite("君主2"));
        b.setListener(new OpenMonarchRankingListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("副本1"), GraphicsUtil.loadSprite("副本2"));
        b.setListener(new OpenScriptRankingListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("传奇1"), GraphicsUtil.loadSprite("传奇2"));
        b.setListener(new OpenLegendRankingListener(this));
        buttonMenu.placeButton(b, 4);
    }

    /**
     * Chat bar using slots 1 to 3, with slots 0 and 4 left empty. The chat buttons act only while
     * ChatScreen.instance is set.
     */
    public final void openMenuNine() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundNineListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("世界1"), GraphicsUtil.loadSprite("世界2"));
        b.setListener(new ShowWorldChatListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("私聊1"), GraphicsUtil.loadSprite("私聊2"));
        b.setListener(new ShowPrivateChatListener(this));
        buttonMenu.placeButton(b, 3);
    }

    /**
     * Generals bar. Slots 0, 1, 3 and 4 switch GeneralsScreen tabs one to four in place rather
     * than replacing the scene.
     */
    public final void openMenuTen() {
        if (buttonMenu != null) {
            removeChild(buttonMenu);
            buttonMenu.release();
        }

        buttonMenu = new BottomBarScene();
        addChild(buttonMenu);

        Button2 b;

        b = new Button2(GraphicsUtil.loadSprite("主页1"), GraphicsUtil.loadSprite("主页2"));
        b.setListener(new OpenBackgroundTenListener(this));
        buttonMenu.placeButton(b, 2);

        b = new Button2(GraphicsUtil.loadSprite("武将1"), GraphicsUtil.loadSprite("武将2"));
        b.setListener(new ShowTabOneListener(this));
        buttonMenu.placeButton(b, 0);

        b = new Button2(GraphicsUtil.loadSprite("装备1"), GraphicsUtil.loadSprite("装备2"));
        b.setListener(new ShowTabTwoListener(this));
        buttonMenu.placeButton(b, 1);

        b = new Button2(GraphicsUtil.loadSprite("沙场1"), GraphicsUtil.loadSprite("沙场2"));
        b.setListener(new ShowTabThreeListener(this));
        buttonMenu.placeButton(b, 3);

        b = new Button2(GraphicsUtil.loadSprite("综品1"), GraphicsUtil.loadSprite("综品2"));
        b.setListener(new ShowTabFourListener(this));
        buttonMenu.placeButton(b, 4);
    }

    public final TimedAnimation getBackground() {
        return background;
    }

    /**
     * Removes and releases the background but leaves the field set, so getBackground keeps
     * returning the released widget until setBackground runs. Does nothing when background is
     * null.
     */
    public final void clearBackground() {
        if (background != null) {
            removeChild(background);
            background.release();
        }
    }
}
