package sandy.king.screen;

import java.util.ArrayList;

import org.json.JSONArray;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.Widget;

/**
 * Entry to one stage, after the ally pick (or straight from SelectDungeon when no ally is offered):
 * shows the six battle slots to arrange and sends StartDungeon for the first round. The stage, ally
 * and team stay static so that BattlePanel sends the second round with them.
 */
public final class StageEnterEvent extends DialogFrame implements ItemListener {
    static int dungeonId = 0;
    static GameState ally = null;
    static ArrayList team = null;
    private FormationPanel formation = null;
    private Button2 startButton = null;
    private Hero allyCard = null;

    public StageEnterEvent(GameState ally, int dungeonId) {
        super(28, GraphicsUtil.loadSprite("调整阵型文字"));
        StageEnterEvent.ally = ally;
        StageEnterEvent.dungeonId = dungeonId;
        CarbonData stage = CarbonData.findById(dungeonId);
        // An unknown stage shows its bare id.
        DynamicText stageLabel = new DynamicText(stage == null ? "" + dungeonId : stage.getName(), 20, -1);
        stageLabel.offsetX = GameView.centerX - stageLabel.getWidth() / 2;
        stageLabel.offsetY = 225;
        addChild(stageLabel);
        if (ally != null) {
            DynamicText allyLabel = new DynamicText("助战同盟 : " + ally.getPlayerName(), 20, -1);
            allyLabel.offsetX = GameView.centerX - allyLabel.getWidth() / 2;
            allyLabel.offsetY = 250;
            addChild(allyLabel);
        }
        ArrayList heroes = new ArrayList();
        // A copy of the equipped slots, where null marks a free slot.
        for (int i = 0; i < GameState2.equipped.length; i++) {
            heroes.add(GameState2.equipped[i]);
        }
        // the ally's leader card fights in the first free slot, named by the ally's player id
        if (ally != null && heroes.contains(null)) {
            Hero card = new Hero("" + ally.getLevel(), ally.getScore(), 0, ally.getEnergy(), ally.getStage(), ally.getLives(), ally.getTurn(), ally.getDifficulty(), 0, 0);
            card.setTitle(ally.getPlayerName());
            // indexOf(null) picks the first free slot, so a full team leaves the ally out.
            heroes.set(heroes.indexOf(null), card);
            // Kept so the ally's card can be told apart from the player's own when saving.
            allyCard = card;
        }
        formation = new FormationPanel(heroes);
        formation.offsetY = 280;
        addChild(formation);
        startButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        startButton.offsetX = GameView.centerX - startButton.getWidth() / 2;
        startButton.offsetY = formation.offsetY + formation.getHeight() + 20;
        startButton.setListener(this);
        addChild(startButton);
    }

    @Override
    public final void onItem(Widget widget) {
        if (startButton == widget) {
            // Kept static for the second round, in the order the player dragged.
            team = formation.getCardList();
            for (int i = 0; i < team.size(); i++) {
                // The ally's slot is saved as empty, so it never joins the equipped cards.
                GameState2.setEquipped(team.get(i) == allyCard ? null : (Hero) team.get(i), i);
            }
            sendStartDungeon(1);
        }
    }

    /**
     * StartDungeon for round cp (1, then 2 from BattlePanel): the stage, the team's card bag ids in
     * slot order ("" for an empty slot) and the ally's player id; the team goes along as the
     * attachment the reply reads.
     */
    static void sendStartDungeon(int cp) {
        ApiRequest request = ApiFactory.createRequest("StartDungeon");
        request.addAttachment(team);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < team.size(); i++) {
            Hero hero = (Hero) team.get(i);
            // Empty slots send an empty string so every position keeps its slot.
            ids.put(hero == null ? "" : hero.getName());
        }
        request.addParam("Dungeon2ID", "" + dungeonId);
        request.addParam("CP", "" + cp);
        request.addParam("Team", ids.toString());
        // The ally's player id comes from getLevel; with no ally an empty string is sent.
        request.addParam("FriendPlayerID", ally == null ? "" : "" + ally.getLevel());
        GraphicsUtil.sendRequest(request);
    }

    @Override
    public final void onBack() {
        // 八阵图 stage ids run 4011-4049 and go back to that screen; all other ids return to the map.
        if (dungeonId > 4000) {
            GraphicsUtil.replaceScene(new DungeonEvent());
        } else {
            GraphicsUtil.replaceScene(new BattleMapScreen());
        }
    }
}
