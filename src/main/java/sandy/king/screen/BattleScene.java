/*
 * Base for the post-battle screens: draws a background, a side menu and four border sprites, and
 * turns an exit request into a single action on the next refresh. Subclasses call requestExit from
 * their touch handling; refresh then sends command 11 when the result has no MVP unit, or else
 * hides the subclass panels through hidePanels and adds an AllyDialog. The border sprites follow
 * the scene through pause, resume and release.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.battle.BattleResult;
import sandy.king.net2.GameResponseHandler;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TimedAnimation;

public abstract class BattleScene extends TimedAnimation {
  private long startTime = 0L;
  private Sprite borderFrame1 = null;
  private Sprite borderFrame2 = null;
  private Sprite borderFrame3 = null;
  private Sprite borderFrame4 = null;
  /**
   * exitRequested is set by requestExit; exitHandled makes refresh act on it only once, so
   * repeated presses add no second dialog or command.
   */
  private boolean exitRequested = false;
  private boolean exitHandled = false;
  private HomePanel sideMenu = null;
  private BattleResult battleData = null;

  public BattleScene(final int playtime, final BattleResult result) {
    super(playtime);
    battleData = result;

    final IconSprite icon = new IconSprite(GraphicsUtil.loadSprite("主界面底图"));
    addChild(icon);

    sideMenu = new HomePanel();
    addChild(sideMenu);

    borderFrame1 = GraphicsUtil.loadSprite("主边框1_01");
    borderFrame2 = GraphicsUtil.loadSprite("主边框1_02");
    borderFrame3 = GraphicsUtil.loadSprite("主边框1_03");
    borderFrame4 = GraphicsUtil.loadSprite("主边框1_03");
    startTime = System.currentTimeMillis();
  }

  @Override
  public final void release() {

    super.release();
    borderFrame1.release();
    borderFrame2.release();
    borderFrame3.release();
    borderFrame4.release();
    // Clears the static dungeon and chapter names held by GameResponseHandler when the scene is
    // released.
    GameResponseHandler.dungeonSequence = null;
    GameResponseHandler.chapterName = null;
    GameResponseHandler.dungeonName = null;
  }

  @Override
  public final void draw(final GL10 gl, final int x, final int y) {

    super.draw(gl, x, y);
    // Frame 1 goes top-left, frame 2 on the bottom edge, and the two sprites loaded from the third
    // frame image go below frame 1 on the left and against the right edge, shifted 2 pixels past
    // it.
    borderFrame1.draw(gl, x, y);
    borderFrame2.draw(gl, x, GameView.screenHeight + y - borderFrame2.getHeight());
    borderFrame3.draw(gl, x, borderFrame1.getHeight() + y);
    borderFrame4.draw(
        gl, GameView.screenWidth + x - borderFrame4.getWidth() + 2, borderFrame1.getHeight() + y);
  }

  @Override
  public final void refresh() {

    super.refresh();
    if (exitRequested && (!exitHandled)) {
      if (battleData.getMvpUnit() == null) {
        GameView.sendCommand((byte) 11);
      } else {
        this.hidePanels();
        final AllyDialog dialog = new AllyDialog(battleData);
        dialog.offsetX = 0;
        dialog.offsetY = 0;
        addChild(dialog);
      }
      exitHandled = true;
    }
  }

  public abstract void hidePanels();

  public final HomePanel getSideMenu() {

    return sideMenu;
  }

  @Override
  public final void pause() {

    super.pause();
    borderFrame1.pause();
    borderFrame2.pause();
    borderFrame3.pause();
    borderFrame4.pause();
  }

  @Override
  public final void resume() {

    super.resume();
    borderFrame1.resume();
    borderFrame2.resume();
    borderFrame3.resume();
    borderFrame4.resume();
  }

  public final void requestExit() {

    exitRequested = true;
  }
}
