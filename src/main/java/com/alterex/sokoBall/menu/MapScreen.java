/*
 * Draws a top-down map of the level and lets the player pan and zoom it. showScreen runs once per
 * frame. On its first frame it places the camera above the stored map position and sets the
 * panning bounds from the level size. On later frames it draws the zoom-in, zoom-out and close
 * buttons and raises or lowers the camera while a zoom button is held. onTouchEvent sets the
 * shared pressed flags, drags the camera within the level bounds, and on a release over the close
 * button hands control back to the game.
 */
package com.alterex.sokoBall.menu;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;

public class MapScreen {
    private static String tag = "[MapScreen]";
    
    /**
     * Time of the previous map frame in milliseconds, used for the zoom step. Zero means no map
     * frame has been drawn since the last close, and touch-downs are then ignored.
     */
    private static long lastShowTime = 0;
    //скорость изменения высоты камеры в секунду
    private static float cameraZoomSpeed = 4.0f;
    private static int defaultHeightCamera = 6;//высота камеры над игроком по умолчанию
    /**
     * Holds x, height and z of the map camera. It keeps its value between map openings and is null
     * only after setDefaultPosCamera.
     */
    private static float[] pauseCameraPosition = {0, defaultHeightCamera, 0};//положение камеры для экрана карты
    /**
     * Screen point of the last drag event. Null means no drag is in progress, so ACTION_MOVE is
     * ignored.
     */
    private static float[] cameraLastShiftPos = null;
    
    static boolean isPushZoomIn = false;
    
    static boolean isPushZoomOut = false;
    static boolean isMaptDown = false;
    
    /**
     * Button rectangles as {left, top, right, bottom} in screen pixels. They are built by
     * setDefaultParam, and a null closeMap means they have not been built yet.
     */
    static int[] zoomIn = null;
    static int[] closeMap = null;
    static int[] zoomOut = null;
    
    static int buttonSize = 0;
    static boolean firstFrame = true;
    
