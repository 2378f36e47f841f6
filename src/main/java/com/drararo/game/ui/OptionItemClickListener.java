/*
 * Item click handler for the option grid. It stores the chosen position in the dialog, closes the
 * dialog and writes the chosen item's text into the view that opened the list.
 */
package com.drararo.game.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class OptionItemClickListener implements android.widget.AdapterView.OnItemClickListener{
  final OptionListDialog dialog;
  final View targetView;
  
  OptionItemClickListener(OptionListDialog dialog, View view) {
    this.dialog = dialog;
    targetView = view;
  }

@Override
public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
    // selectedIndex is set before the dialog is dismissed, so code that runs on dismiss already
    // sees the new choice.
    dialog.selectedIndex = position;
    dialog.dismiss();
    ((TextView) targetView).setText(adapterview.getAdapter().getItem(position).toString());
  }
}
