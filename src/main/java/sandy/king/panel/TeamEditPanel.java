package sandy.king.panel;

import java.util.ArrayList;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.screen.FormationPanel;
import sandy.king.screen.SelectCommanderScreen;
import sandy.king.screen.SelectGeneralScreen;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.Widget;

/**
 * The team tab of the generals screen: the deck's battle formation, with the buttons that choose
 * the team's leader (选择统帅) and the generals who join it (选择众将). The open instance, if any,
 * and its flag that the team behind it changed.
 */
public final class TeamEditPanel extends Container implements ItemListener {
    public static TeamEditPanel instance = null;
    public boolean dirty = false;
    public final FormationPanel formation;
    private final Button2 leaderButton;

    public TeamEditPanel() {
        super(-1, true, false);
        width = 480;
        height = 460;
        ArrayList heroes = new ArrayList();
        // The formation gets a new list with whatever each equipped slot holds, in slot order.
        for (int i = 0; i < GameState2.equipped.length; i++) {
            heroes.add(GameState2.equipped[i]);
        }
        formation = new FormationPanel(heroes);
        addChild(formation);
        // The two buttons are centred 120 to either side of the screen centre, 240 apart.
        leaderButton = addButton("选择统帅文字", GameView.centerX - 120);
        addButton("选择众将文字", GameView.centerX + 120);
        // Set last, once the panel is fully built; release clears it.
        instance = this;
    }

    private Button2 addButton(String text, int centerX) {
        Button2 button = new Button2(GraphicsUtil.loadSprite(text), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        // Turns the given centre into a left edge; for example, centre 120 with a 100-wide button
        // gives 70. Buttons sit 40 below the formation.
        button.offsetX = centerX - button.getWidth() / 2;
        button.offsetY = formation.getHeight() + 40;
        button.setListener(this);
        addChild(button);
        return button;
    }

    @Override
    public final void onItem(Widget who) {
        // Any item other than the leader button opens the generals screen.
        GraphicsUtil.replaceScene(who == leaderButton ? new SelectCommanderScreen() : new SelectGeneralScreen());
    }

    @Override
    public final void release() {
        super.release();
        // Cleared so anything checking instance no longer sees a released panel.
        instance = null;
    }
}
