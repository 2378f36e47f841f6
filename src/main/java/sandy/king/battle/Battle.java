/*
 * Runs one battle through static configuration plus a single live instance. startBattle,
 * setMapIndex, setMode and setLevelName must be called before the constructor, which creates the
 * unit list and loads the map sprites. initUnits must run after the constructor and builds one
 * Monster per slot of each team. Each update runs queued tasks once the opening fade clears, steps
 * every unit, sorts the units by y for draw, and advances any result effects. showResult either
 * plays a win or lose effect and calls handleResult two seconds after it lands, or calls
 * handleResult at once. handleResult and destroy release graphics and move on to the next screen.
 */
package sandy.king.battle;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.Difficulty;
import sandy.king.GameView;
import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model2.SlotList;
import sandy.king.model2.UnitSlot;
import sandy.king.net2.GameResponseHandler;
import sandy.king.screen.BattlePanel;
import sandy.king.screen.BattleResultScreen;
import sandy.king.screen.BattleStageScreen;
import sandy.king.settings.BattleSettings;
import sandy.king.settings.MusicSettings;
import sandy.king.settings.SoundSettings;
import sandy.king.screen.BattleScene;

public final class Battle
{
    /**
     * Slot coordinates for the top side, indexed by position: slots 0-2 sit at y 270 and slots 3-5
     * at y 110.
     */
    public static final int[][] topPositions = {{100, 270}, {240, 270}, {380, 270}, {100, 110}, {240, 110}, {380, 110}};
    /**
     * Bottom side: slots 0-2 at y 530 and slots 3-5 at y 690.
     */
    public static final int[][] bottomPositions = {{100, 530}, {240, 530}, {380, 530}, {100, 690}, {240, 690}, {380, 690}};
    /**
     * Tasks posted through addTask run only from update, one queue at a time.
     */
    private static TaskManager taskManager = new TaskManager();
    private static SlotList playerTeam = null;
    private static SlotList enemyTeam = null;
    /**
     * Created by the constructor, filled by initUnits and set to null by destroy.
     */
    private static Vector units = null;
    public static Battle instance = null;
    private static int battleType = 0;
    /**
     * True when any player slot is selected; getUnitX and getUnitY then shift some top positions.
     */
    private static boolean hasLeader = false;
    private static int mode = 0;
    private static String levelName = null;
    private static int mapIndex = 0;
    private Sprite background = null;
    private Sprite overlay = null;
    /**
     * Only mode 1, a decreasing alpha, is handled by update.
     */
    private int fadeMode = 0x1;
    private boolean fadeDone = false;
    private Vector sortedUnits = new Vector();
    /**
     * Starts at 60 and drops by 4 per update, so the eight strips drawn in draw vanish after 15
     * updates.
     */
    private int fadeAlpha = 0x3c;
    private BattleScene currentScene = null;
    private BattlePanel resultScene = null;
    /**
     * -1 means no result yet. Once set, units are hidden and queued tasks stop.
     */
    private byte resultType = -1;
    private BattleResult result = null;
    private boolean resultShown = false;
    private boolean effectPlaying = false;
    private SpriteAnimation loopEffect = null;
    private SpriteAnimation introEffect = null;
    /**
     * Stays 0 until the intro effect first finishes; handleResult then runs 2000 ms later.
     */
    private long resultTime = 0;
    private final long resultDelayMs = 2000;
    public boolean ready = false;

    /**
     * Player units are appended before enemy units, each Monster wrapping its slot.
     */
    public static void initUnits()
    {

        SlotList temp = playerTeam;
        SlotList list2 = enemyTeam;
        if (temp == null || list2 == null) {
            GraphicsUtil.noOpInit();
        }
        UnitSlot slot = null;
        for (int i = 0; i < temp.getItems().size(); i++) {
            slot = (UnitSlot)temp.getItems().elementAt(i);
            Monster unit = new Monster(slot);
            units.add(unit);
        }
         slot = null;
        for (int i = 0; i < list2.getItems().size(); i++) {
            slot = (UnitSlot)list2.getItems().elementAt(i);
            Monster unit = new Monster(slot);
            units.add(unit);
        }
    }

