/*
 * Shows the logo with a progress bar while loading work runs one step per frame, then switches the
 * game to a stored status. A call with a list, or any call while the screen is idle, stores the
 * target status and refills the queue. Each later call with a null list draws the frame and
 * advances one step. Step 0 sets up sound and the saved control type, and each later step fetches
 * one texture from the queue. Once progresPercent reaches 100, hideScreen resets the state and
 * changes the status.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.SaveManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogoScreen {
    private static String tag = "[LogoScreen]";
    private static long startShowTime = 0; //milisecunde
    private static int logoHeight = 0;
    private static int logoWidth = 0;
    private static int logoPosX = 0;
    private static int logoPosY = 0;
    /**
     * Public and raised through addProgresPercent, so code outside the loading steps can also move
     * the bar.
     */
    public static int progresPercent = 0;
    private static int loadEleNr = 0;
    private static int statusAfterLoad = 0;
    /**
     * Queue of texture paths for the current load; null while the screen is idle.
     */
    private static List<String> elementToLoad = null;

    /**
     * Loads the default asset list, then goes to world select.
     */
    public static void showScreen() throws Exception{
        showScreen(null, GameStatus.MENU_WORLD_SELECT);
    }

    /**
     * A non-null list always restarts loading. Callers should pass the list once and null on later
     * frames, because passing it on every frame re-initialises the screen each time and never
     * loads.
     */
    public static void showScreen(List<String> elementToLoad, int statusAfterLoad) throws Exception{
        if (startShowTime != 0 && elementToLoad == null){
            // This check runs before drawing, so the screen closes on the frame after progress
            // reaches 100, and drawProgressBar never receives 100 or more.
            if (progresPercent >=100)
                hideScreen();
            else{
                Render2dModel.drawTextureWithBlend("logo", Textures.getTextureId("menu/logo_sokobal.jpg") ,true, logoHeight, logoWidth, logoPosX, logoPosY, -0.8f, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                MenuComponents.drawProgressBar(progresPercent);
                loadElement();
            }
        }
        else{
            LogoScreen.statusAfterLoad = statusAfterLoad;
            initScreen(elementToLoad);
        }
    }

    /**
     * Lays out the logo and fills the queue; the non-zero startShowTime marks the screen as
     * started.
     */
    public static void initScreen(List<String> eleToLoad) throws IOException {
        startShowTime = System.currentTimeMillis();
        float orgWidth = 500f;
        float orgHeight = 363f;

        // The logo is a third of the display height, keeps a 500:363 ratio and is centred
        // horizontally. A 1080 px high display gives a height of 360, a width of 495 and y = 720 -
        // 396 = 324.
        logoHeight = ClGLSurfaceView.dispaltHeight/3;
        logoWidth = (int)(logoHeight*orgWidth/orgHeight);
        logoPosX = ClGLSurfaceView.dispaltWidth/2 - logoWidth/2;
        logoPosY = (int)(ClGLSurfaceView.dispaltHeight*2/3 - 1.1f*logoHeight);
        elementToLoad = new ArrayList<String>();
        // A given list is used as it is, not copied, so the clear() in hideScreen empties the
        // caller's list. In the default list, soundOn and soundOff each appear twice and are
        // requested twice.
        if (eleToLoad == null){
            elementToLoad.add("menu/level_completed_msg.png");
            elementToLoad.add("menu/pause_background.png");
            elementToLoad.add("menu/background.jpg");
            elementToLoad.add("menu/btn_back.png");
            elementToLoad.add("menu/btn_exit.png");
            elementToLoad.add("menu/btn_menu.png");
            elementToLoad.add("menu/btn_restart.png");
            elementToLoad.add("menu/btn_resume.png");
            elementToLoad.add("menu/btn_next.png");
            elementToLoad.add("menu/desc_pause.png");
            elementToLoad.add("menu/desc_level_completed.png");
            elementToLoad.add("others/soundOn.png");
            elementToLoad.add("others/TapTheScreenToSelectTheLevel.png");
            elementToLoad.add("others/TapTheScreenToSelectTheWorld.png");
            elementToLoad.add("others/SelectWorld.png");
            elementToLoad.add("others/soundOff.png");
            elementToLoad.add("others/soundOn.png");
            elementToLoad.add("others/Font_Foo_Regular.png");
            elementToLoad.add("others/soundOff.png");
            elementToLoad.add("levels/world1/world_icon.png");
            elementToLoad.add("levels/world2/world_icon.png");
            elementToLoad.add("levels/world3/world_icon.png");
        }
        else
            elementToLoad = eleToLoad;
    }

    /**
     * Advances one step per call: step 0 sets up sound and the control type, step k fetches
     * texture k-1, and every step adds 100/size percent. Once the step counter passes the size,
     * progress is forced to 100. For the 22-entry default list, each step adds 4, steps 0 to 22
     * reach 92, and the next call sets 100.
     */
    private static void loadElement() throws Exception {
        int elementCount = elementToLoad.size();
        if (loadEleNr > elementCount)
            progresPercent = 100;
        else{
            try{
                // An empty queue makes this integer division throw ArithmeticException, which is
                // logged and rethrown.
                int addPercent = 100/elementCount;
                if (loadEleNr == 0){
                    SoundEngine.initSoundPool();
                    try {
                        // An empty value or "1" selects type 1, and "2" and "3" select those
                        // types. Any other value leaves the type unchanged. A failure to read the
                        // value is only logged, and loading continues.
                        String type = SaveManager.getPrefabsValue("ControlType");
                        if (type.compareTo("") == 0)
                            ControlEle.setControllerType(1);
                        if (type.compareTo("1") == 0)
                            ControlEle.setControllerType(1);
                        if (type.compareTo("2") == 0)
                            ControlEle.setControllerType(2);
                        if (type.compareTo("3") == 0)
                            ControlEle.setControllerType(3);
                    }
                    catch (Exception e){
                        MyLog.e(tag, e.getMessage(),e);
                    }
                }
                else{
                    // The index is one behind the step because step 0 was spent on sound setup.
                    // The returned id is discarded, so the call only makes the texture be fetched
                    // during loading.
                    Textures.getTextureId(elementToLoad.get(loadEleNr-1));
                }
                loadEleNr++;
                addProgresPercent(addPercent);
            }
            catch (Exception e){
                MyLog.e(tag, e.getMessage(),e);
                throw  e;
            }

        }

    }

    /**
     * Not clamped: any total of 100 or more ends loading on the next frame.
     */
    public static void addProgresPercent(int addValue){
        progresPercent+=addValue;
    }

    /**
     * Returns the screen to idle so the next showScreen call starts over, then applies the stored
     * status. It needs initScreen to have run first, because elementToLoad is dereferenced here.
     */
    public static void hideScreen(){
        startShowTime = 0;
        progresPercent = 0;
        loadEleNr = 0;
        elementToLoad.clear();
        elementToLoad = null;
        GameEngine.changeStatus(statusAfterLoad);
    }

}
