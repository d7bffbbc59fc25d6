/*
 * Draws and handles touches for a swipe-based control layout: pause, map and undo buttons along
 * the top, two camera-rotation buttons in the bottom-right corner, and a joystick backdrop drawn
 * where the player presses elsewhere. A press on empty screen records its point, and a later move
 * that leaves a small dead zone picks one of four swipe directions. startMove turns that direction
 * into a ball heading relative to the current camera angle and starts the ball. Pause, map and
 * undo act on a release inside the pressed button; the camera buttons act on the press. State is
 * static and built lazily on the first draw, and clearData resets the gesture start and the
 * joystick.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;

public class ControlEleC {

    private static String tag = "[ControlEleC]";

    /**
     * Press flags pick the "_s" textures. isPushTop is set by startMove; showControl never reads
     * it.
     */
    public static boolean isPushTop = false;
    public static boolean isPushLeft = false;
    public static boolean isPushRight = false;
    public static boolean isPushDown = false;

    public static boolean isRevertDown = false;
    public static boolean isMaptDown = false;
    public static boolean isPauseDown = false;

    /**
     * Rectangles are {left, top, right, bottom} in screen pixels, null until setDefaultParam runs.
     */
    public static int[] pauseButtonPos = null;
    public static int[] revertButtonPos = null;
    public static int[] mapButtonPos = null;
    public static int[] leftButtonPos = null;
    public static int[] rightButtonPos = null;

    /**
     * Start point of the current gesture. -1 in both means no start has been recorded, and the
     * next move event takes its own position as the start.
     */
    static float actionDownX = -1;
    static float actionDownY = -1;

    public static int buttonSize = 0;

    /**
     * The camera buttons use their own, larger size; the top-row buttons use buttonSize.
     */
    public static int cameraButtonSize = 0;

    public static int joystickSize = 0;
    /**
     * Model matrix placing the joystick backdrop; null means no joystick is drawn.
     */
    public static float[] joyPadModelMatrix = null;

    /**
     * Scratch table that startMove fills with the heading for each swipe direction.
     */
    private static float[] ballAngleCalc = new float[4];

    /**
     * 绘制UI
     */
    public static void showControl() throws Exception{

        try {
            // Layout is built on the first draw; onTouchEvent drops presses until then.
            if (revertButtonPos == null) setDefaultParam();


            if (joyPadModelMatrix != null) {
                // The joystick is drawn first, under the buttons.
                drawJoypad();
            }


            if (isMaptDown) Render2dModel.drawTextureWithBlend("mapButton_small", Textures.getTextureId("btn/map_s.png"), true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("mapButton_small", Textures.getTextureId("btn/map.png"), true, buttonSize, buttonSize, mapButtonPos[0], mapButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPauseDown) Render2dModel.drawTextureWithBlend("pauseButton_small", Textures.getTextureId("btn/pause_s.png"), true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("pauseButton_small", Textures.getTextureId("btn/pause.png"), true, buttonSize, buttonSize, pauseButtonPos[0], pauseButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isRevertDown) Render2dModel.drawTextureWithBlend("revertButton_small", Textures.getTextureId("btn/revert_s.png"), true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("revertButton_small", Textures.getTextureId("btn/revert.png"), true, buttonSize, buttonSize, revertButtonPos[0], revertButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPushLeft) Render2dModel.drawTextureWithBlend("leftButton_camera", Textures.getTextureId("btn/left_s.png"), true, cameraButtonSize, cameraButtonSize, leftButtonPos[0], leftButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("leftButton_camera", Textures.getTextureId("btn/left.png"), true, cameraButtonSize, cameraButtonSize, leftButtonPos[0], leftButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            if (isPushRight) Render2dModel.drawTextureWithBlend("rightButton_camera", Textures.getTextureId("btn/right_s.png"), true, cameraButtonSize, cameraButtonSize, rightButtonPos[0], rightButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            else Render2dModel.drawTextureWithBlend("rightButton_camera", Textures.getTextureId("btn/right.png"), true, cameraButtonSize, cameraButtonSize, rightButtonPos[0], rightButtonPos[1], GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * 重置触摸状态和摇杆.
     */
    public static void clearData() {
        // Both coordinates go back to the "no start point" marker, and the joystick is hidden.
        actionDownX = -1;
        actionDownY = -1;
        joyPadModelMatrix = null;
    }


    /**
     * 绘制摇杆
     */
    public static void drawJoypad() throws Exception{
        // The backdrop is drawn at the origin with depth -0.99, and its placement comes entirely
        // from joyPadModelMatrix.
        Render2dModel.drawTextureWithBlend("joystickBackground", Textures.getTextureId("btn/joystick_background.png"), true, joystickSize, joystickSize, 0, 0, -0.99f, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, joyPadModelMatrix);
    }

    /**
     * 设置按钮和摇杆的大小及位置.
     */
    private static void setDefaultParam() {
        try {
            // Margin is a hundredth of the height. Example: height 1080 gives space 10, buttonSize
            // 1060 / 7 = 151 and cameraButtonSize (1080 - 100) / 5 = 196.
            int space = ClGLSurfaceView.dispaltHeight / 100;

            buttonSize = (ClGLSurfaceView.dispaltHeight - space * 2) / 7;

            cameraButtonSize = (ClGLSurfaceView.dispaltHeight - space * 2 * 5) / 5;

            revertButtonPos = new int[4];
            mapButtonPos = new int[4];
            pauseButtonPos = new int[4];
            rightButtonPos = new int[4];
            leftButtonPos = new int[4];

            pauseButtonPos[0] = space;
            pauseButtonPos[1] = space;
            pauseButtonPos[2] = buttonSize + space;
            pauseButtonPos[3] = buttonSize + space;

            // Map and revert follow pause along the top row, each shifted by a button plus four
            // margins. With the example values pause spans x 10..161, map 201..352 and revert
            // 392..543.
            mapButtonPos[0] = pauseButtonPos[0] + space * 4 + buttonSize;
            mapButtonPos[1] = pauseButtonPos[1];
            mapButtonPos[2] = pauseButtonPos[2] + space * 4 + buttonSize;
            mapButtonPos[3] = pauseButtonPos[3];

            revertButtonPos[0] = mapButtonPos[0] + space * 4 + buttonSize;
            revertButtonPos[1] = mapButtonPos[1];
            revertButtonPos[2] = mapButtonPos[2] + space * 4 + buttonSize;
            revertButtonPos[3] = mapButtonPos[3];


            // Joystick side is a quarter of the height, 270 for height 1080.
            joystickSize = ClGLSurfaceView.dispaltHeight / 4;

            // Right sits in the bottom-right corner and its rectangle runs to the screen edge.
            // With width 1920 it spans x 1674..1920 and y 834..1080.
            rightButtonPos[0] = ClGLSurfaceView.dispaltWidth - space * 5 - cameraButtonSize;
            rightButtonPos[1] = ClGLSurfaceView.dispaltHeight - space * 5 - cameraButtonSize;
            rightButtonPos[2] = ClGLSurfaceView.dispaltWidth;
            rightButtonPos[3] = ClGLSurfaceView.dispaltHeight;

            // Left is shifted one camera button plus five margins to the left of right, 1428..1674
            // in the example.
            leftButtonPos[0] = rightButtonPos[0] - space * 5 - cameraButtonSize;
            leftButtonPos[1] = rightButtonPos[1];
            leftButtonPos[2] = rightButtonPos[2] - space * 5 - cameraButtonSize;
            leftButtonPos[3] = rightButtonPos[3];


        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * 响应手机屏幕的触屏事件
     */
    public static void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Presses arriving before the first draw are dropped; the button rectangles do not
            // exist yet.
            if (revertButtonPos == null) return;
            actionDownX = event.getX();
            actionDownY = event.getY();

            // The joystick from any earlier press is cleared; only the empty-area branch below
            // brings it back.
            joyPadModelMatrix = null;


            if (actionDownX > pauseButtonPos[0] && actionDownX < pauseButtonPos[2] && actionDownY > pauseButtonPos[1] && actionDownY < pauseButtonPos[3]) {
                isPauseDown = true;
            } else if (actionDownX > revertButtonPos[0] && actionDownX < revertButtonPos[2] && actionDownY > revertButtonPos[1] && actionDownY < revertButtonPos[3]) {
                isRevertDown = true;
            } else if (actionDownX > mapButtonPos[0] && actionDownX < mapButtonPos[2] && actionDownY > mapButtonPos[1] && actionDownY < mapButtonPos[3]) {
                isMaptDown = true;
            } else if (actionDownX > leftButtonPos[0] && actionDownX < leftButtonPos[2] && actionDownY > leftButtonPos[1] && actionDownY < leftButtonPos[3]) {
                // A camera press is ignored while the ball moves, an undo runs or the camera is
                // still rotating; in that case its highlight flag is not set either.
                if (Ball.isBallOrBoxRun() || Ball.isMoveBack() || Camera.isRotated()) return;

                Camera.rotateCamera(1);

                isPushLeft = true;
                isPushTop = false;
                isPushRight = false;
            } else if (actionDownX > rightButtonPos[0] && actionDownX < rightButtonPos[2] && actionDownY > rightButtonPos[1] && actionDownY < rightButtonPos[3]) {
                if (Ball.isBallOrBoxRun() || Ball.isMoveBack() || Camera.isRotated()) return;

                Camera.rotateCamera(-1);

                isPushRight = true;
                isPushTop = false;
                isPushLeft = false;
            } else {
                // Empty screen: the joystick is placed at the press point, converted to the [-1,
                // 1] range with y flipped. Example: press (960, 540) on 1920x1080 with joystick
                // 270 gives a translation of (825 / 1920 * 2, -405 / 1080 * 2) = (0.859, -0.75).
                joyPadModelMatrix = new float[16];

                Matrix.setIdentityM(joyPadModelMatrix, 0);
                Matrix.translateM(joyPadModelMatrix, 0, (actionDownX - joystickSize / 2) / ClGLSurfaceView.dispaltWidth * 2, -(actionDownY - joystickSize / 2) / ClGLSurfaceView.dispaltHeight * 2, 0);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Swipes are ignored while pause, undo or map is held, while the ball or camera is
            // busy, and after a camera button press.
            if (!isPauseDown && !isRevertDown && !isMaptDown) {

                if (Ball.isBallOrBoxRun() || Ball.isMoveBack() || Camera.isRotated() || isPushLeft || isPushRight) return;


                if (actionDownX == -1.0f && actionDownY == -1.0f) {
                    actionDownX = event.getX();
                    actionDownY = event.getY();
                    return;
                }

                // Positive distances mean the finger moved up (y) or left (x) from the start
                // point, which stays fixed for the whole gesture.
                float xMoveDistence = (actionDownX - event.getX());
                float yMoveDistence = (actionDownY - event.getY());

                // Dead zone is a fiftieth of each screen side after integer division, 38 by 21
                // pixels on 1920x1080; a move must leave it on at least one axis.
                if ((Math.abs(xMoveDistence) < (ClGLSurfaceView.dispaltWidth / 50)) && (Math.abs(yMoveDistence) < (ClGLSurfaceView.dispaltHeight / 50))) {
                    return;
                }

                // The larger axis wins. Up gives direction 0, down 2, left 3 and right 1.
                if (Math.abs(yMoveDistence) > Math.abs(xMoveDistence)) {
                    //y-move
                    if (yMoveDistence > 0) {
                        startMove(0);
                    } else {
                        startMove(2);
                    }
                } else {
                    //x-move
                    if (xMoveDistence > 0) {
                        startMove(3);
                    } else {
                        startMove(1);
                    }
                }

            }

        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            float touchX = event.getX();
            float touchY = event.getY();

            // Besides a release inside the pressed button, each action needs the ball idle: not
            // moving, not turning, not undoing and not doing a 180-degree rotation.
            if (isPauseDown && touchX > pauseButtonPos[0] && touchX < pauseButtonPos[2] && touchY > pauseButtonPos[1] && touchY < pauseButtonPos[3] && (!Ball.isBallOrBoxRun()) && !Ball.isChangeAngleY && !Ball.isMoveBack() && !Ball.is180rotate) {
                GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN);

            }

            if (isMaptDown && touchX > mapButtonPos[0] && touchX < mapButtonPos[2] && touchY > mapButtonPos[1] && touchY < mapButtonPos[3] && (!Ball.isBallOrBoxRun()) && !Ball.isChangeAngleY && !Ball.isMoveBack() && !Ball.is180rotate) {
                GameEngine.changeStatus(GameStatus.ON_GAME_MAP_VIEW);

            }

            if (isRevertDown && touchX > revertButtonPos[0] && touchX < revertButtonPos[2] && touchY > revertButtonPos[1] && touchY < revertButtonPos[3] && (!Ball.isBallOrBoxRun()) && !Ball.isChangeAngleY && !Ball.isMoveBack() && !Ball.is180rotate) {
                Ball.moveBack();
            }


            // Flags are cleared on every release, even outside any button, so dragging off a
            // button cancels its action.
            isMaptDown = false;
            isPauseDown = false;
            isRevertDown = false;
            isPushTop = false;
            isPushLeft = false;
            isPushRight = false;


            // The joystick is hidden when the finger lifts.
            joyPadModelMatrix = null;

        }
    }

    /**
     * 根据滑动方向和相机角度设置球的朝向并开始移动.
     */
    private static void startMove(int direct) {
        // Each row equals the camera-0 row plus the camera angle, modulo 360. For camera 90,
        // direction 1 gives 270 + 90 = 360, which is 0. If the camera angle is none of the four
        // exact values, the table keeps what the previous call left in it, which is all zeros
        // before the first fill.
        isPushTop = true;

        if (Camera.getAngleY() == 0.0f) {
            ballAngleCalc[0] = 0.0f;
            ballAngleCalc[1] = 270.0f;
            ballAngleCalc[2] = 180.0f;
            ballAngleCalc[3] = 90.0f;
        }
        if (Camera.getAngleY() == 90.0f) {
            ballAngleCalc[0] = 90.0f;
            ballAngleCalc[1] = 0.0f;
            ballAngleCalc[2] = 270.0f;
            ballAngleCalc[3] = 180.0f;
        }
        if (Camera.getAngleY() == 180.0f) {
            ballAngleCalc[0] = 180.0f;
            ballAngleCalc[1] = 90.0f;
            ballAngleCalc[2] = 0.0f;
            ballAngleCalc[3] = 270.0f;
        }
        if (Camera.getAngleY() == 270.0f) {
            ballAngleCalc[0] = 270.0f;
            ballAngleCalc[1] = 180.0f;
            ballAngleCalc[2] = 90.0f;
            ballAngleCalc[3] = 0.0f;
        }

        // The heading is set directly with no turn animation, then the ball is started.
        Ball.angleY = ballAngleCalc[direct];
        Ball.setRun(true);
    }




}
