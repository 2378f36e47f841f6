/*
 * Builds the hero upgrade screen from two static values, the chosen card and its list of fodder
 * cards, which the click listeners and other screens read and change, so both must be set before
 * the screen is constructed. The constructor lays out six fodder slots and the card's stats and,
 * when fodder is present, a preview of cost, experience and predicted level. The upgrade button
 * sends the request. Once startSwallowEffect has placed one effect per fodder slot, refresh,
 * called each frame, removes the preview when those effects end and steps the experience bar up to
 * the card's new level.
 */
package sandy.king.screen;

import java.util.ArrayList;

import sandy.king.GameView;
import sandy.king.audio.Music;
import sandy.king.callback.ItemListener;
import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.FadingSprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ListCell;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.ProgressBar2;
import sandy.king.ui.QualityIcon;
import sandy.king.ui.ResourceWidget;
import sandy.king.ui.Widget;

public final class GeneralUpgradeScreen extends DialogFrame implements ItemListener {
   /**
    * Card being upgraded. Null means none is chosen, which hides the stats and shows the select
    * button instead of the swallow button.
    */
   public static Hero selectedCard = null;
   /**
    * Cards to be consumed. The same list object is passed to SwallowScreen and
    * RequestSender.sendUpgradeCard. Only the first six get a slot on screen.
    */
   public static ArrayList fodderCards = new ArrayList();
   /**
    * Most recently constructed screen; release sets it back to null.
    */
   public static GeneralUpgradeScreen instance = null;
   private IconSprite background = null;
   private QualityIcon attributeIcon = null;
   private IconSprite portrait = null;
   private DynamicText descriptionLabel = null;
   /**
    * Slots 0 to 2 sit in the left column at x 80 and slots 3 to 5 in the right column at x 400.
    * Rows start at y 265 and are 100 pixels apart.
    */
   private ListCell[] fodderSlots = new ListCell[6];
   private Button2 selectButton = null;
   private Button2 swallowButton = null;
   private Button2 upgradeButton = null;
   private FadingSprite addLabel = null;
   /**
    * Level shown by levelNumber during the climb animation. It advances one step at a time until
    * it equals targetLevel.
    */
   private int displayedLevel = 0;
   /**
    * Level the climb animation ends on. It is read from the card when the fodder effects finish.
    */
   private int targetLevel = 0;
   /**
    * Uses the same index layout as fodderSlots. The icons are visible only while a card is chosen
    * and no fodder is.
    */
   private FadingSprite[] plusIcons = new FadingSprite[6];
   private MoneyLabel martialValue = null;
   private MoneyLabel rateValue = null;
   private MoneyLabel levelNumber = null;
   /**
    * Current progress bar. Its value starts at the card's getStar(), measured against the
    * experience needed for the next level.
    */
   private ProgressBar2 expBar = null;
   private IconSprite rateIcon = null;
   private IconSprite martialIcon = null;
   private MoneyLabel predictedLevel = null;
   /**
    * Preview bar placed at the same spot as expBar. It is shown full when at least one level would
    * be gained.
    */
   private ProgressBar2 nextExpBar = null;
   private FadingSprite martialGainPlus = null;
   private FadingSprite rateGainPlus = null;
   private MoneyLabel martialGainValue = null;
   private MoneyLabel rateGainValue = null;
   private IconSprite expLevelLabel = null;
   private DynamicText costLabel = null;
   private DynamicText expGainLabel = null;
   /**
    * Chooses which label blinks: true blinks the current level, false blinks the predicted level
    * in predictedLevel.
    */
   private boolean showLevelNumber = false;
   /**
    * True from the end of the fodder effects until the bar settles on the card's final progress.
    * refresh drives the climb only while this is set.
    */
   private boolean animating = false;
   private ResourceWidget effectView = null;
   /**
    * Holds one effect per fodder card while the swallow effect plays, and is null when none is
    * running. refresh nulls each finished entry and then the whole array.
    */
   private ResourceWidget[] fodderEffects = null;
   private boolean goToGeneralList = false;
   private boolean goToHome = false;

