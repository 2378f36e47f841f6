/*
 * Chat dialog that lists entries from GameState2.messageLog, sends typed text to the server and
 * switches between world and whisper modes. It stores itself in the static instance so other code
 * can push rows through addMessage, and release clears that reference. Row taps go to
 * ChatClickListener, which calls back into startWhisper for plain chat rows; the face button opens
 * an EmoticonPanel. Sending builds a Packet whose code carries chatMode, then falls back to world
 * mode. showWorldChat and showPrivateChat rebuild the list from the log, and the private view
 * keeps only code 3 entries.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.callback.ProgressListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.Packet;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ItemList;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;
import sandy.king.ui.item.ItemView;

public final class ChatScreen extends DialogFrame implements ItemListener {

	public static ChatScreen instance = null;

	private TextField chatInput = null;
	private ItemList chatList = null;
	private Button2 sendButton = null;
	private Button2 faceButton = null;

	private ProgressListener clickListener = new ChatClickListener(this);

	/**
	 * insertEmote looks these up by index, so valid ids run from 0 to 5.
	 */
	private static final String[] emotes = { "愤怒", "再见", "疑问", "握手", "微笑",
			"哭啼" };

	// 1 = world chat, 3 = whisper
	private int chatMode = 1;
	/**
	 * Recipient sent with whisper packets; only startWhisper sets it.
	 */
	private String whisperTarget = null;
	private long lastSendTime = 0;

	public ChatScreen() {
		super(94, GraphicsUtil.loadSprite("世界聊天文字"));

		HomeScene.pendingChat = false;

		instance = this;

		IconSprite chatBg = new IconSprite(GraphicsUtil.createSprite("chatbg.png"));
		chatBg.offsetY = 215;
		this.addChild(chatBg);

		IconSprite faceIcon = new IconSprite(GraphicsUtil.createSprite("face4.png"));
		// Each offset subtracts half the widget's size to centre it on the given point; the icon
		// and the invisible 48 by 48 face button share the centre (26, 698), so tapping the icon
		// hits the button.
		faceIcon.offsetX = 26 - faceIcon.getWidth() / 2;
		faceIcon.offsetY = 698 - faceIcon.getHeight() / 2;
		this.addChild(faceIcon);

		faceButton = new Button2(48, 48);
		faceButton.offsetX = 26 - faceButton.getWidth() / 2;
		faceButton.offsetY = 698 - faceButton.getHeight() / 2;
		faceButton.setListener(this);
		this.addChild(faceButton);

		this.chatList = new ItemList();
		this.chatList.offsetY = 225;

		// Unlike addMessage, this fill applies no 100-row cap, so the list starts with every
		// logged entry in the log's element order.
		for (int i = 0; i < GameState2.messageLog.size(); i++) {
			ItemView itemView = new ItemView((Packet) GameState2.messageLog.elementAt(i));
			this.chatList.addItem(itemView);
		}

		this.chatList.setListener(this.clickListener);
		this.addChild(this.chatList);

		this.chatInput = new TextField("请输入聊天内容", 320, 30, true);
		this.chatInput.setAlignLeft();
		this.chatInput.offsetX = 212 - this.chatInput.getWidth() / 2;
		this.chatInput.offsetY = 697 - this.chatInput.getHeight() / 2;
		this.addChild(this.chatInput);

		this.sendButton = new Button2(GraphicsUtil.loadSprite("发送文字"),
				GraphicsUtil.loadSprite("添加按钮1"), GraphicsUtil.loadSprite("添加按钮2"));
		this.sendButton.offsetX = 429 - this.sendButton.getWidth() / 2;
		this.sendButton.offsetY = 696 - this.sendButton.getHeight() / 2;
		this.sendButton.setListener(this);
		this.addChild(this.sendButton);

		MainScene.instance.openMenuNine();
	}

	@Override
	public final void release() {
		super.release();
		instance = null;
	}

	public final void insertEmote(int id) {
		// The Java literal yields one backslash, so the text "hi" with id 0 becomes hi, then a
		// backslash, then emotes[0].
		this.chatInput.setPendingText(new StringBuilder().append(
				this.chatInput.getText()).append("\\").append(emotes[id])
				.toString());
	}

	public final void startWhisper(String targetName) {
		// A null or empty name, or the player's own name, is ignored and leaves the mode and hint
		// unchanged.
		if (targetName != null && !"".equals(targetName)
				&& !targetName.equals(GameState2.playerName)) {
			this.chatMode = 3;
			this.whisperTarget = targetName;
			this.chatInput.setHint(new StringBuilder("[私聊]我对").append(
					this.whisperTarget).append("说：").toString());
		}
	}

	public final void addMessage(Packet p) {
		ItemView itemView = new ItemView(p);
		// Keeps at most 100 rows: when the list is full, the first row is dropped before the new
		// one is appended, so the count stays at 100.
		if (this.chatList.getItems().size() >= 100) {
			this.chatList.removeFirstItem();
		}
		this.chatList.addItem(itemView);
	}

	@Override
	public final void onItem(Widget w) {
		if (this.sendButton == w) {
			// Null or empty input sends nothing and keeps the current mode.
			if (this.chatInput.getText() != null
					&& !"".equals(this.chatInput.getText())) {
				String chatText = this.chatInput.getText();

					OutgoingMessage outgoingMsg = new OutgoingMessage(10005);
					Packet packet = new Packet();
					packet.setSuccess(false);
					// Type 1 marks a chat line, the row kind ChatClickListener turns into a
					// whisper; code carries 1 for world chat or 3 for a whisper.
					packet.setType(1);
					packet.setCode(this.chatMode);
					packet.setName(GameState2.playerName);
					packet.setTag(chatText);
					if (this.chatMode == 3) {
						// Whisper packets carry the recipient in the text field, while tag holds
						// the message itself.
						packet.setText(this.whisperTarget);
						System.out.println("发送私聊！！");
					}
					outgoingMsg.setPayload(packet.toBytes());
					GraphicsUtil.sendMessage(outgoingMsg);

				this.chatInput.clear();
				// Each send falls back to world chat, so another whisper needs another
				// startWhisper call.
				this.chatMode = 1;
			}
		} else if (this.faceButton == w) {
			new EmoticonPanel().show();
		}
	}

	@Override
	public final void onBack() {
		// Back leaves the chat by replacing the scene with a new HomeScene.
		GraphicsUtil.replaceScene(new HomeScene());
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	public final void showWorldChat() {
		// The old list is detached and released before a new one is built, so only one list is a
		// child at a time; the same click listener object is reused.
		if (this.chatList != null) {
			this.removeChild(this.chatList);
			this.chatList.release();
			this.chatList = null;
		}
		setContent(GraphicsUtil.loadSprite("世界聊天文字"));
		this.chatList = new ItemList();
		this.chatList.offsetY = 225;

		for (int i = 0; i < GameState2.messageLog.size(); i++) {
			ItemView itemView = new ItemView((Packet) GameState2.messageLog.elementAt(i));
			this.chatList.addItem(itemView);
		}

		this.chatList.setListener(this.clickListener);
		this.addChild(this.chatList);
	}

	public final void showPrivateChat() {
		if (this.chatList != null) {
			this.removeChild(this.chatList);
			this.chatList.release();
			this.chatList = null;
		}
		setContent(GraphicsUtil.loadSprite("私聊文字"));
		this.chatList = new ItemList();
		this.chatList.offsetY = 225;

		for (int i = 0; i < GameState2.messageLog.size(); i++) {
			Packet packet = (Packet) GameState2.messageLog.elementAt(i);
			// Only code 3 entries, the whisper code used when sending, are listed.
			if (packet.getCode() == 3) {
				ItemView itemView = new ItemView(packet);
				this.chatList.addItem(itemView);
			}
		}

		this.chatList.setListener(this.clickListener);
		this.addChild(this.chatList);
	}
}
