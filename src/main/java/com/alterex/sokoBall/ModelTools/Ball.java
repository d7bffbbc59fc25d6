/*
 * Simulates and draws the player ball, keeping all of its state in static fields. Each draw call
 * runs calcCurrPos, which advances exactly one active motion in priority order: quarter turn, half
 * turn, rolling one grid step, finishing a box push, undo, then jump. It always applies the squash
 * bounce afterwards. A roll picks its target cell from angleY, checks ground and boxes through the
 * current level, and records an undo entry in remberPosition, which calcMoveBack replays
 * backwards. setBallStartPosAndResetLevel returns all of this state to the level start.
 */
package com.alterex.sokoBall.ModelTools;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.menu.ControlEle;
import com.alterex.sokoBall.menu.MapScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class Ball {

    private static String tag = "[Ball]";
    /**
     * Model matrix rebuilt from identity on each draw call; public so other code can read the
     * ball's last transform.
     */
    public static float[] mModelMatrix = new float[16];

    /**
     * Also used as a pivot offset: rotations are wrapped in translate(+radius) /
     * translate(-radius), so the ball spins about its centre while its origin sits at the bottom.
     */
    private static float radius = 0.3f;
    private static int stepCounter = 0;
    private static int revertCounter = 0;
    private static String sStepCounter = "0";
    private static String sRevertCounter = "0";

    /**
     * Distance per millisecond of deltaT; at 16 ms one frame moves 0.0448, so a 1.0 step takes
     * about 357 ms.
     */
    private static float speed = 0.0028f; //przesunięcie losu

    private static boolean run = false;
    private static float stepLength = 1.0f;
    private static float[] runDestPos = new float[3];
    /**
     * True when the next calcRunEvent must pick a new destination cell; cleared once one is chosen
     * and set again when the ball stops.
     */
    private static boolean calcRunDestPos = true;
    /**
     * Holds 2π·radius ≈ 1.885, used to turn distance rolled into degrees of spin.
     */
    private static double obwod;

    //бросаем и тащим ящики
    private static boolean runKeyBox = false;
    /**
     * Id of the box being pushed; together with runDestKeyBoxPos it is null when no push is under
     * way.
     */
    private static String movedKeyBoxId;
    private static float[] runDestKeyBoxPos = null;


    /**
     * Bounce tuning: the squash offset bounceShift oscillates between -bounceMaxShift and
     * +bounceMaxShift, with bounceDir giving its current sign.
     */
    private static float bounceV = 0.0001f;
    private static float currBounceV = 0;
    private static int bounceDir = 1;
    private static float bounceShift = 0;
    private static float bounceMaxShift = 0.08f;

    private static boolean jump = false;
    private static float jumpLenght = 2.0f;
    private static float jumpLenghtTime = 1.0f;
    private static float currentJumpTime = 0; //init to 0 on start jump
    private static Float jumpStartPos = null;
    private static float jumpHeight = 0.5f;

    public static boolean isChangeAngleY = false;
    public static boolean is180rotate = false;
    public static int angleYDirectionChange = 1; //1 or -1: 1 means that change angle increase value on each redraw
    public static float angleYChangeSpeed = 0.7f; // time in seconds to change angle from 0 to 90 or 270 to 0
    public static float angleY = 0f;
    public static float angleYDestination = 0;
    public static float deaultAngleY = 0;

    private static boolean fall = false; //piłka spada

    /**
     * Ground id of the last checked destination; null there means no ground, which sets the fall
     * flag.
     */
    static String currGroundId = "g1";


    String textureName = "balls/star.jpg";

    /**
     * x, y, z; y is height above ground and only the jump changes it.
     */
    public static float[] pos = {0, 0, 0}; //pozycja pilki

    static float[] mTemporaryMatrix = new float[16];
    /**
     * Orientation built up from every roll increment; setBallStartPosAndResetLevel leaves it as it
     * is.
     */
    static float[] mAccumulatedRotation = new float[16];
    static float[] mCurrentRotation = new float[16];

    /**
     * Undo stack, newest entry last; rememberPos caps it at 100 entries.
     */
    static List<BallAndBoxPos> remberPosition = new ArrayList<>(); // poprzednie ruchy pilki i skrzyni

    private static boolean ballMoveBack = false;
    /**
     * Entry currently being undone; it stays on the stack until the undo finishes.
     */
    private static BallAndBoxPos lastMove = null;
    /**
     * Turn direction chosen for the undo's re-orientation; 0 means not chosen yet.
     */
    public static float moveBackAngleYDirection = 0;
    /**
     * Signed distance the ball has rolled during a push; the box only starts moving once its
     * magnitude passes 0.2.
     */
    private static float shiftSum = 0f;

    public Ball() throws Exception {
        // Starts the ball tilted 89° about x, rotating around its centre rather than its base.
        Matrix.setIdentityM(mAccumulatedRotation, 0);
        Matrix.translateM(mAccumulatedRotation, 0, 0.0f, radius, 0.0f);
        Matrix.rotateM(mAccumulatedRotation, 0, 89.0f, 1.0f, 0.0f, 0.0f);
        Matrix.translateM(mAccumulatedRotation, 0, 0.0f, -radius, 0.0f);
        obwod = 2 * Math.PI * radius;
    }

    public static void setAngleY(float bAngleY) {
        angleY = bAngleY;
        // Controller type 3 keeps the camera heading independent of the ball.
        if (ControlEle.getControllerType() != 3) {
            Camera.setAngleY(bAngleY);
        }
    }

    public void draw(long deltaT) throws Exception {
        try {
            // Reset so the translation below is absolute rather than added to the last frame.
            Matrix.setIdentityM(mModelMatrix, 0);

            // Position and rotation are advanced before any matrix is built, so this frame draws
            // the new state.
            calcCurrPos(deltaT);

            //ustawiamy nową pozycję
            Matrix.translateM(mModelMatrix, 0, pos[0], pos[1], pos[2]);

            //combine the model with the view matrix
            Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);

            // The same buffer first holds view·model for the MV uniform and is then reused for
            // projection·view·model.
            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

            // The shadow is drawn with translation only, so it neither rolls nor squashes with the
            // ball.
            Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, ObjectRenderer.mProjectionMatrix, 0, ObjectRenderer.mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVPMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

            //рисуем тень под шаром
            StaticVboModels.getVboModel("plane_1x1_h003_clobj")
                    .render("shadows/sphere_shadow.jpg", true, GLES20.GL_DST_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Object type 0 is used while the map view is on, otherwise 1; the shader is
            // expected to branch on it.
            if (GameEngine.equalsStatus(GameStatus.ON_GAME_MAP_VIEW)) {
                GLES20.glUniform1i(ObjectRenderer.mObjType, 0);
            } else {
                GLES20.glUniform1i(ObjectRenderer.mObjType, 1);
            }

            // Squash keeps volume roughly even: at bounceShift 0.08 the height scales by 1.08 and
            // x and z by about 0.973.
            Matrix.scaleM(mModelMatrix, 0, 1 - bounceShift / 3.0f, 1 + bounceShift, 1 - bounceShift / 3.0f); //zeby sie kulka spłaszczała podczas odbicia
            // Post-multiplying applies the accumulated roll to the vertices before the scale and
            // translation.
            Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedRotation, 0);
            System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

            //combine the model with the view matrix
            Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);

            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

            Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, ObjectRenderer.mProjectionMatrix, 0, ObjectRenderer.mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVPMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

            StaticVboModels.getVboModel("ballb_clobj").render(Textures.getTextureId(textureName));
        } catch (Exception e) {
            // Logged and rethrown, unlike calcCurrPos, which swallows its exceptions.
            MyLog.e(tag, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Called only when an undo completes; keeps the int and string counters in step and drops the
     * cached HUD text so the new value is shown.
     */
    public static void lessStepCount() {
        stepCounter--;
        sStepCounter = String.valueOf(stepCounter);
        Render2dModel.removeStaticText("steps_score_count");
    }

    public static void increaseStepCount() {
        stepCounter++;
        sStepCounter = String.valueOf(stepCounter);
        Render2dModel.removeStaticText("steps_score_count");
    }

    public static String getStepCount() {
        return sStepCounter;
    }

    public static int getStepCountInt() {
        return stepCounter;
    }


    public static void increaseRevertCount() {
        revertCounter++;
        sRevertCounter = String.valueOf(revertCounter);
        Render2dModel.removeStaticText("revert_score_count");
    }

    public static String getRevertCount() {
        return sRevertCounter;
    }

    public static int getRevertCountInt() {
        return revertCounter;
    }

    private static void clearStepAndRevertCount() {
        stepCounter = 0;
        sStepCounter = "0";
        revertCounter = 0;
        sRevertCounter = "0";
    }


    /**
     * Only one branch runs per call, so, for example, a pushed box that is still sliding delays
     * undo and jump until it arrives.
     */
    public static void calcCurrPos(long deltaT) {
        try {
            if (isChangeAngleY) {
                calcRotateEvent(deltaT);
            } else if (is180rotate) {
                calc180RotateEvent(deltaT);
            } else if (isRun()) {
                calcRunEvent(deltaT);
                // Roll only if the run did not end this frame; the frame that snaps to the target
                // adds no spin.
                if (isRun()) {
                    calcRotateBallEvent(deltaT);
                }
            } else if (runKeyBox) {
                calcBoxRunEvent(deltaT);
            } else if (isMoveBack()) {
                calcMoveBack(deltaT);
            } else if (isJump()) {
                calcJumpEvent(deltaT);
                if (isJump()) {
                    calcRotateBallEvent(deltaT);
                }
            }

            //tutaj BOUNCE
            calcBounce(deltaT);
        } catch (Exception e) {
            // Errors are logged and swallowed so a failed update does not abort the draw.
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * currBounceV is recomputed from its previous value: starting at 0 it becomes 0.00015, then
     * about 0.0001498, so the shift moves about 0.00015 per ms and reaches the 0.08 limit in about
     * 530 ms, where it is clamped and reverses.
     */
    public static void calcBounce(float deltaT) {
        currBounceV = bounceV * (1.5f - Math.abs(currBounceV / bounceMaxShift));
        bounceShift += Math.abs(currBounceV) * deltaT * bounceDir;
        if (bounceShift < 0 && bounceShift < -bounceMaxShift) {
            bounceDir = 1;
            bounceShift = -bounceMaxShift;
        }
        if (bounceShift > 0 && bounceShift > bounceMaxShift) {
            bounceDir = -1;
            bounceShift = bounceMaxShift;
        }
    }

    public static void setBallStartPosAndResetLevel() {
        try {
            float[] startPos = LevelsManager.getCurrStartPos();
            // The level start is two values, x and z; the height is set to 0.
            pos = new float[]{startPos[0], 0, startPos[1]};

            setFall(false);
            setRun(false);
            setJump(false);
            jumpStartPos = null;
            currentJumpTime = 0;
            setAngleY(0);
            calcRunDestPos = true;

            clearStepAndRevertCount();

            // Undo history and level state are cleared together, so no undo can reach into the
            // previous attempt.
            remberPosition.clear();
            if (LevelsManager.getCurrLevel() != null) {
                LevelsManager.getCurrLevel().resetLevel();
            }


            runKeyBox = false;
            runDestKeyBoxPos = null;
            movedKeyBoxId = null;

            Camera.calcPositionForBall(0);
            MapScreen.setDefaultPosCamera();

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    public static void setRun(boolean bRun) {
        run = bRun;
    }

    public static boolean isRun() {
        return run;
    }

    public static boolean isBallOrBoxRun() {
        return (run || runKeyBox);
    }

    public static void setJump(boolean bJump) {
        jump = bJump;
    }

    public static boolean isJump() {
        return jump;
    }


    public static void setFall(boolean isFall) {
        fall = isFall;
    }

    public static boolean isFall() {
        return fall;
    }


    /**
     * Spin equals 360·distance/circumference; at 16 ms that is 360·0.0448/1.885 ≈ 8.6° per frame.
     */
    static void calcRotateBallEvent(float deltaT) {
        Matrix.setIdentityM(mCurrentRotation, 0);

        Matrix.translateM(mCurrentRotation, 0, 0.0f, radius, 0.0f);

        // kat obrotu odpowiadajacy przebytej drodze na obwodzie kuli
        float angleToRotate = (float) (360 * speed * deltaT / obwod);

        // Sign chosen so the ball rolls forward for each heading; headings 0 and 270 need the
        // negative direction.
        if (angleY == 0 || angleY == 270) {
            angleToRotate = -angleToRotate;
        }


        // During undo the ball moves against its heading, so the spin is reversed again.
        if (isMoveBack()) {
            angleToRotate = -angleToRotate;
        }
        // Motion along z spins about x, and motion along x spins about z.
        if (angleY == 0 || angleY == 180) {
            Utils.rotateMatrix(mCurrentRotation, 0, angleToRotate, 1.0f, 0.0f, 0.0f);
        } else {
            Utils.rotateMatrix(mCurrentRotation, 0, angleToRotate, 0.0f, 0.0f, 1.0f);
        }

        Matrix.translateM(mCurrentRotation, 0, 0.0f, -radius, 0.0f);

        //mTemporaryMatrix = mCurrentRotation*mAccumulatedRotation
        Matrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotation, 0, mAccumulatedRotation, 0);

        //copy mTemporaryMatrix to mAccumulatedRotation
        System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotation, 0, 16);
    }

    static void calcJumpEvent(float deltaT) {
        // The first call of a jump records the start coordinate on the heading's axis and checks
        // the landing cell 2 units ahead for ground.
        if (jumpStartPos == null) {
            if (angleY == 0 || angleY == 180) {
                jumpStartPos = pos[2];
            }
            if (angleY == 90 || angleY == 270) {
                jumpStartPos = pos[0];
            }
            float[] destPos = {pos[0], pos[1], pos[2]};
            if (angleY == 0)      destPos[2] = jumpStartPos - jumpLenght;
            if (angleY == 90)     destPos[0] = jumpStartPos - jumpLenght;
            if (angleY == 180)    destPos[2] = jumpStartPos + jumpLenght;
            if (angleY == 270)    destPos[0] = jumpStartPos + jumpLenght;

            currGroundId = LevelsManager.getCurrLevel().getGroundId(destPos);
            if (currGroundId != null) {
                setFall(false);
            } else {
                setFall(true);
            }
        }
        // deltaT is in ms; the jump clock is in seconds, so it lasts jumpLenghtTime seconds.
        currentJumpTime += deltaT / 1000f;
        float etapSkoku = 0;

        if (currentJumpTime < jumpLenghtTime) {
            etapSkoku = (currentJumpTime / jumpLenghtTime);
            // Half a sine arc: at etapSkoku 0.5 the height peaks at 0.5, and it returns to 0 at
            // both ends.
            pos[1] = (float) ((jumpHeight) * Math.sin(Math.PI * etapSkoku));

            float zmianaXY = etapSkoku * jumpLenght;
            if (angleY == 0) pos[2] = jumpStartPos - zmianaXY;
            if (angleY == 90) pos[0] = jumpStartPos - zmianaXY;
            if (angleY == 180) pos[2] = jumpStartPos + zmianaXY;
            if (angleY == 270) pos[0] = jumpStartPos + zmianaXY;
        } else {
            if (isFall()) {
                // A jump onto a cell without ground restarts the level instead of landing.
                setBallStartPosAndResetLevel();
            } else {
                setJump(false);
                pos[1] = 0;
                currentJumpTime = 0;
                // Snaps to the exact landing coordinate, since the last frame may have stopped
                // short of it.
                if (angleY == 0)      pos[2] = jumpStartPos - jumpLenght;
                if (angleY == 90)     pos[0] = jumpStartPos - jumpLenght;
                if (angleY == 180)    pos[2] = jumpStartPos + jumpLenght;
                if (angleY == 270)    pos[0] = jumpStartPos + jumpLenght;

                jumpStartPos = null;
            }
        }

    }

    /**
     * Shared by running, box pushing and undo: runAxis indexes pos (0 = x, 2 = z) and runDir is
     * ±1.
     */
    private static int runAxis;
    private static int runDir;
    private static float shift;
    private static float newAxisPos;

    /**
     * Direction mapping: angle 0 goes to -z, 90 to -x, 180 to +z, 270 to +x. angleY must be
     * exactly one of these four values, otherwise the previous axis and direction stay in effect.
     */
    static void calcRunEvent_calsDestPos() {
        if (angleY == 0) {
            runAxis = 2;
            runDir = -1;
        }
        if (angleY == 90) {
            runAxis = 0;
            runDir = -1;
        }
        if (angleY == 180) {
            runAxis = 2;
            runDir = 1;
        }
        if (angleY == 270) {
            runAxis = 0;
            runDir = 1;
        }


        float runStartPos = pos[runAxis];
        // Rounding keeps targets on whole-number cells even if the ball drifted; for example, z
        // 3.02 at heading 0 gives start 3 and target 2.
        runStartPos = Math.round(runStartPos);

        runDestPos[0] = pos[0];
        runDestPos[1] = pos[1];
        runDestPos[2] = pos[2];
        calcRunDestPos = false;
        float newDestAxisPos = runStartPos + runDir * stepLength;
        newDestAxisPos = Math.round(newDestAxisPos);

        runDestPos[runAxis] = newDestAxisPos;
        currGroundId = LevelsManager.getCurrLevel().getGroundId(runDestPos);
        if (currGroundId == null) {
            // In the rolling path the fall flag only blocks the step; calcRunEvent then stops
            // without moving.
            setFall(true);
        } else {
            setFall(false);
            movedKeyBoxId = LevelsManager.getCurrLevel().getKeyBoxId(runDestPos);
            if (movedKeyBoxId != null) { //jest skrzynia - probujemy ja pchnac

                float[] keyBoxDestPos = new float[]{pos[0], pos[1], pos[2]};
                // The box target is two cells from the rounded start, e.g. start 3, heading 0
                // gives 1; it is blocked by another box or by missing ground.
                keyBoxDestPos[runAxis] = runStartPos + (runDir * stepLength * 2);
                String keyBoxId = LevelsManager.getCurrLevel().getKeyBoxId(keyBoxDestPos);
                //jezeli jest caja
                if (keyBoxId != null) {
                    setFall(true);
                } else {
                    //sprawdzmy czy tu jest ziemia
                    currGroundId = LevelsManager.getCurrLevel().getGroundId(keyBoxDestPos);
                    if (currGroundId == null) { // nie ziemi - spadniesz
                        setFall(true);
                    } else {
                        runKeyBox = true;
                        runDestKeyBoxPos = keyBoxDestPos;
                    }
                }
            }
        }
    }

    /**
     * Advances one roll: on the first call of a step it picks the target and records an undo entry
     * with the ball's start position and, if any, the pushed box id.
     */
    static void calcRunEvent(long deltaT) {
        if (calcRunDestPos) {
            shiftSum = 0f;
            calcRunEvent_calsDestPos();
            if (!isFall()) {
                //zapamietaj pozycje pilki i skrzyni
                rememberPos(pos, null, movedKeyBoxId);
            }
        }

        if (isFall()) {
            setRun(false);
            calcRunDestPos = true;
            return;
        }
        shift = speed * deltaT * runDir; //przesunięcie losu
        newAxisPos = pos[runAxis] + shift;
        // Arrival is detected by overshoot on the run direction, not by equality.
        if (
                (runDir == -1 && newAxisPos <= runDestPos[runAxis])
                        ||
                        (runDir == 1 && newAxisPos >= runDestPos[runAxis])
                ) { //docelowa pozycja osiągnięta w tym kroku

            // If forward is still held, the next step is planned at once so the ball keeps
            // rolling; the finished step's ideal positions are saved first because
            // calcRunEvent_calsDestPos overwrites the shared state.
            if (ControlEle.isPushTop()) {

                float[] currBallIdealPos = runDestPos.clone();
                float[] currBoxIdealPos = null;
                boolean runKeyBoxBuf = runKeyBox;
                int runAxisBuf = runAxis;
                String movedKeyBoxIdBuf = movedKeyBoxId;

                if (runKeyBoxBuf) {
                    currBoxIdealPos = runDestKeyBoxPos.clone();
                }
                calcRunEvent_calsDestPos();

                if (isFall()) {
                    setRun(false);
                    // Blocked: snap to the finished step's cell and stop.
                    pos[runAxisBuf] = currBallIdealPos[runAxisBuf];
                    calcRunDestPos = true;
                } else {
                    setRun(true);
                    if (currBoxIdealPos == null) {
                        // The entry records the cell just reached as the start of the next step.
                        rememberPos(currBallIdealPos, null, movedKeyBoxId);
                    } else {
                        // With a box involved, the entry stores the previous step's box id and its
                        // target, and the level status is checked.
                        rememberPos(currBallIdealPos, currBoxIdealPos, movedKeyBoxIdBuf);
                        LevelsManager.getCurrLevel().checkLevelStatus();
                    }
                    // The overshoot is kept so movement carries on without a pause.
                    pos[runAxis] = newAxisPos;
                }
            } else {
                setRun(false);
                pos[runAxis] = runDestPos[runAxis];
                calcRunDestPos = true;
            }
            // Counted once per completed cell, including chained steps.
            increaseStepCount();

        } else {
            pos[runAxis] = newAxisPos;
        }

        if (runKeyBox) {
            shiftSum += shift;
            // While rolling, the box is moved by the same shift once the ball has covered 0.2;
            // after the ball stops, it finishes alone.
            if (isRun() && Math.abs(shiftSum) > 0.2) {
                LevelsManager.getCurrLevel().moveKeyBox(movedKeyBoxId, runAxis, shift);
            } else if (!isRun()) {
                calcBoxRunEvent(deltaT);
            }
        }
    }

    /**
     * Moves the pushed box at 0.3 of the ball's speed and snaps it to its target when it passes
     * it.
     */
    static void calcBoxRunEvent(long deltaT) {

        shift = speed * deltaT * runDir * 0.3f; //przesunięcie losu
        // The box position has two values, x and z, so runAxis/2 maps axis 0 to 0 and axis 2 to 1.
        newAxisPos = LevelsManager.getCurrLevel().getKeyBoxPos(movedKeyBoxId)[runAxis / 2] + shift;
        if (
                (runDir == -1 && newAxisPos <= runDestKeyBoxPos[runAxis])
                        ||
                        (runDir == 1 && newAxisPos >= runDestKeyBoxPos[runAxis])
                ) { //docelowa pozycja osiągnięta w tym kroku
            LevelsManager.getCurrLevel().setKeyBoxPos(movedKeyBoxId, runAxis, runDestKeyBoxPos[runAxis]);
            runKeyBox = false;
            runDestKeyBoxPos = null;
            shiftSum = 0;
        } else {
            LevelsManager.getCurrLevel().moveKeyBox(movedKeyBoxId, runAxis, shift);
        }
    }

    ///// obrót gry o 180 stup,
    static void calc180RotateEvent(float deltaT) {
        setAngleY(angleY + angleYDirectionChange * 90 * deltaT / 1000f / angleYChangeSpeed * 1.3f);
        // Wraps past 360; the stop test then matches the quarter of the circle that contains the
        // destination.
        setAngleY(angleY % 360);

        if ((angleYDestination == 0 && angleY >= 0 && angleY < 90)
                || (angleYDestination == 90 && angleY >= 90 && angleY < 180)
                || (angleYDestination == 180 && angleY >= 180 && angleY < 270)
                || (angleYDestination == 270 && angleY >= 270)
                ) {

            setAngleY(angleYDestination);
            Camera.setAngleY(angleY);
            is180rotate = false;
        }
    }

    /**
     * Quarter turn at 90° per angleYChangeSpeed seconds, about 129°/s.
     */
    static void calcRotateEvent(float deltaT) {
        setAngleY(angleY + angleYDirectionChange * 90 * deltaT / 1000f / angleYChangeSpeed);

        // Destination 0 is reached at 360 when turning up, and destination 270 at -90 when turning
        // down, because angleY is not wrapped here.
        if ((angleYDirectionChange == 1 && ((angleYDestination != 0 && angleY >= angleYDestination) || (angleYDestination == 0 && angleY >= 360)))
                ||
                (angleYDirectionChange == -1 && ((angleYDestination != 270 && angleY <= angleYDestination) || (angleYDestination == 270 && angleY <= -90)))
                ) {

            setAngleY(angleYDestination);
            // A held left or right key chains another quarter turn, wrapping 360 to 0 and -90 to
            // 270.
            if (ControlEle.isPushLeft()) {
                isChangeAngleY = true;
                angleYDirectionChange = 1;
                float newAngle = angleYDestination + 90;
                if (newAngle == 360) newAngle = 0;
                angleYDestination = newAngle;
            } else if (ControlEle.isPushRight()) {
                isChangeAngleY = true;
                angleYDirectionChange = -1;
                float newAngle = angleYDestination - 90;
                if (newAngle == -90) newAngle = 270;
                angleYDestination = newAngle;
            } else {
                isChangeAngleY = false;
            }
        }
    }

    /**
     * Undoes lastMove in two phases: turn back to the recorded heading, then roll backwards to the
     * recorded cell, pulling any box along.
     */
    static void calcMoveBack(float deltaT) {
        if (lastMove != null) {
            if (lastMove.angleY != angleY) {
                if (ControlEle.getControllerType() == 3) {
                    setAngleY(lastMove.angleY);
                } else {

                    float destAngleY = lastMove.angleY;
                    if (moveBackAngleYDirection == 0) {
                        // Turns -1 when the recorded heading is 90° below the current one (0 → 270
                        // counts as below); otherwise turns +1.
                        if (
                                (angleY == 0 && destAngleY == 270)
                                        || (angleY == 90 && destAngleY == 0)
                                        || (angleY == 180 && destAngleY == 90)
                                        || (angleY == 270 && destAngleY == 180)
                                ) {
                            moveBackAngleYDirection = -1;
                        } else {
                            moveBackAngleYDirection = 1;
                        }
                    }
                    setAngleY(angleY + moveBackAngleYDirection * 90 * deltaT / 1000f / angleYChangeSpeed);

                    if ((moveBackAngleYDirection == 1 &&
                            (
                                    (destAngleY == 0 && angleY >= 360)
                                            || (destAngleY == 90 && (angleY < 270 && angleY >= 90 || angleY > 270 && angleY >= 450))
                                            || (destAngleY == 180 && angleY >= destAngleY)
                                            || (destAngleY == 270 && angleY >= destAngleY)
                            ))
                            ||
                            (
                                    moveBackAngleYDirection == -1 &&
                                            (
                                                    (destAngleY == 0 && angleY < 0)
                                                            || (destAngleY == 90 && angleY < 90)
                                                            || (destAngleY == 180 && angleY < 180)
                                                            || (destAngleY == 270 && angleY < -90)
                                            )
                            )
                            ) {

                        setAngleY(lastMove.angleY);
                    }
                    // The roll back starts on a later call, once angleY equals the recorded
                    // heading exactly.
                    return;
                }
            }
            // The direction mapping is the reverse of calcRunEvent_calsDestPos, so the ball backs
            // up without facing away.
            if (angleY == 0) {
                runAxis = 2;
                runDir = 1;
            } else if (angleY == 90) {
                runAxis = 0;
                runDir = 1;
            } else if (angleY == 180) {
                runAxis = 2;
                runDir = -1;
            } else if (angleY == 270) {
                runAxis = 0;
                runDir = -1;
            }

            float shift = speed * deltaT * runDir; //przesunięcie losu
            pos[runAxis] += shift;

            calcRotateBallEvent(deltaT);

            if (lastMove.keyBoxId != null) {
                // The box gets the same shift so it travels back with the ball.
                LevelsManager.getCurrLevel().moveKeyBox(lastMove.keyBoxId, runAxis, shift);
            }

            if ((runDir == -1 && pos[runAxis] <= lastMove.ballPos[runAxis])
                    ||
                    (runDir == 1 && pos[runAxis] >= lastMove.ballPos[runAxis])) {
                // Snaps exactly; pos now uses the entry's own array, and the entry is then removed
                // from the stack.
                pos = lastMove.ballPos;
                if (lastMove.keyBoxId != null) {
                    MyLog.d("LOAD", "LOAD: keyBoxPos[0]= " + lastMove.keyBoxPos[0] +
                            ", keyBoxPos[1]=" + lastMove.keyBoxPos[1]);
                    LevelsManager.getCurrLevel().setKeyBoxPos(lastMove.keyBoxId, lastMove.keyBoxPos);
                }
                lastMove = null;
                ballMoveBack = false;
                moveBackAngleYDirection = 0;
                // Undo is counted as one step fewer and one more revert.
                remberPosition.remove(remberPosition.size() - 1);
                lessStepCount();
                increaseRevertCount();
            }
        }
    }

    /**
     * Stores a copy of the position; once a 101st entry is added, the oldest is dropped.
     */
    static void rememberPos(float[] ballPos, float[] keyBoxPos, String keyBoxId) {
        remberPosition.add(new BallAndBoxPos(ballPos, keyBoxId, keyBoxPos, angleY));
        if (remberPosition.size() > 100) {
            remberPosition.remove(0);
        }
    }

    /**
     * Only arms the undo; calcCurrPos carries it out. Calling it again before the undo finishes
     * picks the same entry again, since that entry is removed only on completion.
     */
    public static void moveBack() {
        if (remberPosition.size() > 0) {
            ballMoveBack = true;
            lastMove = remberPosition.get(remberPosition.size() - 1);
        } else {
            ballMoveBack = false;
            lastMove = null;
        }
    }

    public static boolean isMoveBack() {
        return ballMoveBack;
    }
}
