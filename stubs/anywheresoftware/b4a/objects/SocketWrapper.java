// Stand-in for the B4A runtime's Socket and ServerSocket objects over java.net. ServerSocketWrapper
// binds its port on Initialize; each Listen accepts one connection on a background thread and
// raises "<ev>_NewConnection(Successful, SocketWrapper)" on the main looper. GetMyWifiIP asks
// Android's WifiManager, GetMyIP the machine's network interfaces (if Android has a connected network);
// both give "127.0.0.1" when there is no such address.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

public class SocketWrapper {
    private Socket socket;

    public boolean IsInitialized() {
        return socket != null;
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Close() throws IOException {
        if (socket != null)
            socket.close();
    }

    public static class ServerSocketWrapper {
        private BA ba;
        private String eventName;
        private ServerSocket server;

        public void Initialize(BA ba, int Port, String EventName) throws IOException {
            this.ba = ba;
            eventName = EventName.toLowerCase();
            server = new ServerSocket(Port);
        }

        /** Accepts one connection in the background. */
        public void Listen() {
            // Every call starts another accept thread, while B4A ignores Listen as long as an
            // earlier one still waits.
            Thread t = new Thread(() -> {
                SocketWrapper client = new SocketWrapper();
                boolean successful = false;
                try {
                    client.socket = server.accept();
                    successful = true;
                } catch (IOException e) {
                    ba.setLastException(e);
                }
                ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_newconnection", false,
                        new Object[] {successful, client});
            }, "server-listen");
            t.setDaemon(true);
            t.start();
        }

        /** The Wi-Fi address from WifiManager, or "127.0.0.1" when Wi-Fi has none. */
        public String GetMyWifiIP() {
            Context context = BA.applicationContext;
            if (context != null) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                int ip = info == null ? 0 : info.getIpAddress();
                if (ip != 0)
                    return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
            return "127.0.0.1";
        }

        /** The first IPv4 address of an interface that is up and not loopback, or "127.0.0.1" (also when Android has no connected network). */
        public String GetMyIP() throws IOException {
            NetworkInfo active = ((ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (active == null || !active.isConnected())
                return "127.0.0.1";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address)
                        return a.getHostAddress();
            }
            return "127.0.0.1";
        }
    }
}
