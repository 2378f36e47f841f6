/*
 * Shows four resource counters, each beside its icon, on a border image that sets the panel's
 * size. The counters start at GameState2's resource1 to resource4 and, on each refresh, animate
 * toward those fields' current values, so changes made elsewhere appear without rebuilding the
 * panel.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;

public final class UnitIconPanel extends Container {
  private MoneyLabel shuCount = null;

  private MoneyLabel weiCount = null;

  private MoneyLabel wuCount = null;

  private MoneyLabel qunCount = null;

  public UnitIconPanel() {

    super(70, true, false);

    final IconSprite icon = new IconSprite(GraphicsUtil.loadSprite("border_bf"));
    icon.offsetX = 0;
    icon.offsetY = 0;
    addChild(icon);
    // The panel takes the border's size so layout around it matches the image.
    width = icon.getWidth();
    height = icon.getHeight();

    final IconSprite icon2 = new IconSprite(GraphicsUtil.loadSprite("蜀国兵符图标"));
    // Icons start 30 pixels in and repeat every 110 pixels; each count sits 5 pixels right of its
    // icon and 8 pixels lower.
    icon2.offsetX = 30;
    icon2.offsetY = 5;
    addChild(icon2);

    shuCount = new MoneyLabel(GameState2.resource1);
    shuCount.offsetX = icon2.offsetX + icon2.getWidth() + 5;
    shuCount.offsetY = icon2.offsetY + 8;
    addChild(shuCount);

    final IconSprite icon3 = new IconSprite(GraphicsUtil.loadSprite("魏国兵符图标"));
    icon3.offsetX = icon2.offsetX + 110;
    icon3.offsetY = icon2.offsetY;
    addChild(icon3);

    weiCount = new MoneyLabel(GameState2.resource2);
    weiCount.offsetX = icon3.offsetX + icon3.getWidth() + 5;
    weiCount.offsetY = icon3.offsetY + 8;
    addChild(weiCount);

    final IconSprite icon4 = new IconSprite(GraphicsUtil.loadSprite("吴国兵符图标"));
    icon4.offsetX = icon3.offsetX + 110;
    icon4.offsetY = icon3.offsetY;
    addChild(icon4);

    wuCount = new MoneyLabel(GameState2.resource3);
    wuCount.offsetX = icon4.offsetX + icon4.getWidth() + 5;
    wuCount.offsetY = icon4.offsetY + 8;
    addChild(wuCount);

    final IconSprite icon5 = new IconSprite(GraphicsUtil.loadSprite("群雄兵符图标"));
    icon5.offsetX = icon4.offsetX + 110;
    icon5.offsetY = icon4.offsetY;
    addChild(icon5);

    qunCount = new MoneyLabel(GameState2.resource4);
    qunCount.offsetX = icon5.offsetX + icon5.getWidth() + 5;
    qunCount.offsetY = icon5.offsetY + 8;
    addChild(qunCount);
  }

  @Override
  public final void refresh() {

    super.refresh();
    // Each label follows one field, resource1 for shuCount through resource4 for qunCount.
    shuCount.animateTo(GameState2.resource1);
    weiCount.animateTo(GameState2.resource2);
    wuCount.animateTo(GameState2.resource3);
    qunCount.animateTo(GameState2.resource4);
  }
}
