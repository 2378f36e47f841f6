package sandy.king.net2.queue;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Vector;

import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.net2.socket.message.QueuedMessage;

/**
 * The chat socket client. runPending() connects, on a thread of its own, to the host of
 * GameResponseHandler.serverUrl at serverPort; that thread sends what submit() queued and reads
 * what arrives into buffer. run(), once a frame, cuts buffer into frames (int id, int body
 * length, body) and hands each to GameResponseHandler.enqueueMessage.
 */
public final class TaskRunner {
    /**
     * 128 KiB (1 << 17 = 131072). The socket thread writes it and run() drains it, always while
     * locked on it. Between calls it is in write mode.
     */
    public static ByteBuffer buffer = ByteBuffer.allocate(1 << 17);
    private static Vector outgoing = new Vector();
    /**
     * Non-null while a connection thread runs. serve clears it when the connection ends, so the
     * next runPending reconnects.
     */
    private static Thread worker = null;

    public static void submit(OutgoingMessage message) {
        // Null is ignored. Vector locks each call, so the game thread and the socket thread can
        // share the queue.
        if (message != null) {
            outgoing.add(message);
        }
    }

    /** Connects unless a connection is already open or being made. */
    public static synchronized void runPending() {
        if (worker == null) {
            worker = new Thread() {
                public void run() {
                    serve();
                }
            };
            worker.start();
        }
    }

    private static void serve() {
        Socket socket = null;
        try {
            socket = new Socket(URI.create(GameResponseHandler.serverUrl).getHost(), GameResponseHandler.serverPort);
            // A 10 ms read timeout keeps the loop turning, so queued messages go out without
            // waiting for input.
            socket.setSoTimeout(10);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            InputStream in = socket.getInputStream();
            byte[] chunk = new byte[4096];
            while (true) {
                while (!outgoing.isEmpty()) {
                    ((OutgoingMessage) outgoing.remove(0)).writeTo(out);
                }
                // The stream is buffered, so frames reach the socket only on this flush.
                out.flush();
                int n;
                try {
                    n = in.read(chunk);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // -1 means the server closed the stream. The thread then ends and clears worker.
                if (n < 0) {
                    break;
                }
                // Waits while the frame pump has not yet made room.
                while (!put(chunk, n)) {
                    Thread.sleep(10L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            worker = null;
        }
    }

    private static boolean put(byte[] bytes, int length) {
        synchronized (buffer) {
            if (buffer.remaining() < length) {
                return false;
            }
            buffer.put(bytes, 0, length);
            return true;
        }
    }

    /** Queues every whole frame received so far. */
    public static void run() {
        synchronized (buffer) {
            // Flip to read what has been written. compact then moves any partial frame to the
            // start and returns to write mode.
            buffer.flip();
            // A frame is taken only when its 8-byte header and its whole body are present; the
            // length is peeked without moving the position. For example, 20 bytes with length 12
            // yield one frame.
            while (buffer.remaining() >= 8 && buffer.remaining() - 8 >= buffer.getInt(buffer.position() + 4)) {
                int id = buffer.getInt();
                byte[] body = new byte[buffer.getInt()];
                buffer.get(body);
                GameResponseHandler.enqueueMessage(new QueuedMessage(id, body));
            }
            buffer.compact();
        }
    }
}
