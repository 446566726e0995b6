// Stand-in for the B4A runtime's FTP object: an FTP client over commons-net (FTPClient). Each call
// queues its work on one background thread per object (so calls run in order over one control
// connection, which is opened on first use and again after an error) and raises its completion
// event "<ev>_ListCompleted", "<ev>_CommandCompleted", "<ev>_UploadCompleted" or
// "<ev>_DownloadCompleted" on the main looper, with this object as sender.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPWrapper {
    private String eventName;
    private String server;
    private int port;
    private String user;
    private String password;
    private boolean passive;
    private FTPClient client;
    private ExecutorService worker;

    /** Keeps the connection data; the connection itself is opened by the first call. */
    public void Initialize(BA ba, String EventName, String Server, int Port, String User, String Password) {
        eventName = EventName.toLowerCase();
        server = Server;
        port = Port;
        user = User;
        password = Password;
        client = new FTPClient();
        client.setConnectTimeout(30000);
        client.setDefaultTimeout(60000);
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ftp-" + Server);
            t.setDaemon(true);
            return t;
        });
    }

    public void setPassiveMode(boolean Passive) {
        passive = Passive;
    }

    /** Lists a server folder; raises ListCompleted(ServerPath, Success, Folders, Files). */
    public Object List(final BA ba, final String ServerPath) {
        worker.execute(() -> {
            boolean success = false;
            ArrayList<FTPFileWrapper> folders = new ArrayList<>();
            ArrayList<FTPFileWrapper> files = new ArrayList<>();
            try {
                connect();
                FTPFile[] entries = client.listFiles(ServerPath);
                success = FTPReply.isPositiveCompletion(client.getReplyCode());
                if (!success)
                    ba.setLastException(new IOException(client.getReplyString().trim()));
                for (FTPFile f : entries) {
                    if (f == null)
                        continue;
                    if (f.isDirectory())
                        folders.add(new FTPFileWrapper(f));
                    else
                        files.add(new FTPFileWrapper(f));
                }
            } catch (Exception e) {
                fail(ba, e);
            }
            raise(ba, "_listcompleted", ServerPath, success,
                    folders.toArray(new FTPFileWrapper[0]), files.toArray(new FTPFileWrapper[0]));
        });
        return this;
    }

    /** Sends a raw command (e.g. MKD); raises CommandCompleted(Command, Success, ReplyCode, ReplyString). */
    public Object SendCommand(final BA ba, final String Command, final String Parameters) {
        worker.execute(() -> {
            boolean success = false;
            int code = 0;
            String reply = "";
            try {
                connect();
                code = client.sendCommand(Command, Parameters);
                reply = client.getReplyString().trim();
                success = FTPReply.isPositiveCompletion(code);
            } catch (Exception e) {
                fail(ba, e);
                reply = String.valueOf(e.getMessage());
            }
            raise(ba, "_commandcompleted", Command, success, code, reply);
        });
        return this;
    }

    /** Stores Dir/FileName at ServerPath; raises UploadCompleted(ServerPath, Success). */
    public Object UploadFile(final BA ba, final String Dir, final String FileName, final boolean AsciiFile,
            final String ServerPath) {
        worker.execute(() -> {
            boolean success = false;
            // No UploadProgress events are raised while the file is sent, unlike B4A's FTP, which
            // reports progress during a transfer.
            try (InputStream in = new FileInputStream(new File(Dir, FileName))) {
                connect();
                client.setFileType(AsciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                success = client.storeFile(ServerPath, in);
                if (!success)
                    ba.setLastException(new IOException(client.getReplyString().trim()));
            } catch (Exception e) {
                fail(ba, e);
            }
            raise(ba, "_uploadcompleted", ServerPath, success);
        });
        return this;
    }

    /** Fetches ServerPath into Dir/FileName; raises DownloadCompleted(ServerPath, Success). */
    public Object DownloadFile(final BA ba, final String ServerPath, final boolean AsciiFile, final String Dir,
            final String FileName) {
        // No DownloadProgress events are raised during the transfer, unlike B4A's FTP.
        worker.execute(() -> {
            boolean success = false;
            File target = new File(Dir, FileName);
            try (OutputStream out = new FileOutputStream(target)) {
                connect();
                client.setFileType(AsciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                success = client.retrieveFile(ServerPath, out);
                if (!success)
                    ba.setLastException(new IOException(client.getReplyString().trim()));
            } catch (Exception e) {
                fail(ba, e);
            }
            if (!success)
                target.delete();
            raise(ba, "_downloadcompleted", ServerPath, success);
        });
        return this;
    }

    /** Closes the connection once the queued calls are done; does nothing if never initialized or closed. */
    public void Close() {
        if (worker == null || worker.isShutdown())
            return;
        worker.execute(() -> {
            try {
                if (client.isConnected()) {
                    client.logout();
                    client.disconnect();
                }
            } catch (IOException e) {
                // the connection is gone either way
            }
        });
        worker.shutdown();
    }

    private void connect() throws IOException {
        if (client.isConnected())
            return;
        client.connect(server, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
            String reply = client.getReplyString().trim();
            client.disconnect();
            throw new IOException("FTP login failed: " + reply);
        }
        if (passive)
            client.enterLocalPassiveMode();
        else
            client.enterLocalActiveMode();
    }

    /** Records the error and drops the connection, so that the next call connects anew. */
    private void fail(BA ba, Exception e) {
        ba.setLastException(e);
        try {
            client.disconnect();
        } catch (IOException ignored) {
        }
    }

    private void raise(BA ba, String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    /** One entry of a listing. */
    public static class FTPFileWrapper {
        private final FTPFile file;

        FTPFileWrapper(FTPFile file) {
            this.file = file;
        }

        public String getName() {
            return file.getName();
        }
    }
}
