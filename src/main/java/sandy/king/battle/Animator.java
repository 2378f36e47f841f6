/*
 * Drives the on-screen motion of one hero card. Each instance owns a CardFrame, and a static list
 * of ActionTemplate records, loaded from the "action.dat" asset, supplies keyframes by action id.
 * play picks an action and clears transient state. advance is then called once per tick and either
 * steps the keyframes or runs the built-in pulse of action 8. draw and drawScaled render the card
 * with the resulting offsets, angle, pivot and scale, and isFinished tells callers when a
 * non-looping action has run out. loadAnimations must run before play can find any template.
 */
package sandy.king.battle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.battle.action.ActionFrame;
import sandy.king.battle.action.ActionTemplate;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.ui.CardFrame;

public final class Animator
{
  /**
   * Shared by every Animator and filled by loadAnimations. Each load appends, and play takes the
   * first template whose id matches.
   */
  private static Vector animations = new Vector();
  /**
   * While positive, each advance call only decrements it.
   */
  private int waitFrames = 0;
  /**
   * Current action id: 0 is idle, 8 runs the scripted pulse, and any other value plays the
   * matching template.
   */
  private int state = 0;
  private int frame = 0;
  private boolean loop = false;
  private CardFrame sprite = null;
  private int x = 0;
  private int pivotX = 0;
  private int pivotY = 0;
  private float scale = 1.0F;
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * Keyframe deltas; draw and drawScaled add them to the draw position.
   */
  private int keyX = 0;
  private int keyY = 0;
  /**
   * In state 8, fading is true while the scale rises toward 1.05, and growing is true while it
   * falls back to 1.0.
   */
  private boolean fading = false;
  private boolean growing = false;
  /**
   * Amount added to offsetY on each pulse tick; it drops by one per tick and restarts at 10.
   */
  private int fadeStep = 0;
  private int baseY = 0;
  /**
   * Once offsetY reaches this value, the pulse stops and isFinished reports true for state 8.
   */
  private int fadeStart = 0;
  private ActionTemplate template = null;

  /**
   * A flipped card uses CardFrame variant 1 instead of 0, and the pivot starts at the sprite
   * centre.
   */
  public Animator(Hero hero, boolean flipped)
  {
    if (flipped)
    {
      this.sprite = new CardFrame(hero, 1);
    }
    else
      this.sprite = new CardFrame(hero, 0);
    int temp1 = this.sprite.getWidth() / 2;
    int temp2 = this.sprite.getHeight() / 2;
    this.pivotX = temp1;
    this.pivotY = temp2;
  }

  /**
   * Reads a count, then that many templates. An IOException partway through leaves the templates
   * already read in the list.
   */
  private static void readTemplates(DataInputStream stream) throws IOException {
    int temp = stream.readInt();
    for (int i = 0; i < temp; i++) {
      ActionTemplate loaded = new ActionTemplate();
      loaded.read(stream);
      animations.add(loaded);
    }
  }

  /**
   * Does nothing if the asset cannot be opened. Read errors are printed, and both streams are
   * closed either way.
   */
  public static void loadAnimations()
  {
     InputStream open = GraphicsUtil.openAsset("action.dat");
     DataInputStream dis = null;
    if (open != null) {
      dis = new DataInputStream(open);
      try {
        readTemplates(dis);
      }
      catch (IOException e) {
        e.printStackTrace();
      } finally {
        GraphicsUtil.closeInputStream(open);
        GraphicsUtil.closeInputStream(dis);
      }
    }
  }

  /**
   * Clears angle, scale and both pulse phases. frame, offsets and keyframe deltas are left as they
   * are.
   */
  private void reset()
  {
    this.x = 0;
    this.scale = 1.0F;
    this.growing = false;
    this.fading = false;
  }

