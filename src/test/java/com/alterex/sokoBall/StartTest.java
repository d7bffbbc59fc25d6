/*
 * Checks that a launch puts a ClGLSurfaceView as the content view's first child and creates the
 * renderer. The renderer must hold a linked shader program, and the game must start on the logo
 * screen.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchBuildsGlViewLinksShadersAndShowsLogo() throws Exception {
        SokoBallActivity activity = SokoBallStart.launch();

        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ClGLSurfaceView);
        assertNotNull(SokoBallActivity.mRenderer);
        // mProgramHandle is private, so it is read by reflection; ShaderHelper throws rather than
        // return 0, so any positive value means linking succeeded.
        Field program = ObjectRenderer.class.getDeclaredField("mProgramHandle");
        program.setAccessible(true);
        assertTrue(program.getInt(SokoBallActivity.mRenderer) > 0);
        assertEquals(GameEngine.GameStatus.LOGO_SCREEN, GameEngine.getGameStatus());
    }
}
