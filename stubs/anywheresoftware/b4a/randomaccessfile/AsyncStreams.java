// Stand-in for the B4A runtime's AsyncStreams in prefix mode.
// Framing, the same in both directions: every message is a 4-byte length followed by that many
// bytes. The length's byte order is the BigEndian argument of InitializePrefix: true = big-endian,
// false = little-endian (the code passes False, so its messages use a little-endian length).
// A reader thread raises "<ev>_NewData(byte[])" for each message, "<ev>_Terminated" when the
// other side closes the stream and "<ev>_Error" (after setLastException) when reading or writing
// fails; Write queues the message on a writer thread. Events are posted to the main looper, with
// this object as sender. After Close no event is raised for that connection.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncStreams {
    private BA ba;
    private String eventName;
    private ByteOrder order;
    private Connection current;

    /** The streams of one InitializePrefix, so that a closed connection's threads stay silent. */
    private class Connection {
        final InputStream in;
        final OutputStream out;
        final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "astreams-write");
            t.setDaemon(true);
            return t;
        });
        volatile boolean closed;

        Connection(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        void read() {
            DataInputStream data = new DataInputStream(in);
            byte[] prefix = new byte[4];
            try {
                while (true) {
                    try {
                        data.readFully(prefix);
                    } catch (EOFException e) {
                        raise(this, "_terminated");
                        return;
                    }
                    byte[] message = new byte[ByteBuffer.wrap(prefix).order(order).getInt()];
                    data.readFully(message);
                    raise(this, "_newdata", message);
                }
            } catch (IOException e) {
                error(this, e);
            }
        }
    }

    public void InitializePrefix(BA ba, InputStream In, boolean BigEndian, OutputStream Out, String EventName) {
        this.ba = ba;
        eventName = EventName.toLowerCase();
        order = BigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        final Connection c = new Connection(In, Out);
        current = c;
        Thread t = new Thread(c::read, "astreams-read");
        t.setDaemon(true);
        t.start();
    }

    public boolean IsInitialized() {
        return current != null;
    }

    /** Sends one message: its length prefix, then the bytes. */
    public boolean Write(final byte[] Buffer) {
        final Connection c = current;
        final byte[] prefix = ByteBuffer.allocate(4).order(order).putInt(Buffer.length).array();
        c.writer.execute(() -> {
            try {
                c.out.write(prefix);
                c.out.write(Buffer);
                c.out.flush();
            } catch (IOException e) {
                error(c, e);
            }
        });
        return true;
    }

    /** Closes both streams; the threads of this connection end without raising events. */
    public void Close() throws IOException {
        Connection c = current;
        if (c == null)
            return;
        c.closed = true;
        c.writer.shutdown();
        c.in.close();
        c.out.close();
    }

    private void error(Connection c, IOException e) {
        if (c.closed)
            return;
        ba.setLastException(e);
        raise(c, "_error");
    }

    private void raise(Connection c, String event, Object... params) {
        if (!c.closed)
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }
}
