/*
 * Builds the fixed five-line stats panel that GeneralDetailScreen shows while the player presses
 * its stats area; as a FadePanel it fades out once a fade is started. Lines sit 25 pixels apart
 * from y 18.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.ui.DynamicText;

public final class GeneralTooltip extends FadePanel
{
    public GeneralTooltip(final Hero hero)
    {
        super(GraphicsUtil.loadSprite("tooltip2"));
        String tips = "";
        String atkTips = "";
        // Class ids 1 and 2 show the base value from the config's getHp, all others from getSpeed;
        // both show attack growth.
        if (hero.getConfig().getClassId() == 1 || hero.getConfig().getClassId() == 2)
        {
            tips = "初始武力：" + hero.getConfig().getHp() + " (武力影响武力攻击)";
            // Growth is printed with a literal ".0" appended, so growth 8 shows as 8.0.
            atkTips = "武力成长：" + hero.getAtkGrowth() + ".0";
        }
        else
        {
            tips = "初始智力：" + hero.getConfig().getSpeed() + " (智力影响策略攻击)";
            atkTips = "智力成长：" + hero.getAtkGrowth() + ".0";
        }
        DynamicText label = new DynamicText(tips, 16, -1);
        label.offsetX = 30;
        label.offsetY = 18;
        addChild(label);
        
        label = new DynamicText(atkTips, 16, -1);
        label.offsetX = 30;
        label.offsetY = 43;
        addChild(label);
        tips = "初始统率：" + hero.getConfig().getCrit() + " (统率影响生命和防御力)";
        label = new DynamicText(tips, 16, -1);
        label.offsetX = 30;
        label.offsetY = 68;
        addChild(label);
        tips = "统率成长：" + hero.getDefGrowth() + ".0";
        label = new DynamicText(tips, 16, -1);
        label.offsetX = 30;
        label.offsetY = 93;
        addChild(label);
        tips = "性格影响暴击、韧性、命中、闪避几率";
        label = new DynamicText(tips, 16, -1);
        label.offsetX = 30;
        label.offsetY = 118;
        addChild(label);
    }
}
