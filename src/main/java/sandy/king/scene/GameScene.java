/*
 * Creates a battle and its HUD when entered, and forwards render and update to the battle on each
 * frame. exit destroys both if present, clears textures and sprites, and resets the difficulty.
 */
package sandy.king.scene;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.Difficulty;
import sandy.king.battle.Battle;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.screen.BattleHud;

public final class GameScene extends Scene {
    private Battle hud = null;
    private BattleHud battleHud = null;

    public final void enter() {
        hud = new Battle();
        Battle.initUnits();
        battleHud = new BattleHud(Battle.getBattleType());
        battleHud.show();
        GraphicsUtil.noOpRelease();
    }

    public final void exit() {
        // The null checks let exit run even if enter did not, and nulling the fields makes a
        // second exit do nothing.
        if (hud != null) {
            hud.destroy();
            hud = null;
        }
        if (battleHud != null) {
            battleHud.destroy();
            battleHud = null;
        }
        GraphicsUtil.clearTextures();
        GraphicsUtil.clearSprites();
        Difficulty.reset();
    }

    public final void render(GL10 gl10) {
        // hud is null before enter and after exit, so render and update are valid only in between.
        hud.draw(gl10);
    }

    public final void update() {
        hud.update();
    }
}
