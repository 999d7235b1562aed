/*
 * Stand-in (stubs/): the pictures that the simulated DVRs send: an RGB565 frame, one colour a
 * camera, put into the simulated peer memory as the SDK's frame buffers are.
 */
package stubs;

import com.zennenor.android.redx.RSize;

public class Frames {
    /** The size of every simulated camera. */
    public static final RSize ORIGIN = new RSize(640, 360);

    /** The colour of a camera (RGB565): red, green, blue, then mixtures. */
    public static int colour(int camera) {
        int[] colours = { 0xF800, 0x07E0, 0x001F, 0xFFE0, 0xF81F, 0x07FF, 0xFFFF, 0x8410 };
        return colours[camera % colours.length];
    }

    /** The size that frames are sent at: the one set through RCore, or the camera's own. */
    public static RSize size() {
        RSize set = ShadowRCore.imageSize();
        return (set.width() > 0 && set.height() > 0) ? set : new RSize(ORIGIN.width(), ORIGIN.height());
    }

    /** A frame of that camera at that size in peer memory; returns its address. */
    public static long put(int camera, RSize size) {
        int pixels = size.width() * size.height();
        byte[] frame = new byte[pixels * 2];
        int colour = colour(camera);
        for (int i = 0; i < pixels; i++) {
            frame[2 * i] = (byte) colour;
            frame[2 * i + 1] = (byte) (colour >> 8);
        }
        return ShadowPeerMemory.put(frame);
    }
}
