package com.alterex.sokoBall;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.others.Button;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PlayStoreBilling;
import standin.TutorialVideoServer;

/**
 * Starts the game as a device would: a device that reports OpenGL ES 2.0 with a landscape screen
 * (robolectric.properties), the billing store stand-in bound for the store's intent, the maker's
 * web server stand-in started and reached as the HTTP proxy, the Activity launched, then the GL thread's part: onSurfaceCreated, onSurfaceChanged and onDrawFrame in a
 * loop. Run it with the README's start command; the tests drive the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class SokoBallStart {
    /**
     * Set by launch. Tests use it to reach the Activity and drive its lifecycle.
     */
    public static ActivityController<SokoBallActivity> controller;
    public static PlayStoreBilling store;
    /**
     * Last status printed, so frames() prints each change once. It starts at -1.
     */
    private static int shownStatus = -1;

    /**
     * The GL ES 2.0 config, the billing binding and the proxy are all set before setup(), so the
     * Activity sees them as it starts. The surface callbacks are then called by hand, after the
     * main looper is idled.
     */
    public static SokoBallActivity launch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        // The major version sits in the high 16 bits, so 0x20000 is 2.0.
        glEs2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs2);
        store = new PlayStoreBilling(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(TutorialVideoServer.start()));
        controller = Robolectric.buildActivity(SokoBallActivity.class).setup();
        // Runs what setup() posted to the main thread before the surface is created.
        shadowOf(Looper.getMainLooper()).idle();
        SokoBallActivity.mRenderer.onSurfaceCreated(null, null);
        SokoBallActivity.mRenderer.onSurfaceChanged(null, ClGLSurfaceView.dispaltWidth, ClGLSurfaceView.dispaltHeight);
        return controller.get();
    }

    /** Launches the game and waits until the world-select menu has drawn. */
    public static SokoBallActivity launchToMenu() throws IOException {
        SokoBallActivity activity = launch();
        // Up to 300 frames for the logo to load. Two more so the menu has drawn once reached.
        frames(GameEngine.GameStatus.MENU_WORLD_SELECT, 300);
        frames(-1, 2);
        return activity;
    }

    /** From the world-select menu: world 1, then the level at {@code index} (0 to 14) of its open page, played. */
    public static void openWorld1Level(int index) {
        // The screen middle is the world currently shown.
        tap(ClGLSurfaceView.dispaltWidth / 2f, ClGLSurfaceView.dispaltHeight / 2f);
        frames(-1, 2);
        tapLevel(index);
        frames(GameEngine.GameStatus.ON_GAME, 20);
        frames(-1, 2);
    }

    /**
     * Opens world 1's level 21 with controller {@code type}: the ball at (3, 6) faces north behind
     * two boxes in a row, (3, 5) and (3, 4); a third box stands east of it at (4, 6).
     */
    public static void openLevel21(int type) throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("SokoBall_prefs", 0).edit()
                .putString("ControlType", String.valueOf(type)).commit();
        // Levels 1 to 20 get 4 and level 21 gets 0. writeSave fills 22 to 30 with -1.
        int[] save = new int[21];
        java.util.Arrays.fill(save, 4);
        save[20] = 0;
        writeSave("world1", save);
        launchToMenu();
        // Index 5 is level 21 only when the open page is the second (levels 16 to 30).
        openWorld1Level(5);
    }

    /** On the world-select menu: a drag to the next world, and the frames that settle it there. */
    public static void toNextWorld() {
        // A 160 px drag to the left. Twenty frames let the switch finish.
        drag(500, 240, 340, 240);
        frames(-1, 20);
    }

    /** A tap on the level icon at {@code index} (0 to 14) of the level-select page. */
    public static void tapLevel(int index) {
        // Five columns 117.7 apart from x 164.6, and three rows 102 apart from y 127. Index 7 is
        // column 2, row 1, at (400.0, 229.0).
        tap(164.6f + 117.7f * (index % 5), 127f + 102f * (index / 5));
    }

    /** Draws frames until the game reaches status {@code until} or {@code max} frames are drawn. */
    public static int frames(int until, int max) {
        // No frame is drawn if the status already equals until. With until -1 this draws max
        // frames, unless the status is -1.
        for (int i = 0; i < max && GameEngine.getGameStatus() != until; i++) {
            SokoBallActivity.mRenderer.onDrawFrame(null);
            // Anything the frame posted to the main thread runs before the next frame.
            shadowOf(Looper.getMainLooper()).idle();
            if (GameEngine.getGameStatus() != shownStatus) {
                shownStatus = GameEngine.getGameStatus();
                System.out.println("status " + shownStatus);
            }
        }
        return GameEngine.getGameStatus();
    }

    public static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).onTouchEvent(event);
        // The event is returned to the pool and must not be used after this.
        event.recycle();
    }

    /** A finger down and up at one point, with a frame drawn in between. */
    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets the game see the press before the release.
        frames(-1, 1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(-1, 1);
    }

    /** The back key, then two frames. */
    public static void back() {
        // Only the key down is sent, never a key up.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(-1, 2);
    }

    /** Writes a world's save file before a start: the given level statuses, the other levels locked. */
    public static void writeSave(String world, int... statuses) throws IOException {
        StringBuilder save = new StringBuilder();
        // Always 30 lines of "status;0;0". For example, writeSave("world1", 4, 2) writes 4, then
        // 2, then 28 lines with -1.
        for (int level = 0; level < 30; level++) {
            save.append(level < statuses.length ? statuses[level] : -1).append(";0;0\n");
        }
        // Mode 0 is MODE_PRIVATE, which replaces any earlier file of the same name.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(world + ".sv", 0)) {
            out.write(save.toString().getBytes());
        }
    }

    /** A tap on the middle of a rectangle given as {left, top, right, bottom}. */
    public static void tap(int[] box) {
        // Integer midpoints: {100, 200, 150, 261} gives (125.0, 230.5).
        tap((box[0] + box[2]) / 2f, (box[1] + box[3]) / 2f);
    }

    /** Draws frames until the ball and the box it pushes, and any turn, have come to rest. */
    public static void settle() {
        // Capped at 200 frames so motion that never rests can't hang a test. One frame more is
        // drawn after.
        for (int i = 0; i < 200 && (Ball.isBallOrBoxRun() || Ball.isChangeAngleY || Ball.isMoveBack() || Camera.isRotated()); i++) {
            frames(-1, 1);
        }
        frames(-1, 1);
    }

    /** A slide from the middle of the screen by (dx, dy), lifted at once; frames until all rests. */
    public static void swipe(float dx, float dy) {
        drag(400, 300, 400 + dx, 300 + dy);
        settle();
    }

    /** A slide from the middle of the screen by (dx, dy), held until all rests, then lifted. */
    public static void swipeHeld(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 400, 300);
        frames(-1, 1);
        // Unlike drag, the finger stays down through settle, so the move keeps acting until
        // everything rests.
        touch(MotionEvent.ACTION_MOVE, 400 + dx, 300 + dy);
        settle();
        touch(MotionEvent.ACTION_UP, 400 + dx, 300 + dy);
    }

    /** A tap on a rectangle, then frames until all rests. */
    public static void press(int[] box) {
        tap(box);
        settle();
    }

    /** A tap on the middle of a button. */
    public static void tap(Button button) {
        float[] pos = button.getPos();
        // The float position is read in the same {left, top, right, bottom} order as the int
        // rectangles.
        tap((pos[0] + pos[2]) / 2, (pos[1] + pos[3]) / 2);
    }

    /** A finger put down, moved with a frame drawn in between, and lifted. */
    public static void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(-1, 1);
        // One move event, straight to the end point.
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        frames(-1, 1);
        // No frame follows the lift; callers draw their own.
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void start() throws IOException {
        launch();
        frames(GameEngine.GameStatus.MENU_WORLD_SELECT, 300);
    }
}
