/*
 * Shows the result panel after a level is won and handles its buttons. The renderer calls
 * showScreen once per frame: the first call after setFirstFrame only runs init, which scores the
 * run, saves the level status and computes the panel layout into static fields. Each later call
 * orbits and bobs the camera, then draws the backdrop, buttons and result rows. Touch handling
 * stores the button hit on ACTION_DOWN in selectedBtn and acts on it at ACTION_UP. clearData drops
 * the per-result text and resets the star flags before the game leaves the screen, and all of this
 * state is static and shared.
 */
package com.alterex.sokoBall.menu;

import android.app.Activity;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.SaveManager;
import com.alterex.sokoBall.tools.Utils;
import com.purplebrain.giftiz.sdk.GiftizSDK;

public class LevelCompletedScreen {
    private static String tag = "[LevelCompletedScreen]";
    static String stepCount;
    static String revertCount;
    static String levelName;
    private static long lastShowTime = 0;
    private static long firstShowTime = 0;
    /**
     * t1 is the time in milliseconds for one full camera turn; t2 is half the period of the
     * vertical bob.
     */
    private static long t1 = 9000;  //milisecunde
    private static long t2 = 6000;
    /**
     * Height of the camera bob above and below its centre, in camera height units.
     */
    private static double amplitudaSinOddalenia =  2;
    /**
     * Key of the button hit on ACTION_DOWN, or null when the press missed every button.
     */
    private static String selectedBtn = null;
    /**
     * star1 is never changed from true; star2 and star3 are set by init from the run's counts.
     */
    static boolean star1 = true;
    static boolean star2 = false;
    static boolean star3 = false;
    private static float textX = 0;
    private static float textHeight = 0;
    private static float levelNameTextX = 0;
    private static float countStepsTextX = 0;
    private static float countRevertTextX = 0;
    private static float countTextHeight = 0;
    private static float countYShift = 0;
    private static float starHeight = 0;
    private static float starX = 0;
    private static float starYShift = 0;
    private static float line1Y = 0;
    private static float line2Y = 0;
    private static float line3Y = 0;
    /**
     * Set once per showing in init; it gates both drawing and hit-testing of the next button.
     */
    private static boolean showNextLevel = true;
    /**
     * While true, the next showScreen call runs init instead of drawing.
     */
    private static boolean firstFrame = true;

    /**
     * The first frame of a showing only initialises and draws nothing. Exceptions are logged and
     * rethrown to the renderer.
     */
    public static void showScreen() throws Exception {
       try{
            long startTime = System.currentTimeMillis();
            if (firstFrame == true){
               init();
               lastShowTime = System.currentTimeMillis();
               firstShowTime = lastShowTime;
               // Cleared so that init and the mission call below run once per showing, until
               // setFirstFrame sets the flag again.
               firstFrame = false;
               //GiftizSDK call
               if (LevelsManager.getCurrentLevelId() == 6)
                   GiftizSDK.missionComplete((Activity) ObjectRenderer.context);
           }
           else{
               // delta1 is the time since the previous frame; it drives the rotation step below.
               long delta1 = System.currentTimeMillis() - lastShowTime;
               // The phase grows by pi every t2 ms, so the height completes one up-and-down cycle
               // every 2*t2 = 12000 ms.
               double sinAngle = Math.PI*(System.currentTimeMillis()-firstShowTime)/t2;
               // After the fixed lift of 4 on the next line, the eye height swings between
               // defCamHeight+2 and defCamHeight+6.
               Camera.eyeY = (float) (Camera.defCamHeight + amplitudaSinOddalenia * Math.sin(sinAngle));
               Camera.eyeY+= 4;
               // The angle is scaled by frame time, so rotation speed does not depend on frame
               // rate: a 30 ms frame adds 360*30/9000 = 1.2 degrees.
               float angle = (float) (360*delta1)/t1;
               Camera.extraAngle+=angle;
               // The wrap resets the angle to 0 instead of subtracting 360, so any overshoot is
               // lost (360.8 becomes 0).
               if (Camera.extraAngle>=360)
                   Camera.extraAngle=0;
               // startTime was read before drawing, so the time spent drawing this frame counts
               // toward the next frame's delta.
               lastShowTime = startTime;
               drawMenuComponent();
               drawLevelDesc();
           }
       }
       catch (Exception e){
           MyLog.e(tag, e.getMessage(),e);
           throw e;
       }
    }

    /**
     * Must be called before the screen is shown again, so that the next showScreen reruns init
     * with the new result.
     */
    public static void setFirstFrame(){
        firstFrame = true;
    }

