/*
 * Stores each push as its own copied chunk. pop reads across chunk boundaries and tracks how far
 * into the head chunk it has read. Every method shares one lock, so one thread can push while
 * another pops.
 */
package com.zennenor.android.rasmobile.util;

import java.util.LinkedList;

/**
 * A FIFO byte stream made of pushed chunks; a pop takes exactly the asked length or nothing.
 */
public class ByteArrayQueue {
    private final LinkedList<byte[]> mChunks = new LinkedList<byte[]>();
    private int mOffset = 0;    // bytes of the first chunk already popped
    private int mTotal = 0;

    /** Queues the first len bytes of src; a zero or negative len (a recorder error code) adds nothing. */
    public synchronized void push(byte[] src, int len) {
        if (src == null || len <= 0) {
            return;
        }

        // The bytes are copied, so the caller may reuse src at once; len must not exceed
        // src.length.
        byte[] chunk = new byte[len];
        System.arraycopy(src, 0, chunk, 0, len);
        mChunks.addLast(chunk);
        mTotal += len;
    }

    /** Fills out[0..len) and returns true, or returns false and consumes nothing if fewer are queued. */
    public synchronized boolean pop(byte[] out, int len) {
        // mTotal is checked first, so getFirst below always finds a chunk.
        if (len <= 0 || len > mTotal) {
            return false;
        }

        int copied = 0;
        // With chunks of 4 and 6 bytes, popping 7 copies all 4, drops that chunk, and copies 3 of
        // the next, leaving mOffset at 3 and 3 bytes queued.
        while (copied < len) {
            byte[] first = mChunks.getFirst();
            int n = Math.min(len - copied, first.length - mOffset);
            System.arraycopy(first, mOffset, out, copied, n);
            copied += n;
            mOffset += n;

            if (mOffset == first.length) {
                mChunks.removeFirst();
                mOffset = 0;
            }
        }

        mTotal -= len;
        return true;
    }

    public synchronized int lengthOfTotalBytes() {
        return mTotal;
    }
}
