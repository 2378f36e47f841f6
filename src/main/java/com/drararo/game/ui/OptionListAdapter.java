/*
 * Adapter that shows a list of strings as OptionItemView rows, reusing the row passed back by the
 * grid. The dialog is used only for its context when a new row must be created.
 */
package com.drararo.game.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

final class OptionListAdapter extends BaseAdapter{
  final OptionListDialog dialog;
  private List items;

  public OptionListAdapter(OptionListDialog optionlistdialog, List list) {
    super();
    dialog = optionlistdialog;
    items = list;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public final long getItemId(int i) {
    // The id is simply the position, so for items ["10", "30"], item 1 has id 1.
    return i;
  }

  @Override
  public final View getView(int i,   View view, ViewGroup viewgroup) {
	// The cast assumes every recycled view comes from this adapter, which holds because only
	// OptionItemView rows are ever returned.
	OptionItemView optionItemView= (OptionItemView) view;
    if (optionItemView == null)
    	optionItemView= new OptionItemView(this, dialog.context);
    // Each item is cast to String, so a list that holds any other type throws ClassCastException
    // here, while a null item is shown as "null".
    optionItemView.nameView.setText((new StringBuilder()).append((String)items.get(i)).toString());
    return optionItemView;
  }
}
