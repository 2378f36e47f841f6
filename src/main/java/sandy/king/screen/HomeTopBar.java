package sandy.king.screen;

import sandy.king.ui.Container;

/**
 * The strip HomeScene keeps at the top of the home screen. The status shown there is MainScene's
 * HomePanel, drawn for every background, so this strip holds nothing of its own and takes no taps.
 */
public final class HomeTopBar extends Container {

    public HomeTopBar() {
        super(-1, true, false);
        // Zero height keeps the strip from taking any space at the top.
        setHeight(0);
    }
}
