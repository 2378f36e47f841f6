package sandy.king.screen.dialog;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.TextLabel;
import sandy.king.ui.Widget;

/**
 * Message box of 400x240 on a dark panel: the text, 确定 and, when asked, 取消. The first flag makes
 * it modal (touches stop here). 确定 runs the listener; without one, and on 取消, the dialog closes:
 * it runs the close listener, or else destroys itself. Callers centre it with offsetX/offsetY.
 */
public class ConfirmDialog extends Container implements ItemListener {
    private final Button2 okButton;
    private ItemListener listener = null;
    private ItemListener closeListener = null;

    public ConfirmDialog(String text, boolean modal, boolean withCancel) {
        super(95, true, modal);
        setWidth(400);
        setHeight(240);
        TextLabel label = new TextLabel(text, 20, -1, 360, 140);
        label.offsetX = 20;
        label.offsetY = 20;
        addChild(label);
        okButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        // With a cancel button, 确定 is centred at 110 and 取消 at 290; alone, 确定 is centred at 200 of
        // the 400 width.
        okButton.offsetX = (withCancel ? 110 : 200) - okButton.getWidth() / 2;
        // Buttons end 20 pixels above the bottom edge of the 240 height.
        okButton.offsetY = 220 - okButton.getHeight();
        okButton.setListener(this);
        addChild(okButton);
        if (withCancel) {
            Button2 cancelButton = new Button2(GraphicsUtil.loadSprite("取消文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
            cancelButton.offsetX = 290 - cancelButton.getWidth() / 2;
            cancelButton.offsetY = 220 - cancelButton.getHeight();
            cancelButton.setListener(this);
            addChild(cancelButton);
        }
    }

    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public final void setCloseListener(ItemListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void dismiss() {
        destroy();
    }

    @Override
    public void draw(GL10 gl, int x, int y) {
        // The dark backing is drawn first so the children show on top of it.
        GraphicsUtil.drawFadeQuad(gl, 0.8f, x, y, getWidth(), getHeight());
        super.draw(gl, x, y);
    }

    @Override
    public final void onItem(Widget w) {
        // 确定 without a listener falls through to the close path, the same as 取消.
        if (w == okButton && listener != null) {
            listener.onItem(this);
        } else if (closeListener != null) {
            closeListener.onItem(this);
        } else {
            destroy();
        }
    }
}
