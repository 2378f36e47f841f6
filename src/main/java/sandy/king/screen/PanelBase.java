/*
 * Container whose constructor forwards its int and sets both boolean flags to true.
 */
package sandy.king.screen;

import sandy.king.ui.Container;

public class PanelBase extends Container {

  public PanelBase(final int i) {
    super(i, true, true);
  }
}