    /**
     * Scores the run, saves it and computes the layout. Failures are only logged, not rethrown, so
     * the layout fields can keep values from an earlier showing.
     */
    private static void init(){
        try{
            int iStepCount = Ball.getStepCountInt();
            stepCount = String.valueOf(iStepCount);
            int iRevertCount = Ball.getRevertCountInt();
            revertCount = String.valueOf(iRevertCount);
            int levelStatus = 1; // 1 - completed only; 2 - steps star; 3 - reverts star; 4 - all stars
            // The steps star needs strictly fewer steps than the limit, but the reverts star
            // allows reaching the limit. With a steps limit of 25 and a revert limit of 2, 25
            // steps earns no steps star, while 2 reverts earns the reverts star.
            if (iStepCount <  LevelsManager.getStepsLimit()){
                star2 = true;
            }
            else star2 = false;
            if (iRevertCount <= LevelsManager.getRevertLimit()){
                star3 = true;
            }
            else star3 = false;
            // Example: star2 true and star3 false give status 2; neither star leaves the default
            // of 1.
            if (star2 == true && star3== false)
                levelStatus = 2;
            if (star2 == false && star3 == true)
                levelStatus = 3;
            if (star2 == true && star3 == true)
                levelStatus = 4;
            // Saves the status together with the raw counts, keyed by world name and level id.
            SaveManager.changeLevelStatus(LevelsManager.getWorldName(), LevelsManager.getCurrentLevelId(), levelStatus, iStepCount, iRevertCount);
            // Index 0 sets the text height (one eleventh of it). Indices 1 and 2 set horizontal
            // positions as index 2 plus a fraction of index 1.
            float[] msgSizeAndPos = MenuComponents.calcLevlelCompletedMsgBackground();
            textX = msgSizeAndPos[2] + msgSizeAndPos[1]*0.07f;
            textHeight = msgSizeAndPos[0]/11;
            // The display height is split into 21 bands by integer division, and the rows sit at
            // bands 6, 9 and 12. A 1050 px display gives rows at 300, 450 and 600.
            float yBuf = ClGLSurfaceView.dispaltHeight/21;
            line1Y = 6*yBuf;
            line2Y = 9*yBuf;
            line3Y = 12*yBuf;
            levelName = LevelsManager.getShortLevelName();
            Log.d(tag, "Completed level name: "+levelName);
            // getEffectiveTextWidth measures against a 64 px high text image, so each width is
            // scaled by textHeight/64. A width of 128 at a textHeight of 32 gives 64.
            float textImageHeight = 64;
            float buff = Utils.getEffectiveTextWidth(stepCount);
            float effectiveTextWidthStepCount = textHeight * buff / textImageHeight;
            buff = Utils.getEffectiveTextWidth(revertCount);
            float effectiveTextWidthRevertCount = textHeight * buff / textImageHeight;
            buff = Utils.getEffectiveTextWidth(levelName);
            float effectiveTextWidthLevelName = textHeight * buff / textImageHeight;
            // The values and the level name are centred on the point 66% across the panel, so each
            // one starts half its scaled width to the left of it.
            float centerPos = msgSizeAndPos[2] + msgSizeAndPos[1]*0.66f;
            countStepsTextX = centerPos - effectiveTextWidthStepCount/2;
            countRevertTextX = centerPos - effectiveTextWidthRevertCount/2;
            levelNameTextX = centerPos - effectiveTextWidthLevelName/2;
            // countTextHeight equals textHeight, so countYShift is 0. With starYShift also 0, the
            // values and stars sit on the label rows.
            countTextHeight = textHeight;
            countYShift = countTextHeight - textHeight;
            starHeight = textHeight * 2.2f;
            starX = msgSizeAndPos[2] + msgSizeAndPos[1]*0.815f;
            starYShift = 0;
            showNextLevel = LevelsManager.nextLevelExist();
        }
        catch (Exception e){
            MyLog.e(tag, e.getMessage(),e);
        }
    }

