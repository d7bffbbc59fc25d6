/*
 * Draws the in-game pause menu each frame while the camera slowly orbits and bobs, and turns touch
 * and back-button input into game-status changes. showScreen runs once per frame. Its first call
 * after setFirstFrame only resets state; later calls move the camera and draw the background, the
 * buttons and any open overlay. onTouchEvent stores the button hit on ACTION_DOWN in the shared
 * selectedBtn and acts on it at ACTION_UP. The control-select window, and then the exit
 * confirmation, take input ahead of the menu buttons. Each way out of the screen calls
 * setFirstFrame, so the next pause starts from a reset state.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MsgWindow;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.others.Tutorials;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;

public class PauseScreen {
	private static String tag = "[PauseScreen]";	
	/**
	 * Time of the first frame of the current pause; the bob phase is measured from it.
	 */
	public static long firstShowTime = 0;
	/**
	 * Time of the previous drawn frame, used for the per-frame rotation step; set to zero whenever
	 * the screen is left.
	 */
	public static long lastShowTime = 0;

	//camera animation
	private static long t1 = 9000; // ms
	/**
	 * t1 is the time for one full 360-degree turn of the camera; t2 is half the bob period, so one
	 * full up-and-down cycle takes 12000 ms.
	 */
	private static long t2 = 6000; // ms
	/**
	 * How far the camera height swings above and below Camera.defCamHeight.
	 */
	private static double amplitudaSinOddalenia = 2;
	
	/**
	 * Key of the button hit on the last ACTION_DOWN, acted on and cleared at ACTION_UP; null means
	 * nothing was hit.
	 */
	private static String selectedBtn = null;	
	private static MsgWindow exitMsg = new MsgWindow("Exit to menu?");
	/**
	 * True until the first showScreen call of a pause has reset the timers; setFirstFrame sets it
	 * again.
	 */
	private static boolean firstFrame = true;	

	public static void showScreen() throws Exception {
		try {
			float camAngle = 0f;
			long drawTime = System.currentTimeMillis();				
			// The first frame draws nothing. It only stamps the start time, closes the exit prompt
			// and removes the static texts with these keys, so the next frame's delta starts near
			// zero.
			if (firstFrame) {
				lastShowTime = System.currentTimeMillis();
				firstShowTime = lastShowTime;
				selectedBtn = null;
				exitMsg.hide();
				firstFrame = false;
				Render2dModel.removeStaticText("pause_desc");
				Render2dModel.removeStaticText("starLimit_steps");
				Render2dModel.removeStaticText("starLimit_reverts");
			} else {
				long deltaT = (System.currentTimeMillis() - lastShowTime);
				// Bob: eyeY = defCamHeight + 2*sin(pi*elapsed/6000) + 4. For example, 3000 ms
				// after the first frame sin is 1, so the camera sits 6 above its default height.
				double kat = Math.PI * (System.currentTimeMillis() - firstShowTime) / t2;
				Camera.eyeY = (float) (Camera.defCamHeight + amplitudaSinOddalenia * Math.sin(kat));
				Camera.eyeY += 4;

				//rotate
				camAngle = (float) (360 * deltaT) / t1;
				Camera.extraAngle += camAngle;
				// Once the total reaches 360 it resets to 0, dropping any part past 360.
				if (Camera.extraAngle >= 360)
					Camera.extraAngle = 0;
				// Stored after rotating so the next frame's delta is measured from this frame's
				// start.
				lastShowTime = drawTime;
				drawMenuComponent();
				// Overlays are drawn after the menu so they appear on top of it.
				ControlSelectWindow.drawIfIsShowed();
				exitMsg.drawIfIsShowed();				
			}
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			// Rethrown after logging, unlike drawMenuComponent, which only logs.
			throw e;
		}
	}

	public static void setFirstFrame() {
		lastShowTime = 0;
		firstFrame = true;
	}

	private static void drawMenuComponent() throws Exception {
		try {
			Render2dModel.drawTextureWithBlend("TextureMenu",
					Textures.getTextureId("menu/pause_background.png"), true,
					ClGLSurfaceView.dispaltHeight, ClGLSurfaceView.dispaltWidth, 0f, 0f,
					0f, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
					ObjectRenderer.emptyMatrix);


			MenuComponents.drawDescPause();
			
			MenuComponents.getBtnYouTubeSolution().render();

			// Star limits are hidden while the control-select window is open.
			if (!ControlSelectWindow.isShowed())
				MenuComponents.drawPauseStarLimits();

			MenuComponents.getBtnSound().render();
			MenuComponents.getbtChangeController().render();
			

			MenuComponents.getBtnRestart().render();
			MenuComponents.getBtnMenu().render();
			MenuComponents.getBtnResume().render();


		} catch (Exception e) {
			// Errors are logged and swallowed, so showScreen still draws the overlays.
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
	
	/**
	 * Closes the topmost overlay first: the control-select window, then the exit prompt. With
	 * neither open it resumes the game using the same steps as the Resume button.
	 */
	public static void backBtnFuncton() {
		SoundEngine.playSound("click");
		if (ControlSelectWindow.isShowed()){
			ControlSelectWindow.hide();
		}
		else if (exitMsg.isShowed()){
			exitMsg.hide();
		}
		else{
			// Rendering is stopped while the camera, status and first-frame flag change, then
			// resumed.
			ObjectRenderer.stopRender();
			lastShowTime = 0;
			Camera.resetPos();
			GameEngine.changeStatus(GameStatus.ON_GAME);
			setFirstFrame();
			ObjectRenderer.resumeRender();
		}
	}

	public static void onTouchEvent(MotionEvent event) {
		// While the control-select window is open it receives every event, and no menu button
		// reacts.
		if (ControlSelectWindow.isShowed())
			ControlSelectWindow.onTouchEvent(event);
		else{
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				try {
					float downx = event.getX();
					float downy = event.getY();
	
					if (exitMsg.isShowed()) {
						// isBtnPress also sets focus on the hit button, which stays highlighted
						// until ACTION_UP clears it.
						if (exitMsg.getFirstBtn().isBtnPress(downx, downy)) {
							selectedBtn = "msg_yes";
							MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
							return;
						} else if (exitMsg.getSecondBtn().isBtnPress(downx, downy)) {
							selectedBtn = "msg_no";
							MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
							return;
						}
						else{
							// A press outside both prompt buttons only clears their focus;
							// selectedBtn keeps its value.
							exitMsg.getFirstBtn().setFocusOnBtn(false);
							exitMsg.getSecondBtn().setFocusOnBtn(false);
						}
					} else {
						if (MenuComponents.getBtnMenu().isBtnPress(downx, downy))
							selectedBtn = "home";
						else if (MenuComponents.getBtnRestart().isBtnPress(downx, downy))
							selectedBtn = "restart";
						else if (MenuComponents.getBtnResume().isBtnPress(downx, downy))
							selectedBtn = "resume";
						else if (MenuComponents.getBtnSound().isBtnPress(downx, downy))
							selectedBtn = "sound";
						else if (MenuComponents.getbtChangeController().isBtnPress(downx, downy))
							selectedBtn = "btn_controllerSelect";
						else if (MenuComponents.getBtnYouTubeSolution().isBtnPress(downx, downy))
							selectedBtn = "ytsolution";
						else {
							// A miss clears the selection, so the following ACTION_UP does
							// nothing.
							selectedBtn = null;
							MenuComponents.unFocusAllButton();
						}
					}
				} catch (Exception e) {
					MyLog.e(tag, e.getMessage(), e);
				}
			}
			// The action fires on ACTION_UP wherever the finger lifts, provided a button was hit
			// on the preceding ACTION_DOWN.
			if (event.getAction() == MotionEvent.ACTION_UP && selectedBtn != null) {
				MenuComponents.unFocusAllButton();
				SoundEngine.playSound("click");
				MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
				if (exitMsg.isShowed()) {
					exitMsg.getFirstBtn().setFocusOnBtn(false);
					exitMsg.getSecondBtn().setFocusOnBtn(false);
					if (selectedBtn != null && selectedBtn.equals("msg_yes")) {
						ObjectRenderer.stopRender();
						lastShowTime = 0;
						exitMsg.hide();
						// Confirming the exit drops the loaded level data before switching to the
						// world-select menu.
						LevelsManager.clearFullLevelData();
						GameEngine.changeStatus(GameStatus.MENU_WORLD_SELECT);
						setFirstFrame();
						ObjectRenderer.resumeRender();
					}
					if (selectedBtn != null && selectedBtn.equals("msg_no")) {
						exitMsg.hide();
					}
				} else {
					// Home does not leave at once; it opens the exit confirmation, and the next
					// press is handled by the branch above.
					if (selectedBtn != null && selectedBtn.startsWith("home")) {
						exitMsg.show();						
					}
					if (selectedBtn != null && selectedBtn.equals("restart")) {
						ObjectRenderer.stopRender();		
						setFirstFrame();
						GameEngine.changeStatus(GameStatus.ON_GAME_START_LEVEL);
						// Randomly, about half the time when ads are on, SHOW_ADS_RESTART replaces
						// the restart status set just above.
						if (!Interstitial.isNoAds() && System.currentTimeMillis() % 2 == 0)
							GameEngine.changeStatus(GameStatus.SHOW_ADS_RESTART);
						ObjectRenderer.resumeRender();
					}
					if (selectedBtn != null && selectedBtn.equals("resume")) {
						ObjectRenderer.stopRender();
						lastShowTime = 0;						
						Camera.resetPos();
						GameEngine.changeStatus(GameStatus.ON_GAME);
						setFirstFrame();
						ObjectRenderer.resumeRender();
					}					
					if (selectedBtn != null && selectedBtn.equals("help")) {
					}
					if (selectedBtn != null && selectedBtn.equals("ytsolution")){
						// The video key is the world name without "world", then "-" and the level
						// id; for example world "world3", level 7 gives "3-7".
						Tutorials.startYtVideo(LevelsManager.getWorldName().replace("world", "")+"-"+LevelsManager.getCurrentLevelId());
					}
					if (selectedBtn != null && selectedBtn.equals("sound")) {
						SoundEngine.changeSoundStatus();
					}
					if (selectedBtn != null && selectedBtn.equals("btn_controllerSelect")) {
						ControlSelectWindow.show();
					}
				}
				// Cleared after every handled ACTION_UP, so a later ACTION_UP with no new
				// ACTION_DOWN does nothing.
				selectedBtn = null;
			}
		}
	}
}
