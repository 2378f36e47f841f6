/*
 * Recharge dialog that places a ScrollList at y 215 and fills it with one 460-by-100 ListItemView
 * per entry in amounts, each built with its index. Selections go to RechargeListener.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.ListItemView;

/**
 * 充值界面
 */
public final class RechargeScreen extends DialogFrame {
  /**
   * Public; its length sets how many list rows are built, five here.
   */
  public static final int[] amounts = {5, 10, 30, 50, 100};
  private ScrollList amountList = null;

  public RechargeScreen() {
    super(91, GraphicsUtil.loadSprite("充值金币文字"));
    amountList = new ScrollList(100);
    amountList.offsetX = 0;
    amountList.offsetY = 215;
    for (int i = 0; i < amounts.length; i++) {
      ListItemView item = new ListItemView(i);
      item.setWidth(460);
      item.setHeight(100);
      amountList.addItem(item);
    }
    amountList.setListener(new RechargeListener(this));
    addChild(amountList);
  }

  @Override
  public void onBack() {
    GraphicsUtil.replaceScene(new ShopScreen());
  }
}
