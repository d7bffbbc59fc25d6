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
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alterex.sokoBall.renderTools.ClGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PlayStoreBilling;

/**
 * Starts the game as a device would: a device that reports OpenGL ES 2.0 with a landscape screen
 * (robolectric.properties), the billing store stand-in bound for the store's intent, the Activity
 * launched, then the GL thread's part: onSurfaceCreated, onSurfaceChanged and onDrawFrame in a
 * loop. Run it with the README's start command; the tests drive the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class SokoBallStart {
    public static ActivityController<SokoBallActivity> controller;
    public static PlayStoreBilling store;
    private static int shownStatus = -1;

    public static SokoBallActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        glEs2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs2);
        store = new PlayStoreBilling(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        controller = Robolectric.buildActivity(SokoBallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SokoBallActivity.mRenderer.onSurfaceCreated(null, null);
        SokoBallActivity.mRenderer.onSurfaceChanged(null, ClGLSurfaceView.dispaltWidth, ClGLSurfaceView.dispaltHeight);
        return controller.get();
    }

    /** Draws frames until the game reaches status {@code until} or {@code max} frames are drawn. */
    public static int frames(int until, int max) {
        for (int i = 0; i < max && GameEngine.getGameStatus() != until; i++) {
            SokoBallActivity.mRenderer.onDrawFrame(null);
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
        event.recycle();
    }

    /** A finger down and up at one point, with a frame drawn in between. */
    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(-1, 1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(-1, 1);
    }

    /** A finger put down, moved with a frame drawn in between, and lifted. */
    public static void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(-1, 1);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        frames(-1, 1);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void start() {
        launch();
        frames(GameEngine.GameStatus.MENU_WORLD_SELECT, 300);
    }
}
