/*
 * Draws and handles touches for an on-screen control layout where the ball is turned left or right
 * by 90 degrees or sent forward, plus pause, undo and map buttons. showControl builds the layout
 * on its first call from the surface size, then each frame draws every button in its pressed or
 * normal texture according to the static press flags. onTouchEvent sets those flags on a press and
 * acts at once for the three steering buttons. Pause, map and undo act only on a release inside
 * the same button that was pressed. All state is static and is read and written together with
 * Ball, GameEngine and ClGLSurfaceView.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;

/**
 * B型操作模式UI逻辑.
 */
public class ControlEleB {

    private static String tag = "[ControlEleB]";

    /**
     * Press flags pick the "_s" texture in showControl. The three steering flags are set one at a
     * time, so at most one of them is true after a press.
     */
    public static boolean isPushTop = false;
    public static boolean isPushLeft = false;
    public static boolean isPushRight = false;
    public static boolean isPushDown = false;

    public static boolean isRevertDown = false;
    public static boolean isMaptDown = false;
    public static boolean isPausetDown = false;

    /**
     * Each rectangle is {left, top, right, bottom} in screen pixels, matching the touch
     * coordinates it is tested against. Entries 0 and 1 are also passed as the draw position. All
     * are null until setDefaultParam runs, and upButtonPos being null is the test for "layout not
     * built yet".
     */
    public static int[] upButtonPos = null;
    public static int[] leftButtonPos = null;
    public static int[] rightButtonPos = null;
    public static int[] pauseButtonPos = null;
    public static int[] revertButtonPos = null;
    public static int[] mapButtonPos = null;

    /**
     * Side length in pixels shared by all six buttons; zero until the layout is built.
     */
    public static int buttonSize = 0;


