package sandy.king.screen;

import sandy.king.ui.Container;

/**
 * A full-screen page shown as its own layer, over what is below (it hides nothing) and modal.
 */
public class Screen extends Container {

  public Screen(final int type) {
    // Always drawn over the lower layers and modal; subclasses choose only the type.
    super(type, true, true);
  }

  /** Takes the screen away: frees it, removes its layer and hides it. */
  public void dispose() {
    destroy();
  }
}
