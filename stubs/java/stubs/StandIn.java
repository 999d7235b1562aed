/*
 * Stand-in (stubs/): what the SDK stand-in's shadows share: callbacks run on a worker thread of
 * each peer, in order, as the SDK's own threads would call them.
 */
package stubs;

import com.zennenor.android.redx.RString;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandIn {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sdk-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    /** Runs the callback later on this peer's worker thread. */
    public void later(Runnable callback) {
        worker.execute(callback);
    }

    /** The text of an RString, up to its terminator. */
    public static String text(RString string) {
        if (string == null || string.getBuffer() == null) {
            return "";
        }
        String text = string.toString();
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    /** "00:1C:2D:3E:4F:50" as six bytes. */
    public static byte[] mac(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6 && i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