    /**
     * Draws three rows (level name, steps, reverts), each with a label at textX, a centred value
     * and a star at starX. The stars use GL_ONE, GL_ONE_MINUS_SRC_ALPHA blending, which is
     * premultiplied alpha.
     */
    private static void drawLevelDesc() throws Exception{
        try{
            MenuComponents.drawLevlelCompletedMsgBackground();
            Render2dModel.drawText("finished", true, "Finished", 0, textHeight, textX, line1Y, -1);
            Render2dModel.drawText("finished_level_name", true, levelName, 0, countTextHeight, levelNameTextX, line1Y - countYShift, -1);
            // The first star is always the full texture.
            Render2dModel.drawTextureWithBlend("star1", Textures.getTextureId("others/star.png") ,true, starHeight, starHeight, starX, line1Y - starYShift, 1, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            Render2dModel.drawText("steps", true, "Steps:", 0, textHeight, textX, line2Y, -1);
            Render2dModel.drawText("steps_count", true, stepCount, 0, countTextHeight, countStepsTextX, line2Y - countYShift, -1);
            // Holds the texture file name for star2 and then star3, picked from each star flag.
            String buf;
            if ( star2 == true)
                buf = "star.png";
            else
                buf = "star_empty.png";
            Render2dModel.drawTextureWithBlend("star2", Textures.getTextureId("others/"+buf) ,true, starHeight, starHeight, starX, line2Y - starYShift, 1, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            Render2dModel.drawText("reverts", true, "Reverts:", 0, textHeight, textX, line3Y, -1);
            Render2dModel.drawText("reverts_count", true, revertCount, 0, countTextHeight, countRevertTextX, line3Y - countYShift, -1);
            if ( star3 == true)
                buf = "star.png";
            else
                buf = "star_empty.png";
            Render2dModel.drawTextureWithBlend("star3", Textures.getTextureId("others/"+buf) ,true, starHeight, starHeight, starX, line3Y - starYShift, 1, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        catch (Exception e){
            MyLog.e(tag, e.getMessage(),e);
            throw e;
        }
    }

    /**
     * Removes the stored text under the three keys whose content depends on the result, so the
     * next showing draws fresh strings. The fixed labels are left in place, and the star flags
     * return to their starting values.
     */
    public static void clearData(){
        Render2dModel.removeStaticText("finished_level_name");
        Render2dModel.removeStaticText("steps_count");
        Render2dModel.removeStaticText("reverts_count");
        star1 = true;
        star2 = false;
        star3 = false;
    }

    /**
     * Draws the full-screen backdrop with standard alpha blending, then the description and
     * buttons. The next button is drawn only when a next level exists.
     */
    private static void drawMenuComponent() throws Exception{
        try{
            Render2dModel.drawTextureWithBlend("TextureMenu", Textures.getTextureId("menu/pause_background.png") ,true, ClGLSurfaceView.dispaltHeight, ClGLSurfaceView.dispaltWidth, 0, 0, 0, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);
            MenuComponents.drawDescLevelCompleted();
            MenuComponents.getBtnSound().render();
            MenuComponents.getBtnRestart().render();
            MenuComponents.getBtnMenu().render();
            if (showNextLevel)
                MenuComponents.getBtnNext().render();
        }
        catch (Exception e){
            MyLog.e(tag, e.getMessage(),e);
            throw e;
        }
    }
    /**
     * Back-key handler that leaves for world select. Like the home button, it changes status
     * between stopRender and resumeRender.
     */
    public static void backBtnFuncton(){
        ObjectRenderer.stopRender();
        SoundEngine.playSound("click");
        lastShowTime = 0;
        LevelsManager.clearFullLevelData();
        GameEngine.changeStatus(GameStatus.MENU_WORLD_SELECT);
        ObjectRenderer.resumeRender();
    }

    /**
     * A press works in two phases: ACTION_DOWN picks the button and ACTION_UP runs it, and the up
     * position is never checked. Hit tests run in the order below, so where button areas overlap,
     * the first match wins.
     */
    public static void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try{
                // Remember where we started
                float downX = event.getX();
                float downY = event.getY();
                if (MenuComponents.getBtnMenu().isBtnPress(downX, downY)){
                    selectedBtn = "home";
                }
                else if (MenuComponents.getBtnRestart().isBtnPress(downX, downY)){
                    selectedBtn = "restart";
                }
                else if (showNextLevel && MenuComponents.getBtnNext().isBtnPress(downX, downY)){
                    selectedBtn = "next";
                }
                else if (MenuComponents.getBtnSound().isBtnPress(downX, downY)){
                    selectedBtn = "sound";
                }
                else{
                    // A press that misses every button clears the selection, so the following
                    // ACTION_UP does nothing.
                    selectedBtn = null;
                    MenuComponents.unFocusAllButton();
                }
            }
            catch (Exception e){
                MyLog.e(tag, e.getMessage(),e);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only one branch below can match, because selectedBtn holds a single key.
            if (selectedBtn != null){
                MenuComponents.unFocusAllButton();
                SoundEngine.playSound("click");
                MyLog.d(tag,"SELECTED BTN:"+selectedBtn);
                if (selectedBtn.startsWith("home")){
                    ObjectRenderer.stopRender();
                    lastShowTime = 0;
                    LevelsManager.clearFullLevelData();
                    clearData();
                    GameEngine.changeStatus(GameStatus.MENU_WORLD_SELECT);
                    ObjectRenderer.resumeRender();
                }
                if (selectedBtn.equals("restart")){
                    ObjectRenderer.stopRender();
                    lastShowTime = 0;
                    clearData();
                    GameEngine.changeStatus(GameStatus.ON_GAME_START_LEVEL);
                    ObjectRenderer.resumeRender();
                }
                // The next level id is advanced before the change to ON_GAME_START_LEVEL, which
                // SHOW_ADS_NEXT_LEVEL may replace on even milliseconds.
                if (showNextLevel && selectedBtn.equals("next")){
                    ObjectRenderer.stopRender();
                    lastShowTime = 0;
                    LevelsManager.setNextLevelId();
                    clearData();
                    GameEngine.changeStatus(GameStatus.ON_GAME_START_LEVEL);
                    if (Interstitial.isNoAds() == false)
                        if (System.currentTimeMillis()%2 == 0)
                            GameEngine.changeStatus(GameStatus.SHOW_ADS_NEXT_LEVEL);
                    ObjectRenderer.resumeRender();
                }
                if (selectedBtn.equals("sound")){
                    // The sound button only toggles sound and leaves the game on this screen.
                    SoundEngine.changeSoundStatus();
                }
                // Reset so that a later ACTION_UP without a fresh ACTION_DOWN does nothing.
                selectedBtn = null;
            }
        }
    }
}
