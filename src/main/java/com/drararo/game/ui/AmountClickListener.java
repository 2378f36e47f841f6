/*
 * Opens a list dialog of the amounts allowed for the charge page's product, aimed at that page's
 * amount field, or shows a toast when the product offers no amounts.
 */
package com.drararo.game.ui;

import android.view.View;

import com.drararo.game.util.ToastUtil;

import java.util.List;

final class AmountClickListener implements View.OnClickListener
{
  final ChargeView chargeView;

  AmountClickListener(ChargeView chargeView)
  {
    this.chargeView = chargeView;
  }

  @Override
  public final void onClick(View view)
  {
    List options;
    if ((options = ToastUtil.getAmountOptions(this.chargeView.product)).size() == 0)
      ToastUtil.showToast(chargeView.activity3, "没有可供选择的金额!");
    else
      new OptionListDialog(chargeView.activity3, options, chargeView.amountInput).show();
  }
}
