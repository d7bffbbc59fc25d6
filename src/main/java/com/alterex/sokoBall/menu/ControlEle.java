/*
 * Routes drawing, touch input, state clearing and direction queries to one of three controller
 * classes chosen by a numeric code, and draws the best and current step and revert scores along
 * the right edge of the screen. The code is set directly by setControllerType or at runtime by
 * changeControllerType, which also saves it to preferences. showControl computes the score layout
 * and loads the saved best score lazily on its first call. clearData nulls the best-score text so
 * the next showControl reloads it for whichever level is current then.
 */
package com.alterex.sokoBall.menu;

import android.view.MotionEvent;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.tools.SaveManager;
import com.alterex.sokoBall.tools.Utils;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

//UI control element
public class ControlEle {
    /**
     * Indexed from zero, while the controllerType codes below start at 1.
     */
    public static String[] controllerTypeName = {
            "SLIDE", "BUTTONS"
    };
    /**
     * Active controller code: 1 routes to ControlEleA, 2 to ControlEleB, 3 to ControlEleC; with
     * any other value every dispatch below does nothing and every isPush query returns false,
     * though scores are still drawn.
     */
    private static int controllerType = 1;
    public static boolean isPushTop = false;
    public static boolean isPushLeft = false;
    public static boolean isPushRight = false;
    public static boolean isPushDown = false;
    public static boolean isRevertDown = false;
    /**
     * Zero marks the layout as not yet computed; showControl calls setDefaultParam while it is 0,
     * and clearData never resets it, so the layout is computed once.
     */
    public static float scoreTextHeight = 0f;
    public static float currScorePosY = 0f;
    public static float currStepsTextPosX = 0f;
    public static float currRevertTextPosX = 0f;
    public static float currStepsPosX = 0f;
    public static float currRevertPosX = 0f;
    public static float bestScoreStarPosX = 0f;
    public static float bestScoreY = 0f;
    public static float bestScoreStarHeight = 0f;

    /**
     * Null until setBestScore runs; clearData nulls both so the next showControl reloads the saved
     * best for the current level.
     */
    public static String bestStepsText = null;
    public static String bestRevertText = null;

    /**
     * Only sets the code: the previous controller is not cleared and the choice is not saved,
     * unlike changeControllerType.
     */
    public static void setControllerType(int type) {
        controllerType = type;
    }

    /**
     * Clears the outgoing controller's data before switching, then aligns the camera yaw with the
     * ball and stores the new code as a string under the "ControlType" preference.
     */
    public static void changeControllerType(int newType) {
        if (controllerType == 1) {
            ControlEleA.clearData();
        }
        if (controllerType == 2) {
            ControlEleB.clearData();
        }
        if (controllerType == 3) {
            ControlEleC.clearData();
        }
        controllerType = newType;
        Camera.setAngleY(Ball.angleY);
        SaveManager.setPrefabsValue("ControlType", String.valueOf(newType));
    }

    public static int getControllerType() {
        return controllerType;
    }

