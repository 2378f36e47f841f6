/*
 * Builds and runs the detail view for one hero. The constructor lays out sprites, texts, equipment
 * cells and buttons at fixed coordinates from the Hero's data, and the screen then reacts to taps
 * and touches. The lock, unlock, show-off and upgrade buttons route back to onItem, which compares
 * the source widget to pick the request to send; close and the equipment cells use their own
 * listener classes. A GeneralTooltip is kept outside the child list, so draw, refresh, pause,
 * resume and release forward to it by hand; it appears on a press over the stats area and is
 * dropped by refresh once its fade-out ends.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.Skill;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ListCell;
import sandy.king.ui.QualityIcon;
import sandy.king.ui.TextLabel;
import sandy.king.ui.Widget;

public final class GeneralDetailScreen extends Screen implements ItemListener
{
    /**
     * Gives static access to the most recently built screen; each constructor call overwrites it
     * and release sets it back to null.
     */
    public static GeneralDetailScreen instance;
    private Button2 lockButton;
    private Button2 unlockButton;
    private Button2 closeButton;
    /**
     * Show-off button, created only when GameState2.hasCard(hero) is true, so it stays null for
     * heroes the player does not hold.
     */
    private Button2 attributeButtons;
    private Button2 upgradeButton;
    private Hero general;
    /**
     * Never added as a child, so draw, refresh, pause, resume and release handle it themselves;
     * null whenever no tooltip is showing.
     */
    private FadePanel tooltip;

    public GeneralDetailScreen(Hero hero)
    {
        super(38);
        this.lockButton = null;
        this.unlockButton = null;
        this.closeButton = null;
        this.attributeButtons = null;
        this.upgradeButton = null;
        this.general = null;
        this.tooltip = null;
        
        instance = this;
        general = hero;
        
        Sprite bg = GraphicsUtil.loadSprite("底图框");
        final IconSprite frame = new IconSprite(bg);
        // Centring: for example a 480-wide screen and a 440-wide frame give offsetX (480 - 440) /
        // 2 = 20; integer division drops the half pixel when the difference is odd.
        frame.offsetX = (GameView.screenWidth - frame.getWidth()) / 2;
        frame.offsetY = (GameView.screenHeight - frame.getHeight()) / 2;
        addChild(frame);
        
        bg = GraphicsUtil.loadSprite("功能名称框");
        final IconSprite genIcon = new IconSprite(bg);
        genIcon.offsetX = (GameView.screenWidth - genIcon.getWidth()) / 2;
        genIcon.offsetY = 60;
        addChild(genIcon);
        
        bg = GraphicsUtil.loadSprite("武将属性文字");
        final IconSprite attriSprite = new IconSprite(bg);
        attriSprite.offsetX = (GameView.screenWidth - attriSprite.getWidth()) / 2;
        attriSprite.offsetY = 67;
        addChild(attriSprite);
        
        String imageName = null;
        // Class ids 1 and 2 take the first stat icon and, further down, the attack total; every
        // other class id takes the second icon and the defence total.
        if (hero.getConfig().getClassId() == 1 || hero.getConfig().getClassId() == 2)
        {
            imageName = "武力图标文字";
        }
        else
        {
            imageName = "智力图标文字";
        }
        bg = GraphicsUtil.loadSprite(imageName);
        final IconSprite abIcon = new IconSprite(bg);
        // The sums are constant offsets, placing the icon at (260, 238).
        abIcon.offsetX = 229 + 31;
        abIcon.offsetY = 234 + 4;
        addChild(abIcon);
        
        String name = hero.getDisplayName();
        DynamicText label = new DynamicText(name, 20, -1);
        label.offsetX = 90;
        label.offsetY = 104;
        addChild(label);
        
        name = "等级 : " + hero.getLevel();
        label = new DynamicText(name, 20, -16711936);
        label.offsetX = 270;
        label.offsetY = 104;
        addChild(label);
        
        bg = GraphicsUtil.loadSprite("升级按钮");
        // Created visible; the end of the constructor hides it again when the player does not hold
        // this card.
        this.upgradeButton = new Button2(bg);
        this.upgradeButton.offsetX = 360;
        // 104 - 20 puts the button 20 pixels above the name and level row at y 104.
        this.upgradeButton.offsetY = 104 - 20;
        this.upgradeButton.setListener(this);
        addChild(upgradeButton);
        
        // The file name is built from the class id, so class id 3 loads Background3.png.
        bg = GraphicsUtil.createSprite("Background" + hero.getConfig().getClassId() + ".png");
        final IconSprite heroBg = new IconSprite(bg);
        heroBg.offsetX = 43;
        heroBg.offsetY = 162;
        addChild(heroBg);
        
        bg = GraphicsUtil.createSprite(hero.getConfig().getPortraitFile());
        final IconSprite heroBgPic = new IconSprite(bg);
        heroBgPic.offsetX = 43;
        heroBgPic.offsetY = 170;
        addChild(heroBgPic);
        
        // Each equipment slot gets a cell only when that piece is present; slots sit 71 pixels
        // apart at x 245, 316 and 387, so a missing piece leaves a gap rather than shifting the
        // others.
        if (hero.getWeapon() != null)
        {
            final Equipment weapon = hero.getWeapon();
            final ListCell cell = new ListCell(weapon);
            cell.shrink();
            cell.offsetX = 245;
            cell.offsetY = 390;
            cell.setListener(new EquipSlot1Listener(this, hero));
            addChild(cell);
        }
        if (hero.getArmor() != null)
        {
            final Equipment armor = hero.getArmor();
            final ListCell cell = new ListCell(armor);
            cell.shrink();
            cell.offsetX = 316;
            cell.offsetY = 390;
            cell.setListener(new EquipSlot2Listener(this, hero));
            addChild(cell);
        }
        if (hero.getAccessory() != null)
        {
            final Equipment accessory = hero.getAccessory();
            final ListCell cell = new ListCell(accessory);
            cell.shrink();
            cell.offsetX = 387;
            cell.offsetY = 390;
            cell.setListener(new EquipSlot3Listener(this, hero));
            addChild(cell);
        }
        
        // roleNames is indexed by class id minus one, so class ids 1 to 5 map to its five entries;
        // it is already filled here because the instance initializer runs right after super(38).
        name = roleNames[hero.getConfig().getClassId() - 1];
        name = String.valueOf(name);
        label = new DynamicText(name, 18, -1);
        label.offsetX = 320;
        // Stat rows start at y 170 and step down 35 pixels each: role, equip power, attack or
        // defence, HP, trait, then HP bonus at 345.
        label.offsetY = 170;
        addChild(label);
        name = String.valueOf(hero.getEquipPower());
        label = new DynamicText(name, 18, -1);
        label.offsetX = 320;
        label.offsetY = 205;
        addChild(label);
        if (hero.getConfig().getClassId() == 1 || hero.getConfig().getClassId() == 2)
        {
            name = String.valueOf(hero.getAtkTotal());
            label = new DynamicText(name, 18, -1);
            label.offsetX = 320;
            label.offsetY = 205 + 35;
            addChild(label);
            // The rank word and its paired value both come from attack growth; growth 8 hits case
            // 8 in rankName and rankColor, while growth 5 falls to the default in both.
            int imageId = hero.getAtkGrowth();
            name = " - " + rankName(imageId);
            imageId = rankColor(hero.getAtkGrowth());
            final DynamicText rand = new DynamicText(name, 18, imageId);
            // The rank text sits 45 pixels right of the number on the same row.
            rand.offsetX = 320 + 45;
            rand.offsetY = 205 + 35;
            addChild(rand);
        }
        else
        {
            name = String.valueOf(hero.getDefTotal());
            label = new DynamicText(name, 18, -1);
            label.offsetX = 320;
            label.offsetY = 205 + 35;
            addChild(label);
            // This branch also rates attack growth, just as GeneralTooltip lists attack growth as
            // the growth figure for both stat kinds.
            int imageId = hero.getAtkGrowth();
            name = " - " + rankName(imageId);
            imageId = rankColor(hero.getAtkGrowth());
            final DynamicText rand = new DynamicText(name, 18, imageId);
            rand.offsetX = 320 + 45;
            rand.offsetY = 205 + 35;
            addChild(rand);
        }
        name = String.valueOf(hero.getHpTotal());
        label = new DynamicText(name, 18, -1);
        label.offsetX = 320;
        label.offsetY = 205 + 70;
        addChild(label);
        // The HP row is rated by defence growth, not by an HP-specific value.
        int imageId = hero.getDefGrowth();
        name = " - " + rankName(imageId);
        imageId = rankColor(hero.getDefGrowth());
        final DynamicText rand = new DynamicText(name, 18, imageId);
        rand.offsetX = 320 + 45;
        rand.offsetY = 205 + 70;
        addChild(rand);
        
        // traitNames is indexed by trait id minus one, so trait ids 1 to 10 map to its ten
        // entries.
        name = String.valueOf(traitNames[hero.getConfig().getTraitId() - 1]);
        label = new DynamicText(name, 18, -1);
        label.offsetX = 320;
        label.offsetY = 205 + 105;
        addChild(label);
        
        // Over-powered heroes get no HP bonus row, leaving the slot at y 345 empty.
        if (!hero.isOverPowered())
        {
            name = hero.getHpBonus() + "万";
            label = new DynamicText(name, 18, -1);
            label.offsetX = 320;
            label.offsetY = 205 + 140;
            addChild(label);
        }
        
        // The affinity total feeds both the quality frame sprite, appended to its name, and the
        // QualityIcon built below.
        final int quality = hero.getAffinityTotal();
        bg = GraphicsUtil.loadSprite("武将品质" + quality);
        final IconSprite icon = new IconSprite(bg);
        icon.offsetX = 197;
        icon.offsetY = 177;
        addChild(icon);
        // Only the first character of the quality value as text is tested: 2 and 25 both take the
        // second emblem, 15 takes the first, and 0 or any negative value takes the last.
        final String str = hero.getQuality() + "";
        
        if (str.startsWith("1"))
        {
            bg = GraphicsUtil.loadSprite("蜀");
        }
        else if (str.startsWith("2"))
        {
            bg = GraphicsUtil.loadSprite("魏");
        }
        else if (str.startsWith("3"))
        {
            bg = GraphicsUtil.loadSprite("吴");
        }
        else
        {
            bg = GraphicsUtil.loadSprite("群");
        }
        final IconSprite sprite = new IconSprite(bg);
        sprite.offsetX = 198;
        sprite.offsetY = 180;
        addChild(sprite);
        final QualityIcon dots = new QualityIcon(quality, 1);
        dots.offsetX = 25;
        dots.offsetY = 165;
        addChild(dots);
        
        name = "       " + hero.getConfig().getDescription();
        // Seven leading spaces indent the first line inside the 403 by 80 text box, which is then
        // centred on GameView.centerX.
        final TextLabel textLabel = new TextLabel(name, 18, -1, 405 - 2, 82 - 2);
        textLabel.offsetX = GameView.centerX - textLabel.getWidth() / 2;
        textLabel.offsetY = 500;
        addChild(textLabel);
        
        // The three skill lines stack from y 580 by one text height each, so their spacing follows
        // the 18-size font.
        final int textHeight = GraphicsUtil.textHeight(18);
        // When Skill.findById returns null the line shows a fallback instead of a name, so every
        // skill slot still gets its line.
        Skill skill = Skill.findById(hero.getConfig().getSkillId());
        DynamicText skillText;
        if (skill != null)
        {
            name = "普通技能 : " + skill.getName() + " - " + skill.getName3();
            skillText = new DynamicText(name, 18, -1);
        }
        else
        {
            name = "普通技能 : 无";
            skillText = new DynamicText(name, 18, -1);
        }
        skillText.offsetX = 35;
        skillText.offsetY = 580;
        addChild(skillText);
        
        // The second skill line is looked up by getHpBonus and the third by getSubtype.
        skill = Skill.findById(hero.getHpBonus());
        if (skill != null)
        {
            name = "高级技能 : " + skill.getName() + " - " + skill.getName3();
            skillText = new DynamicText(name, 18, -1);
        }
        else
        {
            name = "高级技能 : 无";
            skillText = new DynamicText(name, 18, -1);
        }
        skillText.offsetX = 35;
        skillText.offsetY = 580 + textHeight;
        addChild(skillText);
        
        skill = Skill.findById(hero.getSubtype());
        if (skill != null)
        {
            name = "统帅技能 : " + skill.getName() + " - " + skill.getName3();
            skillText = new DynamicText(name, 18, -1);
        }
        else
        {
            name = "统帅技能 : 无";
            skillText = new DynamicText(name, 18, -1);
        }
        skillText.offsetX = 35;
        skillText.offsetY = 580 + textHeight * 2;
        addChild(skillText);
        
        
        bg = GraphicsUtil.loadSprite("关闭");
        Sprite normal = GraphicsUtil.loadSprite("按钮1");
        Sprite pressed = GraphicsUtil.loadSprite("按钮2");
        // Close starts with a CloseListener that destroys this screen; addCloseListener can give
        // the button a different listener later.
        this.closeButton = new Button2(bg, normal, pressed);
        this.closeButton.offsetX = 262;
        this.closeButton.offsetY = 700;
        this.closeButton.setListener(new CloseListener(this));
        addChild(closeButton);
        
        bg = GraphicsUtil.loadSprite("锁定保护");
        normal = GraphicsUtil.loadSprite("按钮1");
        pressed = GraphicsUtil.loadSprite("按钮2");
        this.lockButton = new Button2(bg, normal, pressed);
        // Lock and unlock share the spot (60, 700); the isActive check below shows only one of
        // them.
        this.lockButton.offsetX = 60;
        this.lockButton.offsetY = 700;
        this.lockButton.setListener(this);
        addChild(lockButton);
        
        bg = GraphicsUtil.loadSprite("取消保护");
        normal = GraphicsUtil.loadSprite("按钮1");
        pressed = GraphicsUtil.loadSprite("按钮2");
        this.unlockButton = new Button2(bg, normal, pressed);
        this.unlockButton.offsetX = 60;
        this.unlockButton.offsetY = 700;
        this.unlockButton.setListener(this);
        addChild(unlockButton);
        
        // An active general shows unlock and an inactive one shows lock; showLockButtons applies
        // the same rule later.
        if (this.general.isActive())
        {
            this.lockButton.setVisible(false);
            this.unlockButton.setVisible(true);
        }
        else
        {
            this.lockButton.setVisible(true);
            this.unlockButton.setVisible(false);
        }
        // Both lock buttons are hidden and close is centred when the player does not hold the
        // card, or the hero is over-powered, or the hero is selected.
        if (!GameState2.hasCard(hero) || hero.isOverPowered() || hero.isSelected())
        {
            layoutButtons();
        }
        // Holding the card adds the show-off button; not holding it hides the upgrade button
        // instead.
        if (GameState2.hasCard(hero))
        {
            bg = GraphicsUtil.loadSprite("属性炫耀1");
            normal = GraphicsUtil.loadSprite("属性炫耀2");
            this.attributeButtons = new Button2(bg, normal);
            // Centring about a point: a 100 by 40 button gives offsetX 138 - 50 = 88 and offsetY
            // 456 - 20 = 436.
            this.attributeButtons.offsetX = 138 - this.attributeButtons.getWidth() / 2;
            this.attributeButtons.offsetY = 456 - this.attributeButtons.getHeight() / 2;
            this.attributeButtons.setListener(this);
            addChild(attributeButtons);
        }
        else
        {
            this.upgradeButton.setVisible(false);
        }
    }
    /**
     * Pairs with rankName: growth 6 to 10 each return their own value, and anything else,
     * including 0, negatives and values above 10, returns the default.
     */
    private static int rankColor(final int growth)
    {
        int num = 0;
        switch (growth)
        {
            case 6:
            {
                num = -1;
                break;
            }
            case 7:
            {
                num = -256;
                break;
            }
            case 8:
            {
                num = -16711936;
                break;
            }
            case 9:
            {
                num = -16776961;
                break;
            }
            case 10:
            {
                num = -8974630;
                break;
            }
            default:
            {
                num = -16777216;
                break;
            }
        }
        return num;
    }


    
    /**
     * Both arrays are filled by the instance initializer at the bottom of the class and read by
     * the constructor with ids counted from 1.
     */
    private String[] roleNames;
    private String[] traitNames;
    /**
     * Maps a growth value to its rank word; the values 6 to 10 match the cases in rankColor, so
     * name and colour stay paired.
     */
    private static String rankName(final int growth)
    {
        String name = null;
        switch (growth)
        {
            case 6:
            {
                name = "庸才";
                break;
            }
            case 7:
            {
                name = "人才";
                break;
            }
            case 8:
            {
                name = "将才";
                break;
            }
            case 9:
            {
                name = "帅才";
                break;
            }
            case 10:
            {
                name = "奇才";
                break;
            }
            default:
            {
                name = "废才";
                break;
            }
        }
        return name;
    }
    
    @Override
    public final void release()
    {
        // The base release runs first; instance is then cleared, and the tooltip, unknown to the
        // base class, is released here.
        super.release();
        instance = null;
        if (this.tooltip != null)
        {
            this.tooltip.release();
        }
    }
    
    @Override
    public final void draw(final GL10 gl, int offsetX, int offsetY)
    {
        // The tooltip is drawn after the base content so it lands on top, offset by its own
        // position because it is not a child.
        super.draw(gl, offsetX, offsetY);
        if (this.tooltip != null)
        {
            offsetX += this.tooltip.offsetX;
            offsetY += this.tooltip.offsetY;
            this.tooltip.draw(gl, offsetX, offsetY);
        }
    }
    
    /**
     * A null listener is ignored, leaving the current close listener in place; closeButton is
     * always set once the constructor has run.
     */
    public final void addCloseListener(final ItemListener listener)
    {
        if (listener != null)
        {
            this.closeButton.setListener(listener);
        }
    }
    
    @Override
    public final void onItem(final Widget source)
    {
        // The source is matched by identity against each button field; lock sends mode 2 with the
        // general and unlock sends 0.
        if (source == this.lockButton)
        {
            RequestSender.sendLockCard(this.general, 2);
        }
        else if (source == this.unlockButton)
        {
            RequestSender.sendLockCard(this.general, 0);
        }
        else if (source == this.attributeButtons)
        {
            RequestSender.sendCardShow(this.general);
        }
        else if (source == this.upgradeButton)
        {
            // The level cap depends on bond: 0 caps at 60, 1 at 80, 2 at 100, and any other bond
            // reaches no cap here. Bond 1 at level 80 gets the message; bond 1 at level 79 opens
            // the upgrade screen.
            if (this.general.getBond() == 0 && this.general.getLevel() >= 60)
            {
                GameView.showMessage("武将已达到该品质最高等级！");
            }
            else if (this.general.getBond() == 1 && this.general.getLevel() >= 80)
            {
                GameView.showMessage("武将已达到该品质最高等级！");
            }
            else if (this.general.getBond() == 2 && this.general.getLevel() >= 100)
            {
                GameView.showMessage("武将已达到该品质最高等级！");
            }
            else
            {
                // This screen is destroyed and the general is stored with selectCard before the
                // new GeneralUpgradeScreen is constructed and swapped in.
                this.destroy();
                GeneralUpgradeScreen.selectCard(this.general);
                GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
            }
        }
    }
    
    @Override
    public final boolean onPress(final int x, final int y)
    {
        // A press inside the 210 by 230 area at (250, 250) replaces any current tooltip with a
        // fresh one; presses anywhere return true.
        final int initX = 250;
        final int initY = 250;
        final int width = 210;
        final int height = 230;
        if (GraphicsUtil.inRect(initX, initY, width, height, x, y))
        {
            // The old tooltip is released first, so at most one exists at a time.
            if (this.tooltip != null)
            {
                this.tooltip.release();
                this.tooltip = null;
            }
            this.tooltip = new GeneralTooltip(this.general);
            // The tooltip is centred horizontally on GameView.centerX, 50 pixels from the top.
            this.tooltip.offsetX = GameView.centerX - this.tooltip.getWidth() / 2;
            this.tooltip.offsetY = 50;
        }
        return true;
    }
    
    @Override
    public final boolean onRelease(final int x, final int y)
    {
        // A release only starts the fade; refresh removes the tooltip once it reports faded out.
        if (this.tooltip != null)
        {
            this.tooltip.startFadeOut();
        }
        return true;
    }
    
    @Override
    public final void refresh()
    {
        // The tooltip is advanced before its fade state is checked, so it is released on the same
        // refresh in which its fade ends.
        super.refresh();
        if (this.tooltip != null)
        {
            this.tooltip.refresh();
        }
        if (this.tooltip != null && this.tooltip.isFadedOut())
        {
            this.tooltip.release();
            this.tooltip = null;
        }
    }
    
    /**
     * Hides both lock buttons and moves close to the horizontal centre; the other buttons are left
     * as they are.
     */
    public final void layoutButtons()
    {
        this.lockButton.setVisible(false);
        this.unlockButton.setVisible(false);
        this.closeButton.offsetX = GameView.centerX - this.closeButton.getWidth() / 2;
    }
    
    @Override
    public final void resetTouch()
    {
        // A reset touch fades the tooltip the same way a release does, so it does not stay up
        // after the reset.
        super.resetTouch();
        if (this.tooltip != null)
        {
            this.tooltip.startFadeOut();
        }
    }
    
    /**
     * Reapplies the constructor's isActive rule after the general's state changes; it undoes
     * layoutButtons' hiding but leaves close where layoutButtons moved it.
     */
    public final void showLockButtons()
    {
        if (this.general.isActive())
        {
            this.lockButton.setVisible(false);
            this.unlockButton.setVisible(true);
        }
        else
        {
            this.lockButton.setVisible(true);
            this.unlockButton.setVisible(false);
        }
    }
    
    @Override
    public final void pause()
    {
        // Forwarded because the base class does not know about the tooltip.
        super.pause();
        if (this.tooltip != null)
        {
            this.tooltip.pause();
        }
    }
    
    @Override
    public final void resume()
    {
        // Forwarded for the same reason as pause.
        super.resume();
        if (this.tooltip != null)
        {
            this.tooltip.resume();
        }
    }
    
    static
    {
        GeneralDetailScreen.instance = null;
    }
    
    {
        // Instance initializer: runs after super(38) and before the constructor's own statements,
        // so both arrays exist when the constructor indexes them. Entry order follows class id and
        // trait id from 1.
        this.roleNames = new String[] { "骁将", "斥候", "贤士", "谋士", "乐师" };
        this.traitNames = new String[] { "冷静", "谨慎", "鲁莽", "坚韧", "懦弱", 
                        "勇猛", "高傲", "忠义", "刚胆", "稳健" };
    }
}
