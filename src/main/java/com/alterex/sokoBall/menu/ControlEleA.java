/*
 * Draws the in-game pause, map and revert buttons in a row at the top left, plus a joystick image
 * under the finger, and turns touches into button actions or swipe directions. On the first
 * showControl, setDefaultParam lays out the button rectangles from the screen height, and
 * onTouchEvent ignores presses until then. A down event either marks one button as pressed or
 * places the joystick and records an anchor point. Move events compare the finger to that anchor
 * to set the push flags and start the ball moving or turning. The up event fires the pressed
 * button's action and clears the flags. The static fields are shared by the drawing code, the
 * touch code and ControlEle's direction queries.
 */
package com.alterex.sokoBall.menu;

import android.opengl.Matrix;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;

import javax.microedition.khronos.opengles.GL10;

//UI control element A for slide control and buttons
public class ControlEleA {
    private static String tag = "[ControlEleA]";
    public static boolean isPushTop = false;
    public static boolean isPushLeft = false;
    public static boolean isPushRight = false;
    public static boolean isPushDown = false;
    public static boolean isRevertDown = false;
    public static boolean isMaptDown = false;
    public static boolean isPauseDown = false;
    /**
     * Button rectangles as {left, top, right, bottom} in touch pixels, with y growing downward;
     * null until setDefaultParam runs.
     */
    public static int[] pauseButtonPos = null;
    public static int[] revertButtonPos = null;
    public static int[] mapButtonPos = null;
    /**
     * Swipe anchor; -1,-1 means no anchor, and the next move event adopts its own point as the
     * anchor.
     */
    static float actionDownX = -1f;
    static float actionDownY = -1f;
    public static int buttonSize = 0;
    public static int joystickSize = 0;
    /**
     * Model transform that places the joystick image at the press point; null hides the joystick.
     */
    public static float[] joyPadModelMatrix = null;

