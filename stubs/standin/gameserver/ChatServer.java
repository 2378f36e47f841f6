/*
 * Stand-in for the game server's chat socket (part of the game server, not rebuilt): a plain TCP
 * server on 127.0.0.1. Frames both ways are int id, int body length, body (big-endian). It greets
 * each connection (10000), takes the chat login (10001), relays every chat packet (10005) to all
 * connections as 10006, keeping battle shows (type 4) under a new battle id, and answers a replay
 * request (10008) with the kept battle (10009). Each frame it answers is printed. The launcher has
 * it relay a line of another player (say).
 */
package standin.gameserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatServer {

	private final ServerSocket server;
	private final List<DataOutputStream> clients = new ArrayList<>();
	private final Map<Integer, String> battles = new HashMap<>();

	public ChatServer() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "chat-server");
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				synchronized (this) {
					clients.add(out);
				}
				send(out, 10000, new byte[0]);
				Thread reader = new Thread(() -> serve(socket, out), "chat-client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket, DataOutputStream out) {
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				int id = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
				if (id == 10001) {
					System.out.println("[chat server] login " + b.readUTF() + " country " + b.readShort() + " version " + b.readUTF());
				} else if (id == 10005) {
					relay(b);
				} else if (id == 10008) {
					int battleId = b.readInt();
					String battle;
					synchronized (this) {
						battle = battles.get(battleId);
					}
					System.out.println("[chat server] replay " + battleId);
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					new DataOutputStream(reply).writeUTF(battle == null ? "" : battle);
					send(out, 10009, reply.toByteArray());
				}
			}
		} catch (IOException e) {
			synchronized (this) {
				clients.remove(out);
			}
		}
	}

	/** Relays a world chat line of another player to all connections, as that player's client would send it. */
	public void say(String name, String text) {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(packet);
		try {
			p.writeBoolean(false);
			p.writeShort(1);
			p.writeShort(1);
			p.writeUTF(name);
			p.writeUTF("");
			p.writeUTF(text);
			p.writeInt(0);
			relay(new DataInputStream(new ByteArrayInputStream(packet.toByteArray())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void relay(DataInputStream in) throws IOException {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(packet);
		p.writeBoolean(in.readBoolean());
		short type = in.readShort();
		p.writeShort(type);
		p.writeShort(in.readShort());
		p.writeUTF(in.readUTF());
		p.writeUTF(in.readUTF());
		p.writeUTF(in.readUTF());
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		if (type == 4) {
			int battleId;
			synchronized (this) {
				battleId = battles.size() + 1;
				battles.put(battleId, new DataInputStream(new ByteArrayInputStream(payload)).readUTF());
			}
			payload = new byte[] { (byte) (battleId >>> 24), (byte) (battleId >>> 16), (byte) (battleId >>> 8), (byte) battleId };
		}
		p.writeInt(payload.length);
		p.write(payload);
		System.out.println("[chat server] relay type " + type);
		List<DataOutputStream> all;
		synchronized (this) {
			all = new ArrayList<>(clients);
		}
		for (DataOutputStream client : all) {
			send(client, 10006, packet.toByteArray());
		}
	}

	private static void send(DataOutputStream out, int id, byte[] body) throws IOException {
		synchronized (out) {
			out.writeInt(id);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}
}
