/*
 * Stand-in (stubs/): Robolectric shadow of the DVR SDK's peer memory (PeerMemory). Blocks live in
 * a map keyed by the addresses it hands out; the other stand-ins put frames there.
 */
package stubs;

import com.zennenor.android.redx.util.PeerMemory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(PeerMemory.class)
public class ShadowPeerMemory {
    private static final Map<Long, byte[]> blocks = new ConcurrentHashMap<Long, byte[]>();
    private static final AtomicLong next = new AtomicLong(0x10000);

    /** Puts a copy of bytes into a new block and returns its address. */
    public static long put(byte[] bytes) {
        long address = next.getAndAdd(Math.max(bytes.length, 1) + 16L);
        blocks.put(address, bytes.clone());
        return address;
    }

    @Implementation
    protected static long malloc(long size) {
        return put(new byte[(int) size]);
    }

    @Implementation
    protected static long realloc(long ptr, long size) {
        byte[] old = blocks.remove(ptr);
        return put(old == null ? new byte[(int) size] : Arrays.copyOf(old, (int) size));
    }

    @Implementation
    protected static long memcpy(long dst, long src, long size) {
        System.arraycopy(blocks.get(src), 0, blocks.get(dst), 0, (int) size);
        return dst;
    }

    @Implementation
    protected static void memset(long dst, int value, long size) {
        Arrays.fill(blocks.get(dst), 0, (int) size, (byte) value);
    }

    @Implementation
    protected static void free(long ptr) {
        blocks.remove(ptr);
    }

    @Implementation
    protected static byte[] allocateByteArray(long address, long length) {
        return Arrays.copyOf(blocks.get(address), (int) length);
    }
}
