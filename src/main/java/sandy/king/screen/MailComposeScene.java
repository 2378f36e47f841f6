/*
 * Mail composing dialog that shows the recipient's name and a 300-character text field, then sends
 * the text with a SendMail request. The type passed in decides which screen the dialog returns to:
 * 0 goes to SendMailScreen and 1 goes to MailListScene. Both the back action and the close button
 * use this rule, and any other type leaves the dialog open.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;

public final class MailComposeScene extends DialogFrame implements ItemListener {
	
	private TextField bodyInput = null;
	
	private Button2 sendButton = null;
	private Button2 closeButton = null;
	
	/**
	 * Shown only as the visible recipient label; the request identifies the recipient by playerId.
	 */
	private String recipientName = null;
	private int playerId = 0;
	private int mailType = 0;

	public MailComposeScene(String name, int rank, int type) {

		super(86, GraphicsUtil.loadSprite("发信文字"));
		
		this.recipientName = name;
		// The constructor's rank argument is what later goes out as the PlayerID parameter.
		this.playerId = rank;
		this.mailType = type;
		
		IconSprite sprite = null;
		Widget child = null;
		
		child = sprite = new IconSprite(GraphicsUtil.createSprite("sendmailbg.png"));
		sprite.offsetY = 215;
		addChild(child);

		addChild(child = new DynamicText(recipientName, 18, 0xffffffff));
		child.offsetX = 170;
		// Lifts the label by its own height so that its bottom edge lands on y 275.
		child.offsetY = 275 - child.getHeight();
		
		addChild(child = sprite = new IconSprite(GraphicsUtil.loadSprite("收件人文字")));
		child.offsetX = 40;
		// Places the label's bottom edge at y 283 whatever the sprite's height is.
		child.offsetY = 265 - sprite.getHeight() + 18;
		
		addChild(child = bodyInput = new TextField("请输入正文"));
		// Caps the body at 300 characters before it is sent.
		bodyInput.setMaxLength(300);
		child.offsetX = 50;
		child.offsetY = 320;
		
		addChild(child = sendButton = new Button2(GraphicsUtil.loadSprite("发送文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2")));
		child.offsetX = GameView.centerX - 120 - sendButton.getWidth() / 2;
		child.offsetY = 665;
		sendButton.setListener(this);
		
		addChild(child = closeButton = new Button2(GraphicsUtil.loadSprite("关闭"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2")));
		child.offsetX = GameView.centerX + 120 - sendButton.getWidth() / 2;
		child.offsetY = 665;
		closeButton.setListener(this);
	}

	@Override
	public final void onBack() {
		
		if(mailType == 0) {
			GraphicsUtil.replaceScene(new SendMailScreen());
		} else if(mailType == 1) {
			GraphicsUtil.replaceScene(new MailListScene());
		}
	}

	@Override
	public final void onItem(Widget sender) {
		if(sender == sendButton) {
			
			// Values are copied into locals and then sent; the dialog stays open after sending,
			// because nothing here changes the scene.
			int sid = playerId;
			String content = bodyInput.getText();
			int type = mailType;
			
			ApiRequest request = null;
			
			request = ApiFactory.createRequest("SendMail");
			// The mail type travels as an attachment rather than as a parameter, presumably so the
			// response handler can read it back.
			request.addAttachment(Integer.valueOf(type));
			// Concatenating with the empty string turns the int into its decimal text, for example
			// 1024 becomes "1024".
			request.addParam("PlayerID", "" + sid);
			request.addParam("Content", content);
			GraphicsUtil.sendRequest(request);
			
		} else if(sender == closeButton) {
			
			if(mailType == 0) {
				GraphicsUtil.replaceScene(new SendMailScreen());
			} else if(mailType == 1) {
				GraphicsUtil.replaceScene(new MailListScene());
			}
		}
	}
}