    /**
     * 绘制UI
     */
    public static void showControl() throws Exception{

        try {
            // The layout is built lazily here because it needs the surface size, which is only
            // read at draw time.
            if (upButtonPos == null) setDefaultParam();



            // Each button uses the same name key and blend mode in both states; only the texture
            // changes with its press flag.
            if (isMaptDown) Render2dModel.drawTextureWithBlend("mapButton", Textures.getTextureId("btn/map_s.png"), true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("mapButton", Textures.getTextureId("btn/map.png"), true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPausetDown) Render2dModel.drawTextureWithBlend("pauseButton", Textures.getTextureId("btn/pause_s.png"), true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("pauseButton", Textures.getTextureId("btn/pause.png"), true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isRevertDown) Render2dModel.drawTextureWithBlend("revertButton", Textures.getTextureId("btn/revert_s.png"), true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("revertButton", Textures.getTextureId("btn/revert.png"), true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPushLeft) Render2dModel.drawTextureWithBlend("leftButton", Textures.getTextureId("btn/left_s.png"), true, buttonSize, buttonSize, leftButtonPos[0], leftButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("leftButton", Textures.getTextureId("btn/left.png"), true, buttonSize, buttonSize, leftButtonPos[0], leftButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPushRight) Render2dModel.drawTextureWithBlend("rightButton", Textures.getTextureId("btn/right_s.png"), true, buttonSize, buttonSize, rightButtonPos[0], rightButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("rightButton", Textures.getTextureId("btn/right.png"), true, buttonSize, buttonSize, rightButtonPos[0], rightButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPushTop) Render2dModel.drawTextureWithBlend("upButton", Textures.getTextureId("btn/up_s.png"), true, buttonSize, buttonSize, upButtonPos[0], upButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("upButton", Textures.getTextureId("btn/up.png"), true, buttonSize, buttonSize, upButtonPos[0], upButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);




        } catch (Exception e) {
            // Errors from the layout or from drawing are logged and not passed on to the caller,
            // despite the throws clause.
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    public static void clearData() {}

    /**
     * 设置按钮的大小和位置.
     */
    private static void setDefaultParam() {
        try {
            // Margin is a twentieth of the height. Example: height 1080 gives space 54 and
            // buttonSize (1080 - 108) / 5 = 194 after integer division.
            int space = ClGLSurfaceView.dispaltHeight / 20;

            buttonSize = (ClGLSurfaceView.dispaltHeight - space * 2) / 5;

            revertButtonPos = new int[4];
            mapButtonPos = new int[4];
            pauseButtonPos = new int[4];
            leftButtonPos = new int[4];
            rightButtonPos = new int[4];
            upButtonPos = new int[4];

            // Pause sits in the top-left corner. With the 1080 example it covers 54..248 on both
            // axes.
            pauseButtonPos[0] = space;
            pauseButtonPos[1] = space;
            pauseButtonPos[2] = buttonSize + space;
            pauseButtonPos[3] = buttonSize + space;

            revertButtonPos[0] = space;
            // Revert and map are vertically centred. With height 1080 and size 194 they span y
            // 443..637.
            revertButtonPos[1] = (ClGLSurfaceView.dispaltHeight - buttonSize) / 2;
            revertButtonPos[2] = buttonSize + space;
            revertButtonPos[3] = (ClGLSurfaceView.dispaltHeight + buttonSize) / 2;

            mapButtonPos[0] = ClGLSurfaceView.dispaltWidth - space - buttonSize;
            mapButtonPos[1] = (ClGLSurfaceView.dispaltHeight - buttonSize) / 2;
            // Map and up rectangles run to the screen edge, so their hit area includes the
            // right-hand margin.
            mapButtonPos[2] = ClGLSurfaceView.dispaltWidth;
            mapButtonPos[3] = (ClGLSurfaceView.dispaltHeight + buttonSize) / 2;

            leftButtonPos[0] = space;
            // Left sits in the bottom-left corner: with height 1080 it spans y 832..1026.
            leftButtonPos[1] = ClGLSurfaceView.dispaltHeight - space - buttonSize;
            leftButtonPos[2] = buttonSize + space;
            leftButtonPos[3] = ClGLSurfaceView.dispaltHeight - space;

            // Right is placed one button plus one margin to the right of left, on the same row.
            rightButtonPos[0] = leftButtonPos[0] + space + buttonSize;
            rightButtonPos[1] = leftButtonPos[1];
            rightButtonPos[2] = leftButtonPos[2] + space + buttonSize;
            rightButtonPos[3] = leftButtonPos[3];

            upButtonPos[0] = ClGLSurfaceView.dispaltWidth - space - buttonSize;
            upButtonPos[1] = ClGLSurfaceView.dispaltHeight - space - buttonSize;
            upButtonPos[2] = ClGLSurfaceView.dispaltWidth;
            upButtonPos[3] = ClGLSurfaceView.dispaltHeight;

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * 响应手机屏幕的触屏事件
     */
    public static void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Presses before the first draw are dropped because no rectangle exists yet.
            if (upButtonPos == null) return;

            float touchX = event.getX();
            float touchY = event.getY();

            // The up hit area is enlarged by half a button on every side; with size 194 that adds
            // 97 pixels each way. It is tested first, so it wins where it overlaps another button.
            if (touchX > upButtonPos[0] - buttonSize / 2 && touchX < upButtonPos[2] + buttonSize / 2 && touchY > upButtonPos[1] - buttonSize / 2 && touchY < upButtonPos[3] + buttonSize / 2) {

                // The ball starts only when no move or undo is running; the highlight flag below
                // is set either way.
                if ((!Ball.isBallOrBoxRun() && !Ball.isMoveBack())) {
                    Ball.setRun(true);
                }

                isPushTop = true;
                isPushLeft = false;
                isPushRight = false;

            } else if (touchX > leftButtonPos[0] && touchX < leftButtonPos[2] && touchY > leftButtonPos[1] && touchY < leftButtonPos[3]) {

                if ((!Ball.isBallOrBoxRun() && !Ball.isMoveBack())) {
                    // A turn is queued only when no other turn is in progress. Turning left adds
                    // 90 degrees and wraps 360 to 0, for example 270 becomes 0.
                    if ((!Ball.isChangeAngleY) && (!Ball.is180rotate)) {
                        Ball.isChangeAngleY = true;
                        Ball.angleYDirectionChange = 1;
                        float newAngle = Ball.angleY + 90;
                        if (newAngle == 360) newAngle = 0;
                        Ball.angleYDestination = newAngle;
                    }
                }

                isPushLeft = true;
                isPushTop = false;
                isPushRight = false;

            } else if (touchX > rightButtonPos[0] && touchX < rightButtonPos[2] && touchY > rightButtonPos[1] && touchY < rightButtonPos[3]) {

                if ((!Ball.isBallOrBoxRun() && !Ball.isMoveBack())) {
                    if ((!Ball.isChangeAngleY) && (!Ball.is180rotate)) {
                        Ball.isChangeAngleY = true;
                        Ball.angleYDirectionChange = -1;
                        // Turning right subtracts 90 degrees and wraps -90 to 270, for example 0
                        // becomes 270. angleYDirectionChange carries the sign of the turn.
                        float newAngle = Ball.angleY - 90;
                        if (newAngle == -90.0f) newAngle = 270.0f;
                        Ball.angleYDestination = newAngle;
                    }
                }

                isPushRight = true;
                isPushTop = false;
                isPushLeft = false;

            } else if (touchX > pauseButtonPos[0] && touchX < pauseButtonPos[2] && touchY > pauseButtonPos[1] && touchY < pauseButtonPos[3]) {
                // Pause, revert and map only record the press here; their action waits for the
                // release.
                isPausetDown = true;
            } else if (touchX > revertButtonPos[0] && touchX < revertButtonPos[2] && touchY > revertButtonPos[1] && touchY < revertButtonPos[3]) {
                isRevertDown = true;
            } else if (touchX > mapButtonPos[0] && touchX < mapButtonPos[2] && touchY > mapButtonPos[1] && touchY < mapButtonPos[3]) {
                isMaptDown = true;
            }


        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release point must still lie in the pressed button. The flag is tested first, so
            // no rectangle is read unless a press was registered after the layout existed.
            float touchX = event.getX();
            float touchY = event.getY();

            // Opening the pause screen is allowed only when no movement, undo or turn
            // is in progress. Otherwise the release is ignored.
            if (isPausetDown && touchX > pauseButtonPos[0] && touchX < pauseButtonPos[2] && touchY > pauseButtonPos[1] && touchY < pauseButtonPos[3] && (!Ball.isBallOrBoxRun()) && (!Ball.isMoveBack())) {
                if ((!Ball.isChangeAngleY) && (!Ball.is180rotate)) {
                    GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN);
                }
            }

            if (isMaptDown && touchX > mapButtonPos[0] && touchX < mapButtonPos[2] && touchY > mapButtonPos[1] && touchY < mapButtonPos[3] && (!Ball.isBallOrBoxRun()) && (!Ball.isMoveBack())) {
                if ((!Ball.isChangeAngleY) && (!Ball.is180rotate)) {
                    // The map view is requested from the map button under the same idle conditions
                    // as pause.
                    GameEngine.changeStatus(GameStatus.ON_GAME_MAP_VIEW);
                }
            }

            // Undo is triggered only on a release inside the undo button, under the same idle
            // conditions as pause and map.
            if (isRevertDown && touchX > revertButtonPos[0] && touchX < revertButtonPos[2] && touchY > revertButtonPos[1] && touchY < revertButtonPos[3] && (!Ball.isBallOrBoxRun()) && (!Ball.isMoveBack())) {
                if ((!Ball.isChangeAngleY) && (!Ball.is180rotate)) {
                    Ball.moveBack();
                }
            }


            // All flags are cleared on every release, even outside any button, so dragging off a
            // button cancels it.
            isMaptDown = false;
            isPausetDown = false;
            isPushTop = false;
            isPushLeft = false;
            isPushRight = false;
            isRevertDown = false;
        }
    }


}