  public final void advance() {
    if (this.waitFrames > 0)
    {
      this.waitFrames -= 1;
      return;
    }
    // state 8 pulses the scale while moving the sprite by a decreasing step
    if (this.state == 8)
    {
      this.x = 0;
      // Past the threshold, any extra scale eases back to 1.0 by 0.01 per tick.
      if (this.offsetY >= this.fadeStart)
      {
        if (this.scale > 1.0F)
        {
          this.scale -= 0.01F;
          if (this.scale <= 1.0F)
          {
            this.scale = 1.0F;
          }
        }
      }
      else
      {
        // Rising phase: starting from step 10, about five ticks of 0.01 reach 1.05 and add
        // 10+9+8+7+6=40 to offsetY. The falling phase then adds 5+4+3+2+1.
        if (this.fading)
        {
          this.scale += 0.01F;

          this.offsetY += fadeStep;
          this.fadeStep -= 1;
          if (this.scale >= 1.05F)
          {
            this.scale = 1.05F;
            this.fading = false;
            this.growing = true;
          }
          // Returning here keeps each tick to a single phase.
          return;
        }
        if (this.growing)
        {
          this.scale = (this.scale - 0.01F);

          this.offsetY += fadeStep;
          this.fadeStep -= 1;
          if (this.scale <= 1.0F)
          {
            this.scale = 1.0F;
            this.growing = false;
            this.fading = true;
            // Reaching 1.0 restarts the rise with a fresh step of 10, so offsetY keeps climbing
            // until fadeStart.
            this.fadeStep = 10;
          }
        }
      }
    }
    else
    {
      if (this.state == 0)
      {
        reset();
        this.frame = 0;
        return;
      }
      // play leaves template null when no id matches, so an unknown action does nothing here.
      if (this.template == null)
      {
        return;
      }
      ActionFrame keyFrame = this.template.getFrame(this.frame);
      this.keyX = keyFrame.getDeltaX();
      this.keyY = keyFrame.getDeltaY();
      this.scale = keyFrame.getScale();
      int i = keyFrame.getAnchor();
      // The anchor picks the pivot: 0 the origin, 1 full width, 2 full height, 3 both, 4 the
      // centre. Unknown values use the origin.
      switch (i)
      {
      case 0:
        this.pivotX = 0;
        this.pivotY = 0;
        break;
      case 1:
        this.pivotX = this.sprite.getWidth();
        this.pivotY = 0;
        break;
      case 2:
        this.pivotX = 0;
        this.pivotY = this.sprite.getHeight();
        break;
      case 3:
        this.pivotX = this.sprite.getWidth();
        this.pivotY = this.sprite.getHeight();
        break;
      case 4:
        this.pivotX = (this.sprite.getWidth() / 2);
        this.pivotY = (this.sprite.getHeight() / 2);
        break;
      default:
        this.pivotX = 0;
        this.pivotY = 0;
      }

      // x carries the keyframe angle into the rotation argument of drawScaled.
      this.x = keyFrame.getAngle();
      this.frame += 1;

      // Looping wraps to frame 0. Otherwise frame stays at the frame count, which is what
      // isFinished tests.
      if (this.frame >= this.template.getFrameCount())
      {
        if (this.loop)
          this.frame = 0;
        else
          this.frame = this.template.getFrameCount();
      }
    }
  }

  /**
   * Action 8 starts the pulse in its rising phase with step 10. Action 0 keeps the previous
   * template.
   */
  public final void play(int action, boolean loop) {
    this.frame = 0;

    switch (action)
    {
    case 8:
      reset();
      this.fadeStep = 10;
      this.scale = 1.0F;
      this.growing = false;
      this.fading = true;
      break;
    default:
      reset();
    }

    this.loop = loop;
    this.state = action;
    if (this.state != 0)
    {
      // found is reset to null after each mismatch, so it stays null when nothing matches or the
      // list is empty.
      ActionTemplate found = null;
      for (int i = 0; i < animations.size(); i++) {
        found = (ActionTemplate)animations.elementAt(i);
        if (found.getActionId() == action)
          break;
        found = null;
      }

      if (found == null)
      {
        String msg = "找不到动作  action = " + action;
        GraphicsUtil.noOpInit();
      }
      this.template = found;
    }
  }

  /**
   * Uses the same translated position as draw but applies alpha instead of angle, pivot and scale.
   */
  public final void drawScaled(GL10 gl, float alpha, int posX, int posY) {
    int i = this.offsetX + posX + this.keyX;
    int j = posY - this.offsetY + this.baseY + this.keyY;

    this.sprite.drawFaded(gl, alpha, i, j);
  }

  /**
   * Example: i=100, offsetX=0, keyX=5 gives k=105. A growing offsetY moves the card toward smaller
   * y. The scale is passed twice, so scaling is uniform.
   */
  public final void draw(GL10 gl, int i, int j)
  {
    int k = this.offsetX + i + this.keyX;
    int m = j - this.offsetY + this.baseY + this.keyY;

    this.sprite.drawScaled(gl, k, m, this.x, this.pivotX, this.pivotY, this.scale, this.scale);
  }

  /**
   * State 8 finishes once offsetY reaches fadeStart. Idle never finishes. A template finishes when
   * frame reaches its count, and no template counts as finished.
   */
  public final boolean isFinished() {
    boolean temp = true;

    if (this.state == 8) {
      if (this.offsetY < this.fadeStart)
      {
        temp = false;
      }
      return temp;
    }
    if (this.state == 0) {
      return false;
    }
    if (this.template != null) {
      if (this.frame >= this.template.getFrameCount()) {
        return true;
      }
      return false;
    }
    return true;
  }

    public final int getFrame() {
        return this.frame;
    }

  public final void releaseSprite() {
    if (this.sprite != null) {
      this.sprite.release();
    }
  }

  public final int getSpriteHeight()
  {
    return this.sprite.getHeight();
  }
}