    /**
     * Clamp bounds for camera x and z. They are set to 0..level width and 0..level height on each
     * first frame.
     */
    static int marginCameraPlusX = 0;
    static int marginCameraMinusX = 0;
    static int marginCameraPlusY = 0;
    static int marginCameraMinusY = 0;
   
    
    public static void showScreen() throws Exception {
        try {
            long startTime = System.currentTimeMillis();
            
            // The layout is computed once, on the first call, from the display size at that
            // moment.
            if (closeMap == null) {
                setDefaultParam();
            }
            
            if (firstFrame) {
                // The camera recentres on the ball only when the position was cleared. Otherwise
                // the map reopens where it was last left.
                if (pauseCameraPosition == null) {
                    pauseCameraPosition = new float[]{Ball.pos[0], defaultHeightCamera, Ball.pos[2]};
                }
                Camera.lookX = pauseCameraPosition[0];
                Camera.lookY = 0.0f;
                Camera.lookZ = pauseCameraPosition[2];
                
                Camera.eyeX = pauseCameraPosition[0];
                Camera.eyeY = pauseCameraPosition[1];
                Camera.eyeZ = pauseCameraPosition[2];
                
                //up-vector должен быть всегда перпендикулярен вектору взгляда:
                Camera.upX = -(float) Math.sin(Math.toRadians(Camera.getAngleY()));
                Camera.upY = 0.0f;
                Camera.upZ = -(float) Math.cos(Math.toRadians(Camera.getAngleY()));
                
                // Starting the timer here makes the next frame's delta measure from this frame. It
                // also lets touches be accepted.
                lastShowTime = System.currentTimeMillis();
                
                int levelWidth = LevelsManager.getLevelWidth();
                int levelHeight = LevelsManager.getLevelHeight();
                marginCameraPlusX = levelWidth;
                marginCameraMinusX = 0;
                marginCameraPlusY = levelHeight;
                marginCameraMinusY = 0;
                firstFrame = false;
            } else {
                // Elapsed milliseconds since the previous frame, which drives the time-based zoom.
                long deltaT = System.currentTimeMillis() - lastShowTime;
                
                // A held button is drawn with its "_s" texture. A released one uses the plain
                // texture.
                if (isPushZoomOut) {
                    Render2dModel.drawTextureWithBlend("zoomOut", Textures.getTextureId("btn/minus_s.png"), true,
                            buttonSize, buttonSize,
                            zoomOut[0], zoomOut[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    // Height is capped near 12, but the check comes before the step, so one frame
                    // can overshoot: 11.98 + 0.064 = 12.044.
                    if (pauseCameraPosition[1] < 12) {
                        pauseCameraPosition[1] += deltaT * cameraZoomSpeed / 1000;
                        Camera.eyeY = pauseCameraPosition[1];
                    }
                } else {
                    Render2dModel.drawTextureWithBlend("zoomOut", Textures.getTextureId("btn/minus.png"), true,
                            buttonSize, buttonSize,
                            zoomOut[0], zoomOut[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
                if (isPushZoomIn) {
                    Render2dModel.drawTextureWithBlend("zoomIn", Textures.getTextureId("btn/plus_s.png"), true,
                            buttonSize, buttonSize,
                            zoomIn[0], zoomIn[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    // The lower limit works the same way as the upper one, with 4 as the floor.
                    if (pauseCameraPosition[1] > 4) {
                        pauseCameraPosition[1] -= deltaT * cameraZoomSpeed / 1000;
                        Camera.eyeY = pauseCameraPosition[1];
                    }
                } else {
                    Render2dModel.drawTextureWithBlend("zoomIn", Textures.getTextureId("btn/plus.png"), true,
                            buttonSize, buttonSize,
                            zoomIn[0], zoomIn[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
                if (isMaptDown) {
                    Render2dModel.drawTextureWithBlend("mapButton", Textures.getTextureId("btn/map_s.png"), true,
                            buttonSize, buttonSize,
                            closeMap[0], closeMap[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    
                } else {
                    Render2dModel.drawTextureWithBlend("mapButton", Textures.getTextureId("btn/map.png"), true,
                            buttonSize, buttonSize,
                            closeMap[0], closeMap[1],
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
                // startTime was taken when the method began, so time spent drawing counts toward
                // the next frame's delta.
                lastShowTime = startTime;
            }
        } catch (Exception ex) {
            MyLog.e(tag, ex.getMessage(), ex);
            // The exception is logged here and then passed to the caller.
            throw ex;
        }
    }
    
    /**
     * Makes the next showScreen reposition the camera and reset the bounds instead of drawing
     * buttons.
     */
    public static void setFirstFrame() {
        firstFrame = true;
    }
    
    /**
     * Lays out the buttons along the right edge. With a 720 px height, margin is 36 and buttonSize
     * is (720 - 72) / 5 = 129. Close is then centred vertically at 295..424, zoom-in is at the top
     * and zoom-out is at the bottom. Each rectangle's right edge, and zoom-out's bottom, extends
     * to the screen edge.
     */
    private static void setDefaultParam() {
        
        try {
            int margin = ClGLSurfaceView.dispaltHeight / 20;
            buttonSize = (ClGLSurfaceView.dispaltHeight - margin * 2) / 5;
            
            zoomIn = new int[4];
            closeMap = new int[4];
            zoomOut = new int[4];
            
            closeMap[0] = ClGLSurfaceView.dispaltWidth - margin - buttonSize;
            closeMap[1] = (ClGLSurfaceView.dispaltHeight - buttonSize) / 2;
            closeMap[2] = ClGLSurfaceView.dispaltWidth;
            closeMap[3] = (ClGLSurfaceView.dispaltHeight + buttonSize) / 2;
            
            zoomIn[0] = ClGLSurfaceView.dispaltWidth - margin - buttonSize;
            zoomIn[1] = margin;
            zoomIn[2] = ClGLSurfaceView.dispaltWidth;
            zoomIn[3] = margin + buttonSize;
            
            zoomOut[0] = ClGLSurfaceView.dispaltWidth - margin - buttonSize;
            zoomOut[1] = ClGLSurfaceView.dispaltHeight - margin - buttonSize;
            zoomOut[2] = ClGLSurfaceView.dispaltWidth;
            zoomOut[3] = ClGLSurfaceView.dispaltHeight;
        } catch (Exception ex) {
            MyLog.e(tag, ex.getMessage(), ex);
        } 
    }
    
    /**
     * Rendering is stopped while the camera and game status change and resumed afterwards. Zeroing
     * lastShowTime blocks touches until the map draws again. firstFrame is not reset here, so
     * setFirstFrame must be called before the map's next opening.
     */
    private static void close() {
        ObjectRenderer.stopRender();
        lastShowTime = 0;
        Camera.resetPos();
        // ON_GAME is the state the game returns to when the map closes.
        GameEngine.changeStatus(GameStatus.ON_GAME);
        ObjectRenderer.resumeRender();
    }
    
    
    public static void backBtnFuncton() {
        SoundEngine.playSound("click");
        close();
    }
    
    public static void onTouchEvent(MotionEvent event) {
        float downx = event.getX(), downy = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ignores presses before the map has drawn a frame or after it has closed.
            if (lastShowTime == 0) {
                return;
            }
            // Each hit area is widened by half a button on every side. They are tested in the
            // order close, zoom-in, zoom-out, so a point in overlapping margins goes to the
            // earlier button. A press outside all of them starts a drag.
            if (downx > closeMap[0] - buttonSize / 2 && downx < closeMap[2] + buttonSize / 2 &&
                    downy > closeMap[1] - buttonSize / 2 && downy < closeMap[3] + buttonSize / 2) {
                isMaptDown = true;
            } else if (downx > zoomIn[0] - buttonSize / 2 && downx < zoomIn[2] + buttonSize / 2 &&
                    downy > zoomIn[1] - buttonSize / 2 && downy < zoomIn[3] + buttonSize / 2) {
                isPushZoomIn = true;
            } else if (downx > zoomOut[0] - buttonSize / 2 && downx < zoomOut[2] + buttonSize / 2 &&
                    downy > zoomOut[1] - buttonSize / 2 && downy < zoomOut[3] + buttonSize / 2) {
                isPushZoomOut = true;
            } else {
                cameraLastShiftPos = new float[]{downx, downy};
            }
        }
        
        if (event.getAction() == MotionEvent.ACTION_MOVE && cameraLastShiftPos != null) {
            float xShift = cameraLastShiftPos[0] - downx;
            float yShift = cameraLastShiftPos[1] - downy;

            //сдвиг экрана в мировых координатах в зависимости от высоты камеры
            xShift = pauseCameraPosition[1] * xShift / (ClGLSurfaceView.dispaltWidth / 2);
            yShift = pauseCameraPosition[1] * yShift / (ClGLSurfaceView.dispaltHeight / 2);

            // Maps screen axes onto world x/z by the camera's Y rotation. Only exact angles of 0,
            // 90, 180 and 270 move the camera, and any other angle leaves the drag without effect.
            if (Camera.getAngleY() == 0) {
                pauseCameraPosition[0] += xShift;
                pauseCameraPosition[2] += yShift;
            } else if (Camera.getAngleY() == 180) {
                pauseCameraPosition[0] -= xShift;
                pauseCameraPosition[2] -= yShift;
            } else if (Camera.getAngleY() == 90) {
                pauseCameraPosition[0] += yShift;
                pauseCameraPosition[2] -= xShift;
            } else if (Camera.getAngleY() == 270) {
                pauseCameraPosition[0] -= yShift;
                pauseCameraPosition[2] += xShift;
            }
            
            // Keeps the camera centre inside the level rectangle set on the first frame.
            if (pauseCameraPosition[0] > marginCameraPlusX) {
                pauseCameraPosition[0] = marginCameraPlusX;
            }
            if (pauseCameraPosition[0] < marginCameraMinusX) {
                pauseCameraPosition[0] = marginCameraMinusX;
            }
            if (pauseCameraPosition[2] > marginCameraPlusY) {
                pauseCameraPosition[2] = marginCameraPlusY;
            }
            if (pauseCameraPosition[2] < marginCameraMinusY) {
                pauseCameraPosition[2] = marginCameraMinusY;
            }
            
            // Look point and eye share x/z, so the view stays straight down while panning.
            Camera.lookX = pauseCameraPosition[0];
            Camera.lookZ = pauseCameraPosition[2];

            Camera.eyeX = pauseCameraPosition[0];
            Camera.eyeZ = pauseCameraPosition[2];
            // Storing the current point makes each move apply only the shift since the previous
            // event.
            cameraLastShiftPos[0] = downx;
            cameraLastShiftPos[1] = downy;
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            
            // Closing requires the press to have started on the close button and ended within its
            // area. Every release clears all flags and ends any drag.
            if (isMaptDown && downx > closeMap[0] - buttonSize / 2 && downx < closeMap[2] + buttonSize / 2 &&
                    downy > closeMap[1] - buttonSize / 2 && downy < closeMap[3] + buttonSize / 2) {
                close();
            }
            isMaptDown = false;
            isPushZoomIn = false;
            isPushZoomOut = false;
            cameraLastShiftPos = null;
        }
    }
    
    public static void setDefaultPosCamera() {
        // The next first frame then recentres the camera on Ball.pos at the default height.
        pauseCameraPosition = null;
    }
}