    /**
     * Each frame the active controller draws first, then two score rows: the saved best at
     * bestScoreY with a star to its left, and the live counts at currScorePosY below it.
     */
    public static void showControl() throws Exception {
        //A
        if (controllerType == 1) {
            ControlEleA.showControl();
        }
        //B
        if (controllerType == 2) {
            ControlEleB.showControl();
        }
        //C
        if (controllerType == 3) {
            ControlEleC.showControl();
        }
        //best score
        if (bestStepsText == null) {
            setBestScore();
        }
        if (scoreTextHeight == 0f) {
            setDefaultParam();
        }
        //draw star
        Render2dModel.drawTextureWithBlend("best_score_star", Textures.getTextureId("others/star.png"),
                true, bestScoreStarHeight, bestScoreStarHeight, bestScoreStarPosX, bestScoreY, GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        //best score
        Render2dModel.drawText("best_steps_score", true, bestStepsText, 0.0f, scoreTextHeight, currStepsTextPosX, bestScoreY, -1f);
        Render2dModel.drawText("best_revert_score", true, bestRevertText, 0.0f, scoreTextHeight, currRevertTextPosX, bestScoreY, -1f);
        //score text
        Render2dModel.drawText("steps_score", true, "S:", 0.0f, scoreTextHeight, currStepsTextPosX, currScorePosY, -1f);
        // Counts are read from Ball on every frame, so these entries follow the player's moves and
        // reverts.
        Render2dModel.drawText("steps_score_count", true, Ball.getStepCount(), 0.0f, scoreTextHeight, currStepsPosX, currScorePosY, -1f);
        Render2dModel.drawText("revert_score", true, "R:", 0.0f, scoreTextHeight, currRevertTextPosX, currScorePosY, -1f);
        Render2dModel.drawText("revert_score_count", true, Ball.getRevertCount(), 0.0f, scoreTextHeight, currRevertPosX, currScorePosY, -1f);
    }

    /**
     * Example with dispaltHeight 1080 (int division): bestScoreY = 10, scoreTextHeight = (1080 -
     * 100) / 25 = 39.2, and currScorePosY = 10 + 39.2 + 25 = 74.2.
     */
    private static void setDefaultParam() {
        bestScoreY = ClGLSurfaceView.dispaltHeight/100;
        scoreTextHeight = (ClGLSurfaceView.dispaltHeight - bestScoreY*10) / 25;
        currScorePosY = bestScoreY + scoreTextHeight +bestScoreY *2.5f;

        // Widths from Utils.getEffectiveTextWidth are scaled by scoreTextHeight/64 to match the
        // drawn text height.
        final float textHeight = 64f;
        float stepsTextNormalWidth = Utils.getEffectiveTextWidth("S:");
        float stepsTextNormalWidthRatio = stepsTextNormalWidth * scoreTextHeight / textHeight;
        float revertTextNormalWidth = Utils.getEffectiveTextWidth("R:");
        float reverTexttNormalWidthRatio = revertTextNormalWidth * scoreTextHeight / textHeight;

        // The widest line the layout allows for is "S:444 R:44": the steps label starts where that
        // string would end flush with the right edge, and the revert label starts where "R:44"
        // would.
        String maxTextShowInGame = "S:444 R:44";
        float maxTextWidth = Utils.getEffectiveTextWidth(maxTextShowInGame);
        float maxTextWidthRatio = maxTextWidth * scoreTextHeight / textHeight;
        float maxRevertTextWidth = Utils.getEffectiveTextWidth("R:44");
        float maxReverTexttWidthRatio = maxRevertTextWidth * scoreTextHeight / textHeight;

        currStepsTextPosX = ClGLSurfaceView.dispaltWidth - maxTextWidthRatio;
        currRevertTextPosX = ClGLSurfaceView.dispaltWidth - maxReverTexttWidthRatio;
        currStepsPosX = currStepsTextPosX + stepsTextNormalWidthRatio;
        currRevertPosX = currRevertTextPosX + reverTexttNormalWidthRatio;
        // With height 1080, mLittleDis is 54 and mLittleDis/5 is 10, so the star, 1.8 times the
        // text height, ends 10 pixels left of the steps label.
        int mLittleDis = ClGLSurfaceView.dispaltHeight / 20;
        bestScoreStarHeight =  scoreTextHeight * 1.8f;
        bestScoreStarPosX = currStepsTextPosX - bestScoreStarHeight-mLittleDis/5;
    }

    /**
     * Keys combine the level id with a suffix, e.g. level 3 reads "level3stepsCount" and
     * "level3revertCount" from the current world's save map.
     */
    private static void setBestScore() {
        Map<String, Integer> saveMap = SaveManager.loadLevelSave(LevelsManager.getWorldName());
        Integer stepsCount = saveMap.get("level" + LevelsManager.getCurrentLevelId() + "stepsCount");
        Integer revertCount = saveMap.get("level" + LevelsManager.getCurrentLevelId() + "revertCount");
        bestStepsText = "S:" + stepsCount.intValue();
        bestRevertText = "R:" + revertCount.intValue();
    }

    /**
     * Removes only the text entries whose strings can change; the fixed "S:" and "R:" labels stay.
     * It then clears the active controller's data.
     */
    public static void clearData() {
        Render2dModel.removeStaticText("revert_score_count");
        Render2dModel.removeStaticText("steps_score_count");
        Render2dModel.removeStaticText("best_steps_score");
        Render2dModel.removeStaticText("best_revert_score");

        bestStepsText = null;
        bestRevertText = null;
        //A
        if (controllerType == 1) {
            ControlEleA.clearData();
        }
        //B
        if (controllerType == 2) {
            ControlEleB.clearData();
        }
        //C
        if (controllerType == 3) {
            ControlEleC.clearData();
        }
    }

    public static void onTouchEvent(MotionEvent event) {
        //A
        if (controllerType == 1) {
            ControlEleA.onTouchEvent(event);
        }
        //B
        if (controllerType == 2) {
            ControlEleB.onTouchEvent(event);
        }
        //C
        if (controllerType == 3) {
            ControlEleC.onTouchEvent(event);
        }
    }

    /**
     * Reads the flag from the active controller, not ControlEle's own isPushLeft field; unknown
     * codes give false. isPushRight and isPushTop follow the same pattern.
     */
    public static boolean isPushLeft() {
        if (controllerType == 1) {
            return ControlEleA.isPushLeft;
        } else if (controllerType == 2) {
            return ControlEleB.isPushLeft;
        } else if (controllerType == 3) {
            return ControlEleC.isPushLeft;
        }
        return false;
    }

    public static boolean isPushRight() {
        if (controllerType == 1) {
            return ControlEleA.isPushRight;
        } else if (controllerType == 2) {
            return ControlEleB.isPushRight;
        } else if (controllerType == 3) {
            return ControlEleC.isPushRight;
        }
        return false;
    }

    public static boolean isPushTop() {
        if (controllerType == 1) {
            return ControlEleA.isPushTop;
        } else if (controllerType == 2) {
            return ControlEleB.isPushTop;
        } else if (controllerType == 3) {
            return ControlEleC.isPushTop;
        }
        return false;
    }
}
