/*
 * Draws a centred loading image each frame and sizes it from the display on first use; a
 * loadingHeight of zero marks the layout as not yet computed.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.Render2dModel;

import java.io.IOException;

public class LoadingScreen {
    private static float loadingHeight = 0;
    private static float loadingWidth = 0;
    private static float loadingPosX = 0;
    private static float loadingPosY = 0;

    public static void showScreen() throws Exception{
        if (loadingHeight == 0) //first run
            initScreen();
        Render2dModel.drawTextureWithBlend("loadingDesc", Textures.getTextureId("others/loading.png") , true, loadingHeight, loadingWidth, loadingPosX, loadingPosY, -1, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, null );

    }

    public static void initScreen() throws IOException {
        float orgWidth = 267f;
        float orgHeight = 50f;

        // The width is half the display height, and the height keeps the 267:50 image ratio,
        // truncated. A 1080 px high display gives a width of 540 and a height of (int)(540*50/267)
        // = 101, and the image is then centred on the display.
        loadingWidth = ClGLSurfaceView.dispaltHeight/2;
        loadingHeight = (int)(loadingWidth*orgHeight/orgWidth);
        loadingPosX = ClGLSurfaceView.dispaltWidth/2 - loadingWidth/2;
        loadingPosY = ClGLSurfaceView.dispaltHeight/2 - loadingHeight/2;
    }
}