   /**
    * Builds every widget from selectedCard and fodderCards as they stand at this moment. It ends
    * by calling MainScene.instance.openMenuOne(), so that instance must already exist.
    */
   public GeneralUpgradeScreen() {
      super(26, GraphicsUtil.loadSprite("\u6b66\u5c06\u5347\u7ea7\u6587\u5b57"));
      instance = this;
      IconSprite mapUpgrade = new IconSprite(GraphicsUtil.createSprite("map_upgrade.png"));
      mapUpgrade.offsetY = 215;
      this.addChild(mapUpgrade);
      Sprite selectFrame = GraphicsUtil.loadSprite("选择卡牌框");
      Button2 selectCardButton = new Button2(selectFrame, (byte) 0);
      selectCardButton.offsetX = GameView.centerX - selectFrame.getWidth() / 2;
      selectCardButton.offsetY = 240;
      // The large card frame returns to the home screen when tapped, whether or not a card is
      // chosen.
      selectCardButton.setListener(new BackClickListener(this));
      this.addChild(selectCardButton);
      this.addLabel = new FadingSprite(GraphicsUtil.loadSprite("\u6dfb\u52a0\u6b66\u5c06\u6587\u5b57"));
      this.addLabel.offsetX = GameView.centerX - this.addLabel.getWidth() / 2;
      // Vertically centred on the card frame, which sits at y 240.
      this.addLabel.offsetY = (selectCardButton.getHeight() - this.addLabel.getHeight()) / 2 + 240;
      this.addChild(this.addLabel);
      Sprite cardFrame = GraphicsUtil.loadSprite("卡牌框");

      int i;
      Button2 leftBox;
      for(i = 0; i < 3; ++i) {
         leftBox = new Button2(cardFrame, (byte) 0);
         leftBox.offsetX = 80 - leftBox.getWidth() / 2;
         leftBox.offsetY = i * 100 + 265;
         // Every left and right frame opens SwallowScreen through the same level cap check as the
         // swallow button.
         leftBox.setListener(new LeftCardClickListener(this));
         this.addChild(leftBox);
         this.plusIcons[i] = new FadingSprite(GraphicsUtil.loadSprite("加号"));
         this.plusIcons[i].offsetX = leftBox.offsetX + (leftBox.getWidth() - this.plusIcons[i].getWidth()) / 2;
         this.plusIcons[i].offsetY = leftBox.offsetY + (leftBox.getHeight() - this.plusIcons[i].getHeight()) / 2;
         this.addChild(this.plusIcons[i]);
         // Hidden for now; the visibility rule further down decides whether it shows.
         this.plusIcons[i].setVisible(false);
      }

      for(i = 0; i < 3; ++i) {
         leftBox = new Button2(cardFrame, (byte) 0);
         leftBox.offsetX = 400 - leftBox.getWidth() / 2;
         leftBox.offsetY = i * 100 + 265;
         leftBox.setListener(new RightCardClickListener(this));
         this.addChild(leftBox);
         this.plusIcons[i + 3] = new FadingSprite(GraphicsUtil.loadSprite("加号"));
         this.plusIcons[i + 3].offsetX = leftBox.offsetX + (leftBox.getWidth() - this.plusIcons[i + 3].getWidth()) / 2;
         this.plusIcons[i + 3].offsetY = leftBox.offsetY + (leftBox.getHeight() - this.plusIcons[i + 3].getHeight()) / 2;
         this.addChild(this.plusIcons[i + 3]);
         this.plusIcons[i + 3].setVisible(false);
      }

      IconSprite infoFrame = new IconSprite(GraphicsUtil.loadSprite("升级信息框"));
      infoFrame.offsetX = GameView.centerX - infoFrame.getWidth() / 2;
      infoFrame.offsetY = 505;
      this.addChild(infoFrame);
      IconSprite hintFrame = new IconSprite(GraphicsUtil.loadSprite("升级提示框"));
      hintFrame.offsetX = GameView.centerX - hintFrame.getWidth() / 2;
      hintFrame.offsetY = infoFrame.offsetY + infoFrame.getHeight() - 15;
      this.addChild(hintFrame);
      this.selectButton = new Button2(GraphicsUtil.loadSprite("选择武将文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
      this.selectButton.offsetX = GameView.centerX - this.selectButton.getWidth() / 2 - 120;
      this.selectButton.offsetY = 655;
      this.selectButton.setListener(this);
      this.addChild(this.selectButton);
      this.swallowButton = new Button2(GraphicsUtil.loadSprite("选择吞噬武将文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
      // Shares the select button's position. Only one of the two is visible, depending on whether
      // a card is chosen.
      this.swallowButton.offsetX = GameView.centerX - this.swallowButton.getWidth() / 2 - 120;
      this.swallowButton.offsetY = 655;
      this.swallowButton.setListener(this);
      this.addChild(this.swallowButton);
      this.upgradeButton = new Button2(GraphicsUtil.loadSprite("升级武将按钮文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"), GraphicsUtil.loadSprite("按钮3"));
      this.upgradeButton.offsetX = GameView.centerX - this.selectButton.getWidth() / 2 + 120;
      this.upgradeButton.offsetY = 655;
      this.upgradeButton.setListener(this);
      this.addChild(this.upgradeButton);
      if(this.descriptionLabel != null) {
         this.removeChild(this.descriptionLabel);
         this.descriptionLabel.release();
      }

      if(this.attributeIcon != null) {
         this.removeChild(this.attributeIcon);
         this.attributeIcon.release();
      }

      if(this.costLabel != null) {
         this.removeChild(this.costLabel);
         this.costLabel.release();
      }

      if(this.expGainLabel != null) {
         this.removeChild(this.expGainLabel);
         this.expGainLabel.release();
      }

      if(this.martialIcon != null) {
         this.removeChild(this.martialIcon);
         this.martialIcon.release();
      }

      if(this.rateIcon != null) {
         this.removeChild(this.rateIcon);
         this.rateIcon.release();
      }

      if(this.background != null) {
         this.removeChild(this.background);
         this.background.release();
      }

      if(this.portrait != null) {
         this.removeChild(this.portrait);
         this.portrait.release();
      }

      int i1;
      for(i1 = 0; i1 < this.fodderSlots.length; ++i1) {
         if(this.fodderSlots[i1] != null) {
            this.removeChild(this.fodderSlots[i1]);
            this.fodderSlots[i1].release();
         }
      }

      if(this.levelNumber != null) {
         this.removeChild(this.levelNumber);
         this.levelNumber.release();
      }

      if(this.martialValue != null) {
         this.removeChild(this.martialValue);
         this.martialValue.release();
      }

      if(this.rateValue != null) {
         this.removeChild(this.rateValue);
         this.rateValue.release();
      }

      if(this.expLevelLabel != null) {
         this.removeChild(this.expLevelLabel);
         this.expLevelLabel.release();
      }

      if(this.martialGainPlus != null) {
         this.removeChild(this.martialGainPlus);
         this.martialGainPlus.release();
      }

      if(this.rateGainPlus != null) {
         this.removeChild(this.rateGainPlus);
         this.rateGainPlus.release();
      }

      if(this.martialGainValue != null) {
         this.removeChild(this.martialGainValue);
         this.martialGainValue.release();
         this.martialGainValue = null;
      }

      if(this.rateGainValue != null) {
         this.removeChild(this.rateGainValue);
         this.rateGainValue.release();
         this.rateGainValue = null;
      }

      // The plus icons mark empty fodder slots, so they show only when a card is chosen and the
      // list is empty.
      if(selectedCard != null && fodderCards.size() == 0) {
         this.setPlusIconsVisible(true);
      } else {
         this.setPlusIconsVisible(false);
      }

      if(selectedCard != null) {
         this.addLabel.setVisible(false);
         this.selectButton.setVisible(false);
         this.swallowButton.setVisible(true);
         // The file name is built from the class id; for example, class id 3 loads
         // Background3.png.
         this.background = new IconSprite(GraphicsUtil.createSprite("Background" + selectedCard.getConfig().getClassId() + ".png"));
         this.background.offsetX = GameView.centerX - this.background.getWidth() / 2;
         this.background.offsetY = 230;
         this.addChild(this.background);
         this.portrait = new IconSprite(GraphicsUtil.createSprite(selectedCard.getConfig().getPortraitFile()));
         this.portrait.offsetX = GameView.centerX - this.portrait.getWidth() / 2;
         this.portrait.offsetY = 220;
         this.addChild(this.portrait);
         this.descriptionLabel = new DynamicText(selectedCard.getDisplayName(), 18, -1);
         this.descriptionLabel.offsetX = GameView.centerX - this.descriptionLabel.getWidth() / 2;
         this.descriptionLabel.offsetY = 490;
         this.addChild(this.descriptionLabel);
         this.attributeIcon = new QualityIcon(selectedCard.getAffinityTotal(), 1);
         this.attributeIcon.offsetX = 130;
         this.attributeIcon.offsetY = 255;
         this.addChild(this.attributeIcon);
         // types 1 and 2 show force, all others show intelligence
         if(selectedCard.getConfig().getClassId() != 1 && selectedCard.getConfig().getClassId() != 2) {
            this.martialIcon = new IconSprite(GraphicsUtil.loadSprite("智力图标文字"));
            this.martialValue = new MoneyLabel(selectedCard.getDefTotal());
         } else {
            this.martialIcon = new IconSprite(GraphicsUtil.loadSprite("武力图标文字"));
            this.martialValue = new MoneyLabel(selectedCard.getAtkTotal());
         }

         this.martialIcon.offsetX = 160;
         this.martialIcon.offsetY = 525;
         this.addChild(this.martialIcon);
         this.martialValue.offsetX = this.martialIcon.offsetX + this.martialIcon.getWidth() + 5;
         this.martialValue.offsetY = this.martialIcon.offsetY + 8;
         this.addChild(this.martialValue);
         this.rateIcon = new IconSprite(GraphicsUtil.loadSprite("统率图标文字"));
         this.rateIcon.offsetX = this.martialIcon.offsetX;
         // Rows are 21 pixels apart. Each value label sits 5 pixels right of its icon and 8 pixels
         // lower.
         this.rateIcon.offsetY = this.martialIcon.offsetY + 21;
         this.addChild(this.rateIcon);
         this.rateValue = new MoneyLabel(selectedCard.getHpTotal());
         this.rateValue.offsetX = this.rateIcon.offsetX + this.rateIcon.getWidth() + 5;
         this.rateValue.offsetY = this.rateIcon.offsetY + 8;
         this.addChild(this.rateValue);
         this.expLevelLabel = new IconSprite(GraphicsUtil.loadSprite("升级经验条1"));
         this.expLevelLabel.offsetX = GameView.centerX - this.expLevelLabel.getWidth() / 2 + 20;
         this.expLevelLabel.offsetY = this.rateValue.offsetY + this.rateValue.getHeight() + 10;
         this.addChild(this.expLevelLabel);
         if(fodderCards.size() > 0) {
            // Sum of each fodder card's getBreakthroughCost; for example, 200 and 350 give 550.
            int totalExpGain = totalExp(fodderCards);
            // Element 0 is used as the level the card would reach. Element 1 is used as the
            // progress shown when no level is gained.
            int[] expGainResult = selectedCard.simulateExpGain(totalExpGain);
            // Cost scales with the fodder count; for example, a per-card cost of 100 at the card's
            // level with three fodder cards gives 300.
            int cost = Hero.getStarCost(selectedCard.getLevel()) * fodderCards.size();
            this.costLabel = new DynamicText("消耗铜币 : " + cost, 18, -1);
            this.costLabel.offsetX = 75;
            this.costLabel.offsetY = 615;
            this.addChild(this.costLabel);
            this.expGainLabel = new DynamicText("获得经验 : " + totalExpGain, 18, -1);
            this.expGainLabel.offsetX = this.costLabel.offsetX + this.costLabel.getWidth() + 40;
            this.expGainLabel.offsetY = this.costLabel.offsetY;
            this.addChild(this.expGainLabel);
            // The predicted level shares the level number's
            // spot so the two can blink in turn.
            this.predictedLevel = new MoneyLabel(expGainResult[0]);
            this.predictedLevel.offsetX = 150 - this.predictedLevel.getWidth() / 2;
            this.predictedLevel.offsetY = 580;
            this.addChild(this.predictedLevel);
            // Each gain is growth per level times the levels gained; for example, growth 12 from
            // level 10 to 13 gives 36. Both gains are 0 when no level is gained.
            int martialGain = selectedCard.getAtkGrowth() * (expGainResult[0] - selectedCard.getLevel());
            int rateGain = selectedCard.getDefGrowth() * (expGainResult[0] - selectedCard.getLevel());
            this.martialGainPlus = new FadingSprite(GraphicsUtil.loadSprite("money_+"));
            this.martialGainPlus.offsetX = this.martialValue.offsetX + this.martialValue.getWidth() + 5;
            this.martialGainPlus.offsetY = this.martialValue.offsetY - 3;
            this.addChild(this.martialGainPlus);
            this.martialGainValue = new MoneyLabel(martialGain);
            this.martialGainValue.offsetX = this.martialGainPlus.offsetX + this.martialGainPlus.getWidth();
            this.martialGainValue.offsetY = this.martialValue.offsetY;
            this.addChild(this.martialGainValue);
            this.rateGainPlus = new FadingSprite(GraphicsUtil.loadSprite("money_+"));
            this.rateGainPlus.offsetX = this.rateValue.offsetX + this.rateValue.getWidth() + 5;
            this.rateGainPlus.offsetY = this.rateValue.offsetY - 3;
            this.addChild(this.rateGainPlus);
            this.rateGainValue = new MoneyLabel(rateGain);
            this.rateGainValue.offsetX = this.rateGainPlus.offsetX + this.rateGainPlus.getWidth();
            this.rateGainValue.offsetY = this.rateValue.offsetY;
            this.addChild(this.rateGainValue);
            // When a level would be gained, the preview bar is shown full because the next level's
            // requirement is already met. Otherwise it shows element 1 against that same
            // requirement.
            if(expGainResult[0] > selectedCard.getLevel()) {
               this.nextExpBar = new ProgressBar2(GraphicsUtil.loadSprite("升级经验条2"));
               this.nextExpBar.offsetX = GameView.centerX - this.nextExpBar.getWidth() / 2 + 20;
               this.nextExpBar.offsetY = this.rateValue.offsetY + this.rateValue.getHeight() + 10;
               this.nextExpBar.setMaximum(Hero.getLevelExp(selectedCard.getLevel() + 1));
               this.nextExpBar.setValue(Hero.getLevelExp(selectedCard.getLevel() + 1));
               this.nextExpBar.startPulse();
               this.addChild(this.nextExpBar);
            } else {
               this.nextExpBar = new ProgressBar2(GraphicsUtil.loadSprite("升级经验条2"));
               this.nextExpBar.offsetX = GameView.centerX - this.nextExpBar.getWidth() / 2 + 20;
               this.nextExpBar.offsetY = this.rateValue.offsetY + this.rateValue.getHeight() + 10;
               this.nextExpBar.setMaximum(Hero.getLevelExp(selectedCard.getLevel() + 1));
               this.nextExpBar.setValue(expGainResult[1]);
               this.nextExpBar.startPulse();
               this.addChild(this.nextExpBar);
            }
         }

         // Created whether or not fodder is chosen. When fodder is present, it shares its spot
         // with predictedLevel for the blink in refresh.
         this.levelNumber = new MoneyLabel(selectedCard.getLevel());
         this.levelNumber.offsetX = 150 - this.levelNumber.getWidth() / 2;
         this.levelNumber.offsetY = 580;
         this.addChild(this.levelNumber);
         this.expBar = new ProgressBar2(GraphicsUtil.loadSprite("升级经验条2"));
         this.expBar.offsetX = GameView.centerX - this.expBar.getWidth() / 2 + 20;
         this.expBar.offsetY = this.rateValue.offsetY + this.rateValue.getHeight() + 10;
         this.expBar.setMaximum(Hero.getLevelExp(selectedCard.getLevel() + 1));
         this.expBar.setValue(selectedCard.getStar());
         this.addChild(this.expBar);
         // Both start at the current level, so refresh has nothing to climb until the fodder
         // effects finish and targetLevel is read again.
         this.targetLevel = this.displayedLevel = selectedCard.getLevel();
      } else {
         this.addLabel.setVisible(true);
         this.swallowButton.setVisible(false);
         this.selectButton.setVisible(true);
      }

      // Only the first six fodder cards get a slot. From index 3 onward they move to the right
      // column; for example, index 4 goes to x 400, y 365.
      for(i1 = 0; i1 < this.fodderSlots.length; ++i1) {
         if(fodderCards.size() > i1) {
            Hero fodder = (Hero)fodderCards.get(i1);
            this.fodderSlots[i1] = new ListCell(fodder);
            if(i1 < 3) {
               this.fodderSlots[i1].offsetX = 80 - this.fodderSlots[i1].getWidth() / 2;
               this.fodderSlots[i1].offsetY = i1 * 100 + 265;
            } else {
               this.fodderSlots[i1].offsetX = 400 - this.fodderSlots[i1].getWidth() / 2;
               this.fodderSlots[i1].offsetY = (i1 - 3) * 100 + 265;
            }

            this.addChild(this.fodderSlots[i1]);
         }
      }

      // Upgrading needs both a chosen card and at least one fodder card; onItem checks the same
      // conditions again before sending.
      if(selectedCard != null && fodderCards.size() != 0) {
         this.upgradeButton.setEnabled(true);
      } else {
         this.upgradeButton.setEnabled(false);
      }

      MainScene.instance.openMenuOne();
   }

   /**
    * Stores the caller's list reference without copying it, so later changes the caller makes to
    * that list show here too.
    */
   public static void setFodderCards(ArrayList fodderCards) {
      GeneralUpgradeScreen.fodderCards = fodderCards;
   }

   /**
    * Removes the new card from the fodder list if it is there, comparing by identity, so the
    * chosen card is not also listed as fodder. Only the first match is removed.
    */
   public static void selectCard(Hero hero) {
      selectedCard = hero;

      for(int i = 0; i < fodderCards.size(); ++i) {
         if(selectedCard == fodderCards.get(i)) {
            fodderCards.remove(i);
            break;
         }
      }

   }

   /**
    * Expects all six icons to exist; the constructor creates them before any call.
    */
   private void setPlusIconsVisible(boolean visible) {
      for(int i = 0; i < this.plusIcons.length; ++i) {
         this.plusIcons[i].setVisible(visible);
      }

   }

   /**
    * Returns 0 for an empty list. Each element must be a Hero, or the cast fails.
    */
   private static int totalExp(ArrayList list) {
      int total = 0;

      for(int i = 0; i < list.size(); ++i) {
         total += ((Hero)list.get(i)).getBreakthroughCost();
      }

      return total;
   }

   /**
    * Clears the list in place, so any holder of the same list object sees it empty.
    */
   public static void clearSelection() {
      selectedCard = null;
      fodderCards.clear();
   }

   @Override
   public final void release() {
      // Clears instance after the parent release so it no longer points at a released screen.
      super.release();
      instance = null;
   }

   /**
    * Handles the three bottom buttons, matched by identity with the clicked widget.
    */
   @Override
   public final void onItem(Widget widget) {
      int found = 0;
      if(this.selectButton == widget) {
         GraphicsUtil.replaceScene(new HomeScreen());
      } else if(this.swallowButton == widget) {
         // With no card chosen, the swallow button does nothing.
         if(selectedCard != null) {
            // each grade has its own level cap
            if(selectedCard.getBond() == 0 && selectedCard.getLevel() >= 60) {
               GameView.showMessage("武将已达到该品质最高等级！");
            } else if(selectedCard.getBond() == 1 && selectedCard.getLevel() >= 80) {
               GameView.showMessage("武将已达到该品质最高等级！");
            } else if(selectedCard.getBond() == 2 && selectedCard.getLevel() >= 100) {
               GameView.showMessage("武将已达到该品质最高等级！");
            } else {
               // Reached for bond 0 below level 60, bond 1 below 80, bond 2 below 100, or any
               // other bond value at any level.
               GraphicsUtil.replaceScene(new SwallowScreen(selectedCard, fodderCards));
            }
         }
      } else if(this.upgradeButton == widget && selectedCard != null && fodderCards.size() > 0) {
         // An affinity total above 3 (blue or better) counts as high quality and triggers a
         // confirmation before the request is sent.
         ArrayList cards = fodderCards;

         // Stops at the first card with an affinity total above 3; found serves only as a
         // yes-or-no flag.
         for(int index = 0; index < cards.size(); ++index) {
            if(((Hero)cards.get(index)).getAffinityTotal() > 3) {
               found = 1;
               break;
            }
         }

         // ask for confirmation before consuming high-quality cards
         if(found != 0) {
            ConfirmDialog dialog = new ConfirmDialog("您选择吞噬的武将中包含蓝色以上品质武将，是否继续升级？", true, true);
            dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
            dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
            // The listener sends the same request and closes the dialog. Returning here holds the
            // request back until the player answers.
            dialog.setListener(new SwallowConfirmListener(this, dialog));
            dialog.show();
            return;
         }

         // No high-quality fodder was found, so the request is sent at once.
         RequestSender.sendUpgradeCard(selectedCard, fodderCards);
      }

   }

   @Override
   public final void onBack() {
      // goToGeneralList is checked before goToHome and leads to BattleMapScreen, while goToHome
      // leads to DungeonEvent. With both false, WarriorListScreen opens.
      if(this.goToGeneralList) {
         GraphicsUtil.replaceScene(new BattleMapScreen());
      } else if(this.goToHome) {
         GraphicsUtil.replaceScene(new DungeonEvent());
      } else {
         GraphicsUtil.replaceScene(new WarriorListScreen());
      }

   }

   /**
    * Runs three stages each frame in this order: the level climb, the level blink, and the fodder
    * effect cleanup. The cleanup starts the climb once every effect has ended.
    */
   @Override
   public final void refresh() {
      int i = 0;
      super.refresh();
      // step the experience bar up level by level until the new level is reached
      if(selectedCard != null && this.animating) {
         // Each climb step waits for the bar to finish its current move before choosing the next
         // target.
         if(!this.expBar.isSettled()) {
            return;
         }

         // Worked case: displayed 10 and target 12 fill the bar, show 11 and reset to 0 against
         // level 12's requirement. The bar fills again, shows 12, and then moves to the card's
         // real progress.
         if(this.targetLevel > this.displayedLevel) {
            this.expBar.setTarget(this.expBar.getMaximum());
            if(this.expBar.isSettled()) {
               ++this.displayedLevel;
               this.levelNumber.offsetX = 150 - this.levelNumber.getWidth() / 2;
               this.levelNumber.setValue(this.displayedLevel);
               this.expBar.setValue(0);
               this.expBar.setMaximum(Hero.getLevelExp(this.displayedLevel + 1));
            }
         } else if(this.targetLevel == this.displayedLevel) {
            // The final step aims at getStar() against the next level's requirement, the same
            // scale the constructor used.
            this.expBar.setMaximum(Hero.getLevelExp(selectedCard.getLevel() + 1));
            this.expBar.setTarget(selectedCard.getStar());
            if(this.expBar.isSettled()) {
               // The same class id rule as the constructor decides which total the first stat
               // label animates to.
               if(selectedCard.getConfig().getClassId() != 1 && selectedCard.getConfig().getClassId() != 2) {
                  this.martialValue.animateTo(selectedCard.getDefTotal());
               } else {
                  this.martialValue.animateTo(selectedCard.getAtkTotal());
               }

               this.rateValue.animateTo(selectedCard.getHpTotal());
               this.animating = false;
               // effectView is non-null here because animating is set only together with its
               // creation in the cleanup stage.
               this.removeChild(this.effectView);
               this.effectView.release();
               this.effectView = null;
               // Showing the plus icons again marks the now-empty fodder slots.
               this.setPlusIconsVisible(true);
               if(Music.instance != null) {
                  Music.instance.changed = true;
               }
            }
         }
      }

      // alternate blinking between the current and the predicted level
      if(selectedCard != null && fodderCards.size() > 0) {
         // Each label flashes once in turn: when the active label's flash ends, the flag flips.
         // The other label's highlight is cleared every frame, so only one label shows highlighted
         // at a time.
         if(this.showLevelNumber) {
            if(!this.levelNumber.isFlashing()) {
               this.levelNumber.startFlash();
            }

            if(this.levelNumber.isFlashEnded()) {
               this.levelNumber.clearHighlight();
               this.showLevelNumber = !this.showLevelNumber;
            }

            this.predictedLevel.clearHighlight();
         } else {
            if(!this.predictedLevel.isFlashing()) {
               this.predictedLevel.startFlash();
            }

            if(this.predictedLevel.isFlashEnded()) {
               this.predictedLevel.clearHighlight();
               this.showLevelNumber = !this.showLevelNumber;
            }

            this.levelNumber.clearHighlight();
         }
      } else if(this.levelNumber != null) {
         this.levelNumber.clearHighlight();
      }

      if(this.fodderEffects != null) {
         for(int i1 = 0; i1 < this.fodderEffects.length; ++i1) {
            // Finished effects are removed and their entries set to null, so the check below sees
            // only effects still playing.
            if(this.fodderEffects[i1] != null && this.fodderEffects[i1].isFinished()) {
               this.removeChild(this.fodderEffects[i1]);
               this.fodderEffects[i1].release();
               this.fodderEffects[i1] = null;
            }
         }

         boolean allDone = true;

         for(int i2 = 0; i2 < this.fodderEffects.length; ++i2) {
            if(this.fodderEffects[i2] != null && !this.fodderEffects[i2].isFinished()) {
               allDone = false;
            }
         }

         // fodderEffects becomes null at once, so this teardown runs only in the frame where the
         // last effect ends.
         if(allDone) {
            this.fodderEffects = null;
            if(this.nextExpBar != null) {
               this.removeChild(this.nextExpBar);
               this.nextExpBar.release();
            }

            if(this.predictedLevel != null) {
               this.removeChild(this.predictedLevel);
               this.predictedLevel.release();
            }

            if(this.costLabel != null) {
               this.removeChild(this.costLabel);
               this.costLabel.release();
            }

            if(this.expGainLabel != null) {
               this.removeChild(this.expGainLabel);
               this.expGainLabel.release();
            }

            if(this.martialGainPlus != null) {
               this.removeChild(this.martialGainPlus);
               this.martialGainPlus.release();
            }

            if(this.rateGainPlus != null) {
               this.removeChild(this.rateGainPlus);
               this.rateGainPlus.release();
            }

            if(this.martialGainValue != null) {
               this.removeChild(this.martialGainValue);
               this.martialGainValue.release();
               this.martialGainValue = null;
            }

            if(this.rateGainValue != null) {
               this.removeChild(this.rateGainValue);
               this.rateGainValue.release();
               this.rateGainValue = null;
            }

            // Clears the shared list in place, so the blink stage stops from the next frame and a
            // newly built screen shows no fodder.
            fodderCards.clear();

            // i was declared at the top of refresh and is still 0 here.
            for(; i < this.fodderSlots.length; ++i) {
               if(this.fodderSlots[i] != null) {
                  this.removeChild(this.fodderSlots[i]);
                  this.fodderSlots[i].release();
               }
            }

            // targetLevel is read from the card here, so the climb runs only if the card's level
            // was raised before the effects ended. Otherwise refresh goes straight to the final
            // progress step.
            this.targetLevel = selectedCard.getLevel();
            this.animating = true;
            // This effect loops until the climb settles, when refresh removes it.
            SpriteAnimation upgradeAnim = new SpriteAnimation("frame_eff2.png", 7, 2);
            upgradeAnim.setLoop(true);
            upgradeAnim.setFrameDelay(3);
            upgradeAnim.setScale(1.1F);
            this.effectView = new ResourceWidget(upgradeAnim);
            this.effectView.offsetX = 238;
            this.effectView.offsetY = 363;
            this.addChild(this.effectView);
         }
      }

   }

   /**
    * Must run while fodderCards still matches the slots, because effect i is centred on
    * fodderSlots[i]. Each effect plays twice without looping, and refresh removes it once
    * finished.
    */
   public final void startSwallowEffect() {
      this.fodderEffects = new ResourceWidget[fodderCards.size()];

      for(int i = 0; i < this.fodderEffects.length; ++i) {
         SpriteAnimation anim = new SpriteAnimation("frame_eff1.png", 5, 2);
         anim.setLoop(false);
         anim.setLoopCount(2);
         anim.setFrameDelay(5);
         this.fodderEffects[i] = new ResourceWidget(anim);
         this.fodderEffects[i].offsetX = this.fodderSlots[i].offsetX + this.fodderSlots[i].getWidth() / 2;
         this.fodderEffects[i].offsetY = this.fodderSlots[i].offsetY + this.fodderSlots[i].getHeight() / 2;
         this.addChild(this.fodderEffects[i]);
      }

   }
}