    /**
     * Returns the first unit whose kind equals pos and whose isElite flag equals isTop, or null.
     */
    protected static Monster findUnit(int pos, boolean isTop) {
        Monster unit = null;
        for (int i = 0; i < units.size(); i++) {
            unit = (Monster)units.elementAt(i);
            if (unit.getKind() == pos && unit.isElite() == isTop) {
                return unit;
            }
        }
       String msg = "获取不存在的战斗角色 pos = " + pos + " istop = " + isTop;
       GraphicsUtil.noOpInit();
        return null;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

     public static void setLevelName(String p) {
         levelName = p;
     }

  /**
   * Each task gets its own TaskQueue, so tasks run one after another in posting order.
   */
  public static void addTask(TimedAction task) {
      taskManager.enqueue(task);
  }

  /**
   * Only the player team is scanned for a selected slot; each call resets hasLeader first.
   */
  public static void startBattle(SlotList data, SlotList data2, int battleId) {
       hasLeader = false;
       playerTeam = data;
       enemyTeam = data2;
      battleType = battleId;
      for (int i = 0;i < data.getItems().size(); ++i) {
          UnitSlot temp = (UnitSlot)data.getItems().elementAt(i);
          if (temp.isSelected()) {
              hasLeader = true;
          }
      }
  }

  public static int getBattleType() {
      return battleType;
  }

  /**
   * With a leader, top slots 0 and 3 move 15 left and 2 and 5 move 15 right, so pos 0 gives 85 and
   * pos 5 gives 395. pos must be 0-5.
   */
  public static int getUnitX(int pos, boolean isTop) {
        int i;
      if (isTop) {
            // with a leader the side columns of the top rows are pushed outwards
            if (hasLeader) {
                if (pos == 0 || pos == 3) {
                    return topPositions[pos][0] - 15;
                }
                if (pos == 2 || pos == 5) {
                    return topPositions[pos][0] + 15;
                }
            }
            i = topPositions[pos][0];
      } else
          {
              i = bottomPositions[pos][0];
          }
          return i;
  }

  public static void setMapIndex(int i) {
      mapIndex = i;
  }

    private void handleResult(BattleResult battleResult) 
  {
      // Battle type 1: a result of type 1 marks music settings dirty. In mode 1 the battle reloads
      // for levelName without releasing anything.
      if (battleType == 1)
      {
         if (battleResult.getResultType() == 1) 
         {
             if (MusicSettings.instance != null) 
             {
               MusicSettings.instance.dirty = true;
           }
          if (mode == 1 && battleType == 1) 
          {
             GameResponseHandler.loadBattle(levelName,1);
             return;
          }
          this.releaseResources();
          // Matches by reference, so each enemy slot receives the dead flag of the Monster built
          // from it. Player units find no match.
          for (int i = 0; i < units.size(); ++i) 
          {
              Monster unit = (Monster)units.elementAt(i);
              for (int j = 0; j < enemyTeam.getItems().size(); ++j) {
                  UnitSlot slot = (UnitSlot)enemyTeam.getItems().elementAt(j);
                  if (slot == unit.getConfig()) {
                      slot.setDead(unit.isDead());
                  }
              }
          }
          this.resultScene = new BattlePanel(enemyTeam);
          this.resultScene.show();
          return;
      } 
      else {
              // Any other result type in battle type 1 releases resources and shows the result
              // screen.
              this.releaseResources();
              this.currentScene = new BattleResultScreen(battleResult);
          }
      }
      else if (battleType == 2) {
          // Battle type 2 marks sound settings dirty and releases resources before choosing a
          // screen.
          if (SoundSettings.instance != null) {
              SoundSettings.instance.dirty = true;
          }
          this.releaseResources();
          if (battleResult.getResultType() == 1) 
          {
              // In mode 1, a type 1 result sends command 11 and sets resultShown instead of
              // opening a screen.
              if (mode == 1 && battleType == 2) 
              {
                  GameView.sendCommand((byte)11);
                  resultShown = true;
                  return;
              }
              this.currentScene = new BattleStageScreen(battleResult);
          }
          else{
                  this.currentScene = new BattleResultScreen(battleResult);
              }
      }
      else
          {
          // Other battle types leave the battle as it is.
          return;
      }
      // Reached only by branches that assigned currentScene.
      this.currentScene.show();
  }

    /**
     * With a leader, top slot 1 moves up 25 (270 to 245) and slot 4 moves down 25 (110 to 135).
     * The bottom side never shifts.
     */
    public static int getUnitY(int pos, boolean isTop) 
    {
        if (isTop) 
        {
            int temp = topPositions[pos][1];
            if (hasLeader)
            {
               if (pos == 1) 
                {
                   temp = temp - 25;
                }
                else if (pos == 4) 
               {
                  temp = temp + 25;
               }
            }
           return temp;
       }
       else
       {
           return bottomPositions[pos][1];
       }
   }

    public static int getMode() 
    {
        return mode;
    }

  /**
   * Called by handleResult and destroy. The overlay exists only for battle type 2, and the effects
   * only after showResult.
   */
  private void releaseResources() 
  {
      background.release();
      if (overlay != null) {
          overlay.release();
      }
      if (loopEffect != null) {
          loopEffect.release();
      }
      if (introEffect != null) {
          introEffect.release();
      }
      for (int i = 0; i < units.size(); ++i) {
          ((Monster)units.elementAt(i)).release();
      }
  }

    /**
     * Background and overlay are drawn first. The loop effect appears only after the intro has
     * finished. Units are drawn in sorted order, smaller y first, so lower units overlap higher
     * ones, and all effects follow all bodies. The fade strips come last.
     */
    public final void draw(GL10 gl) 
    {
        GraphicsUtil.drawSpriteAligned(gl, background, 0, 0, 20);
        GraphicsUtil.drawSpriteAligned(gl, overlay, 0, 0, 20);
        if (effectPlaying && loopEffect != null) {
            loopEffect.draw(gl, GameView.centerX, GameView.centerY);
        }
        if (introEffect != null) {
            introEffect.draw(gl, GameView.centerX, GameView.centerY);
        }
        if (resultType != -1) 
        {
            ;
        } 
        else {
            for (int i = 0; i < sortedUnits.size(); ++i) 
            {
                ((Monster)sortedUnits.elementAt(i)).draw(gl);
            }
            for (int i = 0; i < sortedUnits.size(); ++i) 
            {
                ((Monster)sortedUnits.elementAt(i)).drawEffects(gl);
            }
            if (!fadeDone) 
            {
                for (int i = 0; i < 8; ++i) 
                {
                    GraphicsUtil.drawFadeQuad(gl, 1.0f, i * 60, 0, fadeAlpha, GameView.screenHeight);
                }
            }
        }
    }

    /**
     * Effects play only for a one-star type 0 result or any two-star result. For example, two
     * stars with type 1 plays the win effects, while one star with type 1 goes straight to
     * handleResult.
     */
    public final void showResult(BattleResult p) 
    {
        resultType = p.getResultType();
        result = p;
        if (p.getStars() == 1 && resultType == 0 || p.getStars() == 2)
        {
            Difficulty.reset();
            switch (resultType) {
                case 0: 
                {
                    this.loopEffect = new SpriteAnimation("lose_eff_2.png", 4, 2);
                    this.introEffect = new SpriteAnimation("lose_eff_1.png", 3, 2);
                    this.loopEffect.setFrameDelay(5);
                    this.introEffect.setFrameDelay(1);
                    // The intro plays once at one tick per frame, then update switches to the
                    // repeating loop effect.
                    this.introEffect.setLoop(false);
                    break;
                }
                case 1:
                {
                    this.loopEffect = new SpriteAnimation("win_eff_2.png", 4, 2);
                    this.introEffect = new SpriteAnimation("win_eff_1.png", 3, 3);
                    this.loopEffect.setFrameDelay(5);
                    this.introEffect.setFrameDelay(1);
                    this.introEffect.setLoop(false);
                    break;
                }
            }
        }
        else
        {
            handleResult(result);
        }
    }

    public final void update() 
    {
      sortedUnits.removeAllElements();
      // Tasks wait for the fade to clear and stop once a result is set.
      if (resultType == -1 && fadeDone) 
      {
          taskManager.processQueues();
      }
      for (int i = 0; i < units.size(); ++i) 
      {
          Monster curr = (Monster)units.elementAt(i);
          // Level 2 gives each unit two updates per frame, level 3 three; other levels give one.
          if (Difficulty.getLevel() == 2) 
          {
              curr.update();
          }
          if (Difficulty.getLevel() == 3) 
          {
              curr.update();
              curr.update();
          }
          curr.update();
      }
      for (int i = 0; i < units.size(); ++i)
      {
          sortedUnits.addElement(units.elementAt(i));
      }
      // Pairwise swaps leave the units in ascending getY order, the order draw relies on.
      for (int i = 0; i < sortedUnits.size(); ++i) 
      {
          for (int j = i + 1; j < sortedUnits.size(); ++j) 
          {
              Monster curr = (Monster)sortedUnits.elementAt(i);
              Monster next = (Monster)sortedUnits.elementAt(j);
              if (curr.getY() > next.getY()) 
              {
                  sortedUnits.setElementAt(curr, j);
                  sortedUnits.setElementAt(next, i);
              }
          }
      }
      if (!fadeDone)
      {
          switch (fadeMode)
          {
              case 1:
              {
                  fadeAlpha = fadeAlpha - 4;
                  if (fadeAlpha <= 0) 
                  {
                      fadeAlpha = 0;
                      fadeDone = true;
                  }
                  break;
              }
          }
      }
      // The first update that sees the intro finished stamps resultTime and starts the loop
      // effect.
      if (introEffect != null)
      {
          introEffect.nextFrame();
          if (introEffect.isFinished()) 
          {
              if (!effectPlaying) 
              {
                  resultTime = System.currentTimeMillis();
              }
              effectPlaying = true;
          }
      }
      if (loopEffect != null && effectPlaying) {
          loopEffect.nextFrame();
      }
      // resultShown makes handleResult run only once; the mode 1, type 2 branch also sets it.
      if (!resultShown && resultTime != 0 && System.currentTimeMillis() - resultTime > 2000) {
          handleResult(result);
          resultShown = true;
      }
  }

    /**
     * Clears the static instance and units, so a new Battle must be constructed before initUnits
     * runs again.
     */
    public final void destroy() 
    {
        releaseResources();
        background = null;
        if (currentScene != null) {
            currentScene.destroy();
            currentScene = null;
        }
        if (BattlePanel.instance != null) {
            BattlePanel.instance.destroy();
            BattlePanel.instance = null;
        }
        instance = null;
        units = null;
        if (battleType == 2 && BattleSettings.instance != null) {
            BattleSettings.instance.dirty = true;
        }
        if (battleType == 2 && mode == 1) {
            levelName = null;
        }
    }

    /**
     * Loads "map<mapIndex>_1.png", plus "_2.png" for battle type 2, so setMapIndex and startBattle
     * must come first.
     */
    public Battle() {
        units = new Vector();
        instance = this;
        this.background = GraphicsUtil.createSprite("map" + mapIndex + "_1.png");
        if (battleType == 2) {
            overlay = GraphicsUtil.createSprite("map" + mapIndex + "_2.png");
        }
        Difficulty.setLevel(Difficulty.getLevel());

    }
}