    /**
     * A pressed button is drawn with its "_s" texture variant. Exceptions are logged and not
     * rethrown, so the caller's frame goes on.
     */
    public static void showControl() throws Exception {
        try {
            // Layout is computed on first use. Touch handling ignores presses until then.
            if (revertButtonPos == null) {
                setDefaultParam();
            }
            //draw Joypad
            if (joyPadModelMatrix != null) {
                drawJoypad();
            }

            //draw button
            if (isMaptDown) {
                Render2dModel.drawTextureWithBlend("mapButton_small", Textures.getTextureId("btn/map_s.png"),
                        true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                Render2dModel.drawTextureWithBlend("mapButton_small", Textures.getTextureId("btn/map.png"),
                        true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }

            if (isPauseDown) {
                Render2dModel.drawTextureWithBlend("pauseButton_small", Textures.getTextureId("btn/pause_s.png"),
                        true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                Render2dModel.drawTextureWithBlend("pauseButton_small", Textures.getTextureId("btn/pause.png"),
                        true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }

            if (isRevertDown) {
                Render2dModel.drawTextureWithBlend("revertButton_small", Textures.getTextureId("btn/revert_s.png"),
                        true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                Render2dModel.drawTextureWithBlend("revertButton_small", Textures.getTextureId("btn/revert.png"),
                        true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        } catch (Exception e) {
           MyLog.e(tag,e.getMessage(),e);
        }
    }

    /**
     * Resets only the swipe anchor; the button flags and the joystick matrix keep their values.
     */
    public static void clearData() {
        actionDownX = -1f;
        actionDownY = -1f;
    }

    /**
     * draw Joypad
     */
    public static void drawJoypad() throws Exception {
        Render2dModel.drawTextureWithBlend("joystickBackground", Textures.getTextureId("btn/joystick_background.png"),
                true, joystickSize, joystickSize, 0f, 0f, -0.99f, GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA, joyPadModelMatrix);
    }

    /**
     * set the default UI position
     */
    private static void setDefaultParam() {
        try {
            // Example with height 1080: mLittleDis = 10 and buttonSize = 1060/7 = 151, so pause is
            // {10,10,161,161}, map spans x 201 to 352 and revert spans x 392 to 543, with a
            // 40-pixel gap between buttons.
            int mLittleDis =  ClGLSurfaceView.dispaltHeight / 100;
            buttonSize = (ClGLSurfaceView.dispaltHeight -  mLittleDis * 2) / 7;
            revertButtonPos = new int[4];
            mapButtonPos = new int[4];
            pauseButtonPos = new int[4];

            pauseButtonPos[0] = mLittleDis;
            pauseButtonPos[1] = mLittleDis;
            pauseButtonPos[2] = buttonSize + mLittleDis;
            pauseButtonPos[3] = buttonSize + mLittleDis;

            mapButtonPos[0] = pauseButtonPos[0] + mLittleDis*4 + buttonSize;
            mapButtonPos[1] = pauseButtonPos[1];
            mapButtonPos[2] = pauseButtonPos[2] + mLittleDis*4 + buttonSize;
            mapButtonPos[3] = pauseButtonPos[3];

            revertButtonPos[0] = mapButtonPos[0] + mLittleDis*4 + buttonSize;
            revertButtonPos[1] = mapButtonPos[1];
            revertButtonPos[2] = mapButtonPos[2] + mLittleDis*4 + buttonSize;
            revertButtonPos[3] = mapButtonPos[3];

            // A square a quarter of the screen height, e.g. 270 on a 1080-high screen.
            joystickSize =  ClGLSurfaceView.dispaltHeight / 4;
        }catch (Exception e) {
            MyLog.e(tag,e.getMessage(),e);
        }
    }

    /**
     * touch event
     */
    public static void onTouchEvent(MotionEvent event) {
        //down
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Presses arriving before the first draw are dropped; the button rectangles do not
            // exist yet.
            if (revertButtonPos == null) return;
            actionDownX = event.getX();
            actionDownY = event.getY();
            joyPadModelMatrix = null;
            // The comparisons are strict, so a press exactly on a rectangle edge misses the button
            // and places the joystick instead. The checks run in the order pause, revert, map, and
            // since the rectangles do not overlap, at most one of them matches.
            if (actionDownX > pauseButtonPos[0] && actionDownX < pauseButtonPos[2] &&
                    actionDownY > pauseButtonPos[1] && actionDownY < pauseButtonPos[3]) {
                isPauseDown = true;
            } else if (actionDownX > revertButtonPos[0] && actionDownX < revertButtonPos[2] &&
                    actionDownY > revertButtonPos[1] && actionDownY < revertButtonPos[3]) {
                isRevertDown = true;
            } else if (actionDownX > mapButtonPos[0] && actionDownX < mapButtonPos[2] &&
                    actionDownY > mapButtonPos[1] && actionDownY < mapButtonPos[3]) {
                isMaptDown = true;
            } else {
                // Pixel position becomes a translation with y negated because screen y grows
                // downward; e.g. 1920x1080, joystick 270, touch (960,540) gives x = 825/1920*2 ≈
                // 0.859 and y = -405/1080*2 = -0.75.
                joyPadModelMatrix = new float[16];
                Matrix.setIdentityM(joyPadModelMatrix, 0);
                Matrix.translateM(joyPadModelMatrix, 0,
                        (actionDownX - joystickSize /2) /  ClGLSurfaceView.dispaltWidth*2, -(actionDownY - joystickSize /2) /  ClGLSurfaceView.dispaltHeight *2, 0f);
            }
        }

        //move
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // While any button is held, finger movement neither steers nor turns the ball.
            if (isPauseDown || isRevertDown || isMaptDown) {
                return;
            }
            if (actionDownX == -1f && actionDownY == -1f) {
                actionDownX = event.getX();
                actionDownY = event.getY();
                return;
            }
            float disX = actionDownX - event.getX();
            float disY = actionDownY - event.getY();
            // Dead zone of 1/50 of each screen dimension, e.g. 38 by 21 pixels on 1920x1080, so
            // small jitter sets no direction.
            if (Math.abs(disX) < ClGLSurfaceView.dispaltWidth / 50 && Math.abs(disY) < ClGLSurfaceView.dispaltHeight / 50) {
                return;
            }

            // The vertical branch wins only when strictly larger, so equal offsets go to the
            // horizontal branch. The anchor stays at the down point, so each move is measured from
            // there and not from the previous event.
            if (Math.abs(disY) > Math.abs(disX)) {
                // Positive disY means the finger moved up; this starts the ball only when nothing
                // is moving or reverting. A downward swipe sets no flag at all.
                if (disY > 0) {
                    if (!Ball.isBallOrBoxRun() && !Ball.isMoveBack()) {
                        Ball.setRun(true);
                    }
                    isPushTop = true;
                    isPushDown = false;
                    isPushLeft = false;
                    isPushRight = false;
                }
            } else {
                // Finger moved left: starts a +90-degree yaw turn if the ball is idle and not
                // already turning; e.g. angleY 270 gives 360, which wraps to 0. The push flag is
                // set even when no turn starts.
                if (disX > 0) {
                    if (!Ball.isBallOrBoxRun() && !Ball.isMoveBack()
                            && !Ball.isChangeAngleY && !Ball.is180rotate) {
                        Ball.isChangeAngleY = true;
                        Ball.angleYDirectionChange = 1;
                        float mChangeAngle = Ball.angleY + 90f;
                        if (mChangeAngle != 360f) {
                            Ball.angleYDestination = mChangeAngle;
                        } else {
                            Ball.angleYDestination = 0f;
                        }
                    }
                    isPushLeft = true;
                    isPushDown = false;
                    isPushTop = false;
                    isPushRight = false;
                } else {
                    // Finger moved right: a -90-degree turn; e.g. angleY 0 gives -90, which wraps
                    // to 270.
                    if (!Ball.isBallOrBoxRun() && !Ball.isMoveBack()
                            && !Ball.isChangeAngleY && !Ball.is180rotate) {
                        Ball.isChangeAngleY = true;
                        Ball.angleYDirectionChange = -1;
                        float mChangeAngle = Ball.angleY - 90f;
                        if (mChangeAngle != -90f) {
                            Ball.angleYDestination = mChangeAngle;
                        } else {
                            Ball.angleYDestination = 270f;
                        }
                    }
                    isPushRight = true;
                    isPushDown = false;
                    isPushTop = false;
                    isPushLeft = false;
                }
            }
        }

        //up
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float upx = event.getX();
            float upy = event.getY();
            // An action fires only when the press began on this same button, the release lands
            // inside it, and the ball is not moving, turning, reverting or doing a 180 rotation;
            // releasing anywhere else cancels it.
            if (isPauseDown && upx > pauseButtonPos[0] && upx < pauseButtonPos[2] &&
                    upy > pauseButtonPos[1] && upy < pauseButtonPos[3] && !Ball.isBallOrBoxRun() && !Ball.isChangeAngleY
                    && !Ball.isMoveBack() && !Ball.is180rotate) {
                GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN);
            }
            if (isMaptDown && upx > mapButtonPos[0] && upx < mapButtonPos[2] &&
                    upy > mapButtonPos[1] && upy < mapButtonPos[3] && !Ball.isBallOrBoxRun() && !Ball.isChangeAngleY
                    && !Ball.isMoveBack() && !Ball.is180rotate) {
                GameEngine.changeStatus(GameStatus.ON_GAME_MAP_VIEW);
            }
            if (isRevertDown && upx > revertButtonPos[0] && upx < revertButtonPos[2] &&
                    upy > revertButtonPos[1] && upy < revertButtonPos[3]
                    && !Ball.isBallOrBoxRun() && !Ball.isChangeAngleY && !Ball.isMoveBack() && !Ball.is180rotate) {
                Ball.moveBack();
            }

            // Every release clears all flags and hides the joystick, whether or not an action
            // fired; the swipe anchor is kept until the next down event or clearData.
            isMaptDown = false;
            isPauseDown = false;
            isPushTop = false;
            isPushLeft = false;
            isPushRight = false;
            isRevertDown = false;
            joyPadModelMatrix = null;
        }
    }
}
