package sandy.king;

import sandy.king.screen.MainScreen;
import standin.launcher.Start;

/** The game from its start as the launcher plays it, up to the start screen, and that screen's own account login. */
public final class GameStart {

	/** The launcher, with the server stand-ins listening, run until the start screen (scene 4). */
	public static Start open() throws Exception {
		Start app = new Start();
		// The start screen is scene 4, and it may take up to 500 frames to appear.
		app.untilScene(4, 500);
		return app;
	}

	/** The start screen's own login: the account and password typed into its fields, then its login button. */
	public static void login(Start app, String account, String password) throws InterruptedException {
		// The start screen is shown directly, and one frame draws it so its fields can take taps.
		new MainScreen().show();
		app.frames(1);
		type(app, 220, 577, account);
		type(app, 220, 635, password);
		app.tap(240, 724);
	}

	/** Taps a game text field and types into the dialog it opens. */
	public static void type(Start app, int x, int y, String text) throws InterruptedException {
		app.tap(x, y);
		// These frames let the text dialog open; its first field is index 0.
		app.frames(2);
		app.type(0, text);
		app.click("确定");
	}
}
