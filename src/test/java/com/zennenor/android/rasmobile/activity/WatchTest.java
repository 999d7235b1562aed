/*
 * Drives the watch screen through Robolectric against the ShadowRWatcher stub and checks both what
 * reaches the screen and what commands go back out. Each test starts the screen with watch(),
 * which waits for the connection. It then acts on views or dialogs and polls with
 * Launcher.waitFor: waitShown counts camera views that hold a frame, and sent looks for a command
 * string the stub recorded. The "Home" site added before each test is the one the intent's site
 * key names. The stub's command list is emptied at the same point, so one test's commands never
 * satisfy another test's check. After each test the screens are closed and the site is removed.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.os.Environment;
import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.s1.android.s1mobile.R;
import com.zennenor.android.rasmobile.activity.screen.CameraImageView;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RWatcherWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.Frames;
import stubs.Launcher;
import stubs.ShadowRWatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view, PTZ, alarm out and audio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {

    @Before
    public void site() {
        // Its key "Home" must match the SITE_INFO_SITEKEY extra that watch() sends;
        // refusedLoginShowsTheReason edits the password of this same entry before starting the
        // screen.
        SiteInfoRepository.get().add(new SiteInfo("Home", "admin", "1234", "127.0.0.1", "001C2D3E4F50", false, 8016, 10019, 8116, false));
        ShadowRWatcher.commands.clear();
    }

    @After
    public void close() {
        Launcher.closeAll();
        SiteInfoRepository.get().remove("Home");
    }

    /**
     * Starts WatchActivity on the Home site with camera 0 in the given layout and blocks until the
     * watcher singleton reports a connection. The waitFor result is not checked here, so a
     * connection that never comes shows up as a later wait or assertion failing.
     */
    static Activity watch(int layout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class);
        intent.putExtra("SITE_INFO_SITEKEY", "Home");
        intent.putExtra("INITIAL_CAMERA", 0);
        intent.putExtra("INITIAL_LAYOUT", layout);
        Activity watch = Launcher.bringUp(intent);
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RWatcherWrapper.getInstance().isConnected();
            }
        });
        return watch;
    }

    /** The camera views' images that show a frame, by camera. */
    static List<CameraImageView> shown(View view, List<CameraImageView> out) {
        // Walks the whole view tree depth first. A camera view counts only once its drawable is a
        // BitmapDrawable, so a view with no frame yet is skipped. Results come in tree order.
        if (view instanceof CameraImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            out.add((CameraImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Reads the pixel at the bitmap's centre, for example (256, 128) for a 512x256 bitmap. The
     * casts assume the view already holds a BitmapDrawable, which shown() ensures for every view
     * it returns.
     */
    static int pixel(CameraImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static List<CameraImageView> shown(Activity watch) {
        return shown(watch.getWindow().getDecorView(), new ArrayList<CameraImageView>());
    }

    /** Waits until that many camera views show a frame. */
    static void waitShown(final Activity watch, final int count) {
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses >= rather than ==, so a screen already showing more frames than asked also
                // ends the wait.
                return shown(watch).size() >= count;
            }
        });
    }

    static boolean sent(final String command) {
        // Returns the waitFor result for callers to assert on. Any matching command recorded since
        // setup counts, and the order of commands is not checked.
        return Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowRWatcher.commands.contains(command);
            }
        });
    }

    /** The view of that text in the dialog in front. */
    static View button(String text) {
        // Only the latest dialog is searched; the preset test checks the result against null
        // inside its wait.
        return Launcher.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Converts the camera's 16-bit colour from Frames into the 8-bit-per-channel int that a bitmap
     * pixel holds. The 5 red, 6 green and 5 blue bits are each shifted left and their low bits
     * refilled from their top bits. So a full red of 0x1f becomes 248|7 = 255, and 0x10 becomes
     * 128|4 = 132.
     */
    static int rgb565(int camera) {
        int c = Frames.colour(camera);
        int r = (c >> 11) & 0x1f, g = (c >> 5) & 0x3f, b = c & 0x1f;
        return Color.rgb((r << 3) | (r >> 2), (g << 2) | (g >> 4), (b << 3) | (b >> 2));
    }

    @Test
    public void framesOfTheCamerasReachTheirViewsInEachGrid() {
        Activity watch = watch(1);
        waitShown(watch, 1);
        // In layout 1 only camera 0, the intent's INITIAL_CAMERA, is on screen.
        assertEquals(rgb565(0), pixel(shown(watch).get(0)));

        watch.findViewById(11213110).performClick();
        watch.findViewById(R.id.CONTROL_LAYOUT_BUTTON_2X2).performClick();
        waitShown(watch, 4);
        // Compared as a set because the views' tree order need not follow camera numbers; four
        // distinct colours prove each camera's frame landed in a view of its own.
        Set<Integer> colours = new HashSet<Integer>();
        for (CameraImageView view : shown(watch)) {
            colours.add(pixel(view));
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(rgb565(0), rgb565(1), rgb565(2), rgb565(3))), colours);
        // The screen's text must include "Received: " once frames are flowing.
        assertTrue(Launcher.describe(watch).contains("Received: "));

        // Back to one camera, which is captured to a picture file.
        watch.findViewById(11213110).performClick();
        watch.findViewById(R.id.CONTROL_LAYOUT_BUTTON_1X1).performClick();
        waitShown(watch, 1);
        // The app's folder under the public Pictures directory. The check below needs it to hold
        // exactly one .jpg, so a file already there would fail it.
        final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "S1 Mobile");
        shadowOf(watch).clickMenuItem(1010);
        assertTrue(Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] files = pictures.list();
                return files != null && files.length == 1 && files[0].endsWith(".jpg");
            }
        }));
    }

    @Test
    public void refusedLoginShowsTheReason() {
        // Changed on the repository's own entry before launch, so the login the screen makes
        // carries the wrong password.
        SiteInfoRepository.get().find("Home").setPassword("wrong");
        Activity watch = watch(1);
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ProgressDialog is itself an AlertDialog, so it has to be excluded or the wait
                // could end on a progress dialog before the refusal arrives.
                return ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        // Same text that UtilTest expects from DisconnectedReason for LOGIN_FAIL.
        assertEquals("Disconnected (reason 4).", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void ptzArrowsLensAndPresets() {
        Activity watch = watch(1);
        waitShown(watch, 1);
        watch.findViewById(R.id.CONTROL_MAIN_BUTTON_PTZ).performClick();
        watch.findViewById(11213310).performClick();

        watch.findViewById(R.id.CONTROL_PTZ_BUTTON_TILT_D).performClick();
        // The press must reach the stub as exactly this command string.
        assertTrue(sent("movePTZ 0 3 0"));
        View left = watch.findViewById(R.id.CONTROL_PTZ_BUTTON_PAN_L);
        left.performLongClick();
        // The long click and the lifted finger must each produce their own command, as the two
        // checks below show. The up event is built by hand with zero times and coordinates.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(sent("movePTZ 0 0 1"));
        assertTrue(sent("movePTZ 0 8 0"));

        watch.findViewById(11213331).performClick();
        assertTrue(sent("usePTZ 0 11 0"));

        watch.findViewById(R.id.CONTROL_PTZ_BUTTON_PRESET_LOAD).performClick();
        // Waits until the latest dialog holds the text "2. Driveway", so the click below hits the
        // filled list and not an earlier dialog.
        Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && button("2. Driveway") != null;
            }
        });
        // Item indexes count from zero, so this clicks the second row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(sent("movePTZPreset 0 7"));
    }

    @Test
    public void alarmOutAndBeep() {
        Activity watch = watch(1);
        waitShown(watch, 1);
        watch.findViewById(R.id.CONTROL_MAIN_BUTTON_ALARM_OUT).performClick();
        // Runs the pending main-thread work so the alarm dialog is on screen before button()
        // searches the latest dialog.
        ShadowLooper.idleMainLooper();
        button("On").performClick();
        assertTrue(sent("setAlarmOut 1 true"));
        // After the alarm command, pressing Ok must also produce a beep command with false.
        button("Ok").performClick();
        assertTrue(sent("setBeepControl false"));
    }

    @Test
    public void audioPlaysAndTheMicrophoneTalks() {
        // The listener appends buffers while the wait below polls the list, so a copy-on-write
        // list keeps the reads and the adds apart.
        final List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                played.add(data);
            }
        });
        Activity watch = watch(1);
        waitShown(watch, 1);
        watch.findViewById(R.id.CONTROL_MAIN_BUTTON_SOUND).performClick();
        assertTrue(sent("turnOnMic 0"));
        assertTrue(sent("sendCapturedSound 320 0"));
        assertTrue(Launcher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !played.isEmpty();
            }
        }));
        // The first buffer played is 320 bytes, the same number that appears in the
        // sendCapturedSound command.
        assertEquals(320, played.get(0).length);
    }
}
