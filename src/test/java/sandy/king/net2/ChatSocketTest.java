/*
 * Checks the chat connection end to end by playing the server on a local ServerSocket. The test
 * points GameResponseHandler at that port, and TaskRunner.runPending runs the work that connects.
 * The test then sends a greeting, reads the chat login written back and sends one chat line.
 * Replies are handled only as pumpUntil runs frames of GameView.initResources, so every check
 * waits on it.
 */
package sandy.king.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameView;
import sandy.king.model2.GameState2;
import sandy.king.model2.Packet;
import sandy.king.net2.queue.TaskRunner;
import sandy.king.screen.HomeScene;

@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

	/** Runs frames of the game's pump until the condition holds. */
	private static boolean pumpUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls at most 500 times with 10 ms sleeps, about five seconds plus frame time; the final
		// call decides, so a condition met on the last pass still counts.
		for (int i = 0; i < 500 && !done.call(); i++) {
			GameView.initResources();
			Thread.sleep(10L);
		}
		return done.call();
	}

	@Test
	public void greetingIsAnsweredWithTheChatLoginAndChatLinesReachTheLog() throws Exception {
		// Port 0 takes any free port, bound to loopback with a backlog of 1; accept waits at most
		// 5 s.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		String url = GameResponseHandler.serverUrl;
		int port = GameResponseHandler.serverPort;
		GameResponseHandler.serverUrl = "http://127.0.0.1/App.php";
		GameResponseHandler.serverPort = server.getLocalPort();
		GameState2.playerName = "Liu";
		GameState2.country = 2;
		TaskRunner.runPending();
		Socket socket;
		try {
			socket = server.accept();
		} finally {
			// Restored in finally whether accept returns or times out, so later code sees the
			// original address.
			GameResponseHandler.serverUrl = url;
			GameResponseHandler.serverPort = port;
		}
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		// Greeting frame: type 10000 and body length 0, each a 4-byte int.
		out.writeInt(10000);
		out.writeInt(0);
		out.flush();

		// The login goes out only once a frame has handled the greeting.
		assertTrue(pumpUntil(() -> in.available() > 0));
		// The login reply: type 10001, a length left unchecked, then the name, the country as a
		// short and the string "1000".
		assertEquals(10001, in.readInt());
		in.readInt();
		assertEquals("Liu", in.readUTF());
		assertEquals(2, in.readShort());
		assertEquals("1000", in.readUTF());

		Packet line = new Packet();
		line.setType(1);
		line.setCode(1);
		line.setName("Zhang");
		line.setTag("hello");
		byte[] body = line.toBytes();
		// A chat line uses the same framing: type 10006, the body's length, then its bytes.
		out.writeInt(10006);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
		// The size is taken before pumping, so the wait ends when one new entry lands.
		final int logged = GameState2.messageLog.size();
		assertTrue(pumpUntil(() -> GameState2.messageLog.size() > logged));
		Packet received = (Packet) GameState2.messageLog.lastElement();
		assertEquals("Zhang", received.getName());
		assertEquals("hello", received.getTag());
		// With the chat screen closed, the home screen is told a line is waiting.
		assertTrue(HomeScene.pendingChat);
		socket.close();
		server.close();
	}
}
