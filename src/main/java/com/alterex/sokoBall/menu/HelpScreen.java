/*
 * Renders the in-game help overlay: the HUD buttons and score texts drawn together with
 * description images and arrows that label them, while the camera slowly orbits and bobs over the
 * level. showScreen is meant to run every frame. The first call after setFirstFrame only resets
 * touch state. Later calls compute the layout once from the display size and the ControlEleB
 * button positions, advance the camera and then draw. Timing is shared with PauseScreen through
 * its firstShowTime and lastShowTime fields, and any tap switches the game back to the
 * pause-screen status.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;

public class HelpScreen
{
	
	private static String tag = "[HelpScreen]";
	
	/**
	 * Milliseconds for one full orbit of the camera around the level.
	 */
	private static long t1 = 9000;
	/**
	 * Half the period of the camera's height bob, in milliseconds.
	 */
	private static long t2 = 6000;
	
	/**
	 * Height, in world units, by which the camera rises and falls around its base height.
	 */
	private static double amplitudaSinOddalenia = 2.0D;
	
	/**
	 * Set to "backToPause" by a press and cleared after the release is handled or when the screen
	 * starts.
	 */
	private static String selectedBtn = null;
	
	/**
	 * Computed sizes and positions of the help images, all zero until setDefaultParam runs;
	 * descPauseWidth doubles as the flag that the layout is done.
	 */
	private static float descPauseWidth  = 0;
	private static float descPauseHeight = 0;
	private static float descPauseXPos   = 0;
	private static float descPauseYpos   = 0;
	
	private static float descRevertWidth  = 0;
	private static float descRevertHeight = 0;
	private static float descRevertXPos   = 0;
	private static float descRevertYpos   = 0;
	
	private static float descMapWidth  = 0;
	private static float descMapHeight = 0;
	private static float descMapXPos   = 0;
	private static float descMapYpos   = 0;
	
	private static float descControlsWidth  = 0;
	private static float descControlsHeight = 0;
	private static float descControlsXPos   = 0;
	private static float descControlsYpos   = 0;
	
	private static float descLeftArrowWidth  = 0;
	private static float descLeftArrowHeight = 0;
	private static float descLeftArrowXPos   = 0;
	private static float descLeftArrowYpos   = 0;
	
	private static float descRightArrowWidth  = 0;
	private static float descRightArrowHeight = 0;
	private static float descRightArrowXPos   = 0;
	private static float descRightArrowYpos   = 0;
	
	private static float descFrameWidth  = 0;
	private static float descFrameHeight = 0;
	private static float descFrameXPos   = 0;
	private static float descFrameYpos   = 0;
	
	private static float descFrameArrowWidth  = 0;
	private static float descFrameArrowHeight = 0;
	private static float descFrameArrowXPos   = 0;
	private static float descFrameArrowYpos   = 0;

	/**
	 * Pixel sizes of the source images, used only for their aspect ratios.
	 */
	static float orgPauseWidth  ;
	static float orgPauseHeight ;
	
	static float orgRevertWidth  ;
	static float orgRevertHeight ;
	
	static float orgMapWidth  ;
	static float orgMapHeight ;
	
	static float orgControlsWidth  ;
	static float orgControlsHeight ;
	
	static float orgLeftArrowWidth  ;
	static float orgLeftArrowHeight ;
	
	static float orgRightArrowWidth  ;
	static float orgRightArrowHeight ;
	
	static float orgFrameWidth  ;
	static float orgFrameHeight ;
	
	static float orgFrameArrowWidth  ;
	static float orgFrameArrowHeight ;
	
	/**
	 * True until the first showScreen call after setFirstFrame.
	 */
	private static boolean firstFrame = true;


	public static void showScreen() throws Exception {
		try {
			long  currShowingTime = System.currentTimeMillis();

			// The first frame draws nothing; it only clears a leftover press, so a release carried
			// over from the previous screen is ignored here.
			if (firstFrame) {
				selectedBtn = null;
				firstFrame = false;
				} else {
					// The layout is computed once, on the second frame, and reads the ControlEleB
					// button positions, so those must already be set by then.
					if (descPauseWidth == 0) {
						setDefaultParam();
					}
				
				long deltaT = System.currentTimeMillis() - PauseScreen.lastShowTime;
				// The height bobs by plus or minus 2 around defCamHeight + 4, with a period of 2 *
				// t2 = 12 s counted from PauseScreen.firstShowTime.
				double currAngle = Math.PI
						* (System.currentTimeMillis() - PauseScreen.firstShowTime) / t2;
				Camera.eyeY = (float) (Camera.defCamHeight + amplitudaSinOddalenia * Math.sin(currAngle));
				Camera.eyeY = Camera.eyeY + 4;
				// The orbit grows by 360 degrees per t1 = 9000 ms of frame time; a 30 ms frame
				// adds 1.2 degrees. Passing 360 resets the angle to 0 instead of keeping the
				// overshoot.
				float shift = (float) (360 * deltaT) / t1;
				Camera.extraAngle = Camera.extraAngle + shift;
				if (Camera.extraAngle >= 360) {
					Camera.extraAngle = 0f;
				}
				// Stores the time taken at the start of this call, so the next delta also covers
				// this frame's drawing.
				PauseScreen.lastShowTime = currShowingTime;
				drawMenuComponent();
			}
		}
		catch (Exception e)
		{
			MyLog.e(tag, e.getMessage(), e);

			// Rethrown after logging so the caller sees the failure.
			throw e;
		}
	}
	
	public static void setFirstFrame()
	{
		firstFrame = true;
	}
	
	private static void drawMenuComponent()
			throws Exception
	{
		try
		{
			// The HUD controls are redrawn with their "_s" textures at the ControlEleB positions
			// and size, so the labels line up with the buttons they describe.
			Render2dModel.drawTextureWithBlend("mapButton",
					Textures.getTextureId("btn/map_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.mapButtonPos[0],
					ControlEleB.mapButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("pauseButton",
					Textures.getTextureId("btn/pause_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.pauseButtonPos[0],
					ControlEleB.pauseButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
			Render2dModel.drawTextureWithBlend("revertButton",
					Textures.getTextureId("btn/revert_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.revertButtonPos[0],
					ControlEleB.revertButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("leftButton",
					Textures.getTextureId("btn/left_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.leftButtonPos[0],
					ControlEleB.leftButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("rightButton",
					Textures.getTextureId("btn/right_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.rightButtonPos[0],
					ControlEleB.rightButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("upButton",
					Textures.getTextureId("btn/up_s.png"),
					true ,
					ControlEleB.buttonSize,
					ControlEleB.buttonSize,
					ControlEleB.upButtonPos[0],
					ControlEleB.upButtonPos[1],
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			// The best-score row, followed by the current step and revert counters, uses the
			// ControlEle score layout.
			Render2dModel.drawTextureWithBlend("best_score_star",
					Textures.getTextureId("others/star.png"),
					true ,
					ControlEle.bestScoreStarHeight,
					ControlEle.bestScoreStarHeight,
					ControlEle.bestScoreStarPosX,
					ControlEle.bestScoreY,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);

			Render2dModel.drawText("best_steps_score", true,ControlEle.bestStepsText , 0f, ControlEle.scoreTextHeight,
					ControlEle.currStepsTextPosX, ControlEle.bestScoreY, -1.0f);
			
			Render2dModel.drawText("best_revert_score", true,ControlEle.bestRevertText , 0f, ControlEle.scoreTextHeight,
					ControlEle.currRevertTextPosX, ControlEle.bestScoreY, -1.0f);
			
			Render2dModel.drawText("steps_score", true,"S:" , 0f, ControlEle.scoreTextHeight,
					ControlEle.currStepsTextPosX, ControlEle.currScorePosY, -1.0f);
			
			// The counts, which change from frame to frame, pass false, while the fixed labels
			// pass true.
			Render2dModel.drawText("steps_score_count", false,String.valueOf(Ball.getStepCount()) , 0f, ControlEle.scoreTextHeight,
					ControlEle.currStepsPosX, ControlEle.currScorePosY, -1.0f);
			
			Render2dModel.drawText("revert_score", true,"R:" , 0f, ControlEle.scoreTextHeight,
					ControlEle.currRevertTextPosX , ControlEle.currScorePosY, -1.0f);
		
			Render2dModel.drawText("revert_score_count", false,String.valueOf(Ball.getRevertCount()) , 0f, ControlEle.scoreTextHeight,
					ControlEle.currRevertPosX, ControlEle.currScorePosY, -1.0f);
			
			// The description images pass height before width, as in the other calls.
			Render2dModel.drawTextureWithBlend("pause_text",
					Textures.getTextureId("help/pause_text.png"),
					true ,
					 descPauseHeight,
					 descPauseWidth,
					 descPauseXPos,
					 descPauseYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("revert_text",
					Textures.getTextureId("help/revert_text.png"),
					true ,
					 descRevertHeight,
					 descRevertWidth,
					 descRevertXPos,
					 descRevertYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("map_text",
					Textures.getTextureId("help/map_text.png"),
					true ,
					 descMapHeight,
					 descMapWidth,
					 descMapXPos,
					 descMapYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("controls_text",
					Textures.getTextureId("help/controls_text.png"),
					true ,
					 descControlsHeight,
					 descControlsWidth,
					 descControlsXPos,
					 descControlsYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("left_arrow",
					Textures.getTextureId("help/left_arrow.png"),
					true ,
					descLeftArrowHeight,
					descLeftArrowWidth,
					 descLeftArrowXPos,
					 descLeftArrowYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			Render2dModel.drawTextureWithBlend("right_arrow",
					Textures.getTextureId("help/right_arrow.png"),
					true ,
					descRightArrowHeight,
					descRightArrowWidth,
					 descRightArrowXPos,
					 descRightArrowYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			
			Render2dModel.drawTextureWithBlend("frame",
					Textures.getTextureId("help/frame.png"),
					true ,
					descFrameHeight,
					descFrameWidth,
					 descFrameXPos,
					 descFrameYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
			Render2dModel.drawTextureWithBlend("frame_arrow",
					Textures.getTextureId("help/frame_arrow.png"),
					true ,
					descFrameArrowHeight,
					descFrameArrowWidth,
					 descFrameArrowXPos,
					 descFrameArrowYpos,
					GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
		  }
		    catch (Exception e)
		    {
		      // Drawing errors are logged and swallowed here, unlike in showScreen.
		      MyLog.e(tag, e.getMessage(), e);
		    }

	}
	
	
	private static void setDefaultParam()
	{
		try
		{
			 // dispaltHeight is an int, so this and the /14 heights below use integer division; a
			 // 1080-pixel display gives spaceBetween 54 and an image height of 77.
			 int spaceBetween = ClGLSurfaceView.dispaltHeight/20;
			// LEWA GORNA - PAUZA
			 orgPauseWidth  = 185;
			 orgPauseHeight = 60;
			 
			 descPauseHeight = ClGLSurfaceView.dispaltHeight/14;
			 // Width keeps the image aspect: 77 * 185 / 60 is about 237.4.
			 descPauseWidth = (descPauseHeight*orgPauseWidth)/orgPauseHeight;
			 // Centred horizontally on the pause button and placed at buttonSize + spaceBetween/2
			 // from its y, which is 27 pixels beyond the button edge on a 1080-pixel display.
			 descPauseXPos = ControlEleB.pauseButtonPos[0] +ControlEleB.buttonSize/2 - descPauseWidth/2;
			 descPauseYpos = ControlEleB.pauseButtonPos[1] +ControlEleB.buttonSize+spaceBetween/2;
			 
			// REVERT - PRZYWRACANIE STANU 
			 orgRevertWidth  = 226;
			 orgRevertHeight = 61;
			 
			 descRevertHeight = ClGLSurfaceView.dispaltHeight/14;
			 descRevertWidth = (descRevertHeight*orgRevertWidth)/orgRevertHeight;
			 descRevertXPos = ControlEleB.revertButtonPos[0] +ControlEleB.buttonSize/2 - descRevertWidth/2;
			 descRevertYpos = ControlEleB.revertButtonPos[1] +ControlEleB.buttonSize+spaceBetween/2;
			 
			// MAPA LABIRYNTU 
			 orgMapWidth  = 133;
			 orgMapHeight = 60;
			 
			 descMapHeight = ClGLSurfaceView.dispaltHeight/14;
			 descMapWidth = (descMapHeight*orgMapWidth)/orgMapHeight;
			 descMapXPos = ControlEleB.mapButtonPos[0] +ControlEleB.buttonSize/2 - descMapWidth/2;
			 descMapYpos = ControlEleB.mapButtonPos[1] +ControlEleB.buttonSize+spaceBetween/2;
			 
			// STEROWANIE - przyciski
			 orgControlsWidth  = 296;
			 orgControlsHeight = 62;
			 
			 descControlsHeight = ClGLSurfaceView.dispaltHeight/14;
			 descControlsWidth = (descControlsHeight*orgControlsWidth)/orgControlsHeight;
			 // Centred in the gap between the right button's right edge (rightX + buttonSize) and
			 // the up button's left edge (upX), and centred vertically on the right button.
			 descControlsXPos = ControlEleB.upButtonPos[0] - (ControlEleB.upButtonPos[0]-ControlEleB.rightButtonPos[0]-ControlEleB.buttonSize)/2 - descControlsWidth/2;
			 descControlsYpos = ControlEleB.rightButtonPos[1] + ControlEleB.buttonSize/2 - descControlsHeight/2;
			// ENDP STEROWANIE - przyciski
			 
			// STRZALKA W LEWO 
			 orgLeftArrowWidth  = 223;
			 orgLeftArrowHeight = 95;
			 descLeftArrowHeight = ClGLSurfaceView.dispaltHeight/14;
			 descLeftArrowWidth = (descLeftArrowHeight*orgLeftArrowWidth)/orgLeftArrowHeight;
			 // The left arrow is centred between the right button's right edge and the controls
			 // label's left edge.
			 descLeftArrowXPos = descControlsXPos - (descControlsXPos - ControlEleB.rightButtonPos[0] - ControlEleB.buttonSize)/2 - descLeftArrowWidth/2;
			 descLeftArrowYpos = ControlEleB.rightButtonPos[1]+ControlEleB.buttonSize/2 - descLeftArrowHeight/2;
			// KONIEC - STRZALKA W LEWO 
			 
			// STRZALKA W PRAWO 
			 orgRightArrowWidth  = 223;
			 orgRightArrowHeight = 95;
			 descRightArrowHeight = ClGLSurfaceView.dispaltHeight/14;
			 descRightArrowWidth = (descRightArrowHeight*orgRightArrowWidth)/orgRightArrowHeight;
			 // The right arrow is centred between the controls label's right edge and the up
			 // button's left edge.
			 descRightArrowXPos = descControlsXPos + descControlsWidth + (ControlEleB.upButtonPos[0] - descControlsXPos - descControlsWidth )/2 - descRightArrowWidth/2;
			 descRightArrowYpos = ControlEleB.rightButtonPos[1]+ControlEleB.buttonSize/2 - descLeftArrowHeight/2;
			// KONIEC - STRZALKA W PRAWO
			 
			 //RAMKA
			 orgFrameWidth  = 806;
			 orgFrameHeight = 397;
			 // The frame spans the space between the revert label's right edge and the map label's
			 // left edge, minus an eighth of the display width; its height follows the 806x397
			 // aspect.
			 descFrameWidth = descMapXPos - (descRevertXPos+descRevertWidth) - ClGLSurfaceView.dispaltWidth/8;
			 descFrameHeight = (descFrameWidth/orgFrameWidth)*orgFrameHeight;
			 descFrameXPos = ClGLSurfaceView.dispaltWidth/2 - descFrameWidth/2;
			 // Centred on the display, then shifted by a twentieth of the display height.
			 descFrameYpos = ClGLSurfaceView.dispaltHeight/2  - descFrameHeight/2 - ClGLSurfaceView.dispaltHeight/20;
			 //KONIEC - RAMKA
			 
			// STRZALKA RAMKI
			 orgFrameArrowWidth  = 122;
			 orgFrameArrowHeight = 89;
			 descFrameArrowHeight = ClGLSurfaceView.dispaltHeight/14;
			 descFrameArrowWidth = (descFrameArrowHeight*orgFrameArrowWidth)/orgFrameArrowHeight;
			 // The arrow sits at the frame's right edge, centred on the frame's y edge.
			 descFrameArrowXPos = descFrameXPos + descFrameWidth;
			 descFrameArrowYpos = descFrameYpos - descFrameArrowHeight/2;
			// KONIEC - STRZALKA RAMKI
		 
		} catch (Exception e) {
			// If the failure came before descPauseWidth was set, it stays 0 and the layout is
			// tried again on the next frame.
			MyLog.e(tag, e.getMessage(),e);
		}
	}
	
	/**
	 * A touch anywhere on the screen leads back to the pause screen.
	 */
	public static void onTouchEvent(MotionEvent event)
	  {
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	      try {
	        // Any press, wherever it lands, arms the return.
	        selectedBtn = "backToPause";
	      }
	      catch (Exception e) {
	        MyLog.e(tag, e.getMessage(), e);
	      }
	    // A release with no matching press is ignored.
	    if ((event.getAction() == MotionEvent.ACTION_UP) && (selectedBtn != null)) {
	    	MenuComponents.unFocusAllButton();
	      SoundEngine.playSound("click");
	      MyLog.d(tag, "SELECTED BTN:" + selectedBtn);

	      if ((selectedBtn != null) && (selectedBtn.equals("backToPause"))) {
	    	  // The status change happens while rendering is stopped and is followed by
	    	  // resumeRender.
	    	  ObjectRenderer.stopRender();
	        GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN);
	        ObjectRenderer.resumeRender();
	      }
	      // Cleared so that a later release without a new press does nothing.
	      selectedBtn = null;
	    }
	  }
	
}
