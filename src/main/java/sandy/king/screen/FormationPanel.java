/*
 * Lets the player rearrange six heroes in a two-row, three-column grid by dragging. A press on a
 * slot holding a hero records it as the drag source at the slot's centre, drags move that point,
 * and draw paints a faded copy of the slot there. Releasing over another slot swaps the two slots'
 * heroes, an empty slot included; getCardList reads the final order back.
 */
package sandy.king.screen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;
import sandy.king.ui.LevelPanel;

public final class FormationPanel extends Container {
  /**
   * Top-left positions of the six slots, indexed in the same order as heroes and getCardList.
   */
  public static final int SLOT_POSITIONS[][] = {
    {110, 85}, {240, 85}, {370, 85},
    {110, 255}, {240, 255}, {370, 255}
  };
  private LevelPanel[] slots = new LevelPanel[6];
  private int dragSource = -1;
  private int dropTarget = -1;

  private int dragX = 0;
  private int dragY = 0;

  public FormationPanel(final ArrayList<Hero> heroes) {
    super(-1, true, false);
    width = 480;
    height = 360;

    final Sprite sprite = GraphicsUtil.createSprite("adjust_for.png");
    final IconSprite icon = new IconSprite(sprite);
    icon.offsetX = GameView.centerX - icon.getWidth() / 2 - 2;
    icon.offsetY = 2;
    addChild(icon);

    // heroes must hold at least six entries; get throws IndexOutOfBoundsException otherwise.
    for (int i = 0; i < slots.length; i++) {
      final Hero hero = heroes.get(i);
      slots[i] = new LevelPanel(hero);
      slots[i].setPosition(SLOT_POSITIONS[i][0], SLOT_POSITIONS[i][1]);
      addChild(slots[i]);
    }
  }

  @Override
  public final void draw(final GL10 gl, final int x, final int y) {

    super.draw(gl, x, y);
    if (dragSource != -1) {
      slots[dragSource].drawFaded(gl, 0.3f, dragX, dragY);
    }
  }

  @Override
  public final boolean onPress(final int x, final int y) {

    for (int i = 0; i < slots.length; i++) {
      // Empty slots cannot start a drag.
      if (slots[i].getCard() == null) {
        continue;
      }
      if (GraphicsUtil.inRect(
          slots[i].getAbsoluteX(),
          slots[i].getAbsoluteY(),
          slots[i].getWidth(),
          slots[i].getHeight(),
          x,
          y)) {
        dragSource = i;
        dragX = slots[i].getAbsoluteX() + slots[i].getWidth() / 2;
        dragY = slots[i].getAbsoluteY() + slots[i].getHeight() / 2;
        break;
      }
    }

    return true;
  }

  @Override
  public final boolean onRelease(final int x, final int y) {

    // The drop target may be empty; a release outside every slot leaves it at -1 and nothing is
    // swapped.
    for (int i = 0; i < slots.length; i++) {
      if (GraphicsUtil.inRect(
          slots[i].getAbsoluteX(),
          slots[i].getAbsoluteY(),
          slots[i].getWidth(),
          slots[i].getHeight(),
          x,
          y)) {
        dropTarget = i;
        break;
      }
    }

    // Swapping needs two different valid slots; releasing on the source itself changes nothing.
    if (dragSource != dropTarget) {
      if (dropTarget != -1) {
        if (dragSource != -1) {
          final Hero hero1 = slots[dragSource].getCard();
          final Hero hero2 = slots[dropTarget].getCard();
          slots[dragSource].setCard(hero2);
          slots[dropTarget].setCard(hero1);
        }
      }
    }
    // Both indices reset so the next press starts fresh and draw stops showing the faded copy.
    dropTarget = -1;
    dragSource = -1;
    return true;
  }

  public final ArrayList<Hero> getCardList() {

    final ArrayList<Hero> list = new ArrayList<>();
    for (int i = 0; i < slots.length; i++) {
      // Entries for empty slots are null.
      list.add(slots[i].getCard());
    }
    return list;
  }

  @Override
  public final boolean onDrag(final int x, final int y) {

    // x and y are added as offsets to the drag point, not used as absolute positions.
    dragX += x;
    dragY += y;
    return true;
  }

  @Override
  public final void resetTouch() {

    super.resetTouch();
    dropTarget = -1;
    dragSource = -1;
  }
}
