/*
 * Drives the pause screen's solution button through three outcomes. With the video server stopped,
 * a tap gives an error toast. With the server running, level 1 gives a "coming soon" toast. After
 * level 1 is finished and level 2 opened, the button starts a view intent for that level's video.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.menu.ControlEleA;
import com.alterex.sokoBall.menu.MenuComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.TutorialVideoServer;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * The pause button's rectangle is {left, top, right, bottom}, so its middle is the average of
     * each pair.
     */
    private static void pause() {
        int[] pause = ControlEleA.pauseButtonPos;
        SokoBallStart.tap((pause[0] + pause[2]) / 2f, (pause[1] + pause[3]) / 2f);
        SokoBallStart.frames(-1, 2);
    }

    @Test
    public void solutionButtonOpensTheLevelsVideo() throws Exception {
        SokoBallActivity activity = SokoBallStart.launchToMenu();
        SokoBallStart.openWorld1Level(0);
        pause();
        assertEquals(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN, GameEngine.getGameStatus());

        // HTTP requests go through the proxy set at launch, so stopping the server makes the
        // lookup fail.
        TutorialVideoServer.stop();
        SokoBallStart.tap(MenuComponents.getBtnYouTubeSolution());
        assertEquals("Error loading solution.", ShadowToast.getTextOfLatestToast());

        // The restarted server may listen on another port, so the proxy port is set again.
        System.setProperty("http.proxyPort", String.valueOf(TutorialVideoServer.start()));
        SokoBallStart.tap(MenuComponents.getBtnYouTubeSolution());
        assertEquals("Solution coming soon...", ShadowToast.getTextOfLatestToast());

        // Resume first, so that the drag below rolls the ball rather than acting on the pause
        // screen.
        SokoBallStart.tap(MenuComponents.getBtnResume());
        SokoBallStart.drag(400, 350, 400, 250);
        SokoBallStart.frames(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, 200);
        SokoBallStart.frames(-1, 2);
        // Next opens level 2, whose video the last tap should start.
        SokoBallStart.tap(MenuComponents.getBtnNext());
        SokoBallStart.frames(GameStatus.ON_GAME, 20);
        SokoBallStart.frames(-1, 2);
        pause();
        SokoBallStart.tap(MenuComponents.getBtnYouTubeSolution());
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:sbw1l02", video.getDataString());
    }
}
