/*
 * Unit tests for ByteArrayQueue, a FIFO of bytes. push(array, n) appends the first n bytes of the
 * array. pop(output, n) copies the next n bytes into output starting at index 0, or returns false
 * and leaves the queue unchanged when fewer than n bytes remain. setUp creates a fresh queue
 * before every test, so no state carries over between tests.
 */
package test;

import com.zennenor.android.rasmobile.util.ByteArrayQueue;

import junit.framework.TestCase;

public class ByteArrayQueueTest extends TestCase
{
    ByteArrayQueue mByteArrayQueue = null;
    
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();

        mByteArrayQueue = new ByteArrayQueue();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
        
        mByteArrayQueue = null;
    }

    /**
     * Only 8 of the 10 input bytes are queued. They come out as 1..3, then 4..6, then 7..8, each
     * batch overwriting output from index 0. A ninth pop then fails.
     */
    public void testBigInputSmallOutput()
    {
        final byte[] input = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        final byte[] output = new byte[20];
        boolean result = false;
        
        mByteArrayQueue.push(input, 8);
        assertEquals(8, mByteArrayQueue.lengthOfTotalBytes());
        
        result = mByteArrayQueue.pop(output, 3);
        assertEquals(true, result);
        assertEquals(5, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(1, output[0]);
        assertEquals(3, output[2]);
        
        result = mByteArrayQueue.pop(output, 3);
        assertEquals(true, result);
        assertEquals(2, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(4, output[0]);
        assertEquals(6, output[2]);
        
        result = mByteArrayQueue.pop(output, 2);
        assertEquals(true, result);
        assertEquals(0, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(7, output[0]);
        assertEquals(8, output[1]);

        result = mByteArrayQueue.pop(output, 1);
        assertEquals(false, result);
    }
    
    /**
     * Three pushes of 2 bytes each, taken from separate arrays, give the queue 1,2,3,4,5,6.
     * Popping 5 must cross chunk boundaries, which leaves only 6 in the queue.
     */
    public void testSmallInputBigOutput()
    {
        byte[] input = {1, 2, 3};
        final byte[] output = new byte[20];
        boolean result = false;
        
        mByteArrayQueue.push(input, 2);
        assertEquals(2, mByteArrayQueue.lengthOfTotalBytes());
        
        input = new byte[]{3, 4, 5};
        mByteArrayQueue.push(input, 2);
        assertEquals(4, mByteArrayQueue.lengthOfTotalBytes());
        
        input = new byte[]{5, 6, 7};
        mByteArrayQueue.push(input, 2);
        assertEquals(6, mByteArrayQueue.lengthOfTotalBytes());
        
        result = mByteArrayQueue.pop(output, 5);
        assertEquals(true, result);
        assertEquals(1, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(1, output[0]);
        assertEquals(2, output[1]);
        assertEquals(3, output[2]);
        assertEquals(4, output[3]);
        assertEquals(5, output[4]);
        
        // Asking for 2 bytes when 1 remains fails, and the count stays at 1, so a failed pop
        // consumes nothing.
        result = mByteArrayQueue.pop(output, 2);
        assertEquals(false, result);
        assertEquals(1, mByteArrayQueue.lengthOfTotalBytes());
        
        result = mByteArrayQueue.pop(output, 1);
        assertEquals(true, result);
        assertEquals(0, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(6, output[0]);
        
        result = mByteArrayQueue.pop(output, 1);
        assertEquals(false, result);
    }
    
    /**
     * Popping exactly what was pushed empties the queue. A later pop on the empty queue fails and
     * the count stays at 0.
     */
    public void testSameSizeInputAndOutput()
    {
        final byte[] input = {1, 2, 3, 4, 5};
        final byte[] output = new byte[20];
        boolean result = false;
        
        mByteArrayQueue.push(input, 3);
        assertEquals(3, mByteArrayQueue.lengthOfTotalBytes());
        
        result = mByteArrayQueue.pop(output, 3);
        assertEquals(true, result);
        assertEquals(0, mByteArrayQueue.lengthOfTotalBytes());
        assertEquals(1, output[0]);
        assertEquals(2, output[1]);
        assertEquals(3, output[2]);
        
        result = mByteArrayQueue.pop(output, 2);
        assertEquals(false, result);
        assertEquals(0, mByteArrayQueue.lengthOfTotalBytes());
    }
}
