/*
 * Shows the level-select menu for one world as pages of 15 level icons, drawn each frame by
 * showScreen and driven by onTouchEvent. On the first frame after setWorldName or setFirstFrame it
 * counts the pages, loads the world's save map and opens on the furthest unlocked page. It then
 * builds the icon textures, lock flags and number labels that every later frame draws. All state
 * is static and shared between the render path and the touch path. Arrow taps start a Y-axis flip
 * animation that swaps to the next or previous page halfway through.
 */
package com.alterex.sokoBall.menu;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.InAppUtils;
import com.alterex.sokoBall.tools.SaveManager;
import com.alterex.sokoBall.tools.Utils;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuLevelSelectScreen {
	private static String tag = "[MenuLevelSelect1Screen]";
	private static boolean firstFrame = true;
	private static float leftMargin;

	/**
	 * Side length in pixels of each page-indicator dot, set to a sixth of the icon height.
	 */
	private static int pointSize;					// level pack point size
	/**
	 * Left x of each page-indicator dot, one entry per page.
	 */
	private static int[] pointXPos;
	private static int pointYPos;
	
	/**
	 * Screen height is treated as 24 units; icon height and vertical gap are fractions of it.
	 */
	private static int menuHeightResolution = 24;
	static int heightLevelIco = 0;
	static int widthLevelIco = 0;
	private static String worldName;

	/**
	 * Status codes stored under "level<N>status" keys in the world save; a missing key is read as
	 * NONE, and a stored 4 selects its own icon.
	 */
	@SuppressWarnings("CanBeFinal")
	private static class LEVELS_STATUS{
		private static final int NONE = -1;
		private static final int INCOMPLETE = 0;
		private static final int BRONZE = 1;
		private static final int SILVER = 2;
		private static final int GOLD = 3;
	}

	// gui elements
	private static String selectedBtn = null;
	/**
	 * Holds the names for the current page only; on page 2 with 15 per pack, entry 0 is "level16".
	 */
	private static Object[] btnList = null;					//btnList contain levelNames Like level1 or level11 etc 
	/**
	 * Filled once by setDefaultParam and reused for every page, since only names and textures
	 * change between pages.
	 */
	private static float[][] btnPos = null;					// array contain left, top, right, bottom point on the screen
	private static int[] btnTextureId = null;	
	/**
	 * Holds page-relative indices 0 to 14, not level numbers.
	 */
	private static List<Integer> lockLevel = new ArrayList<>();// level status = -1
	/**
	 * Draw id for each slot: "levelIconLock<i>" for locked slots, "levelIcon_desc<i>" for the
	 * others.
	 */
	private static String[] btnLockOrDescId = null;
	private static String[] btnNrList = null;
	private static int[] btnNrPosX = null;
	private static int levelPackCount = 1;
	private static int levelPackNr = 0;
	private static int levelCountInPack = 15;
	
	
	/**
	 * Keys look like "level16status"; read by page selection, texture setup and hit testing.
	 */
	private static Map<String, Integer> worldSave = new HashMap<>();

	
	private static boolean showRightBtn = true;
	private static boolean showLeftBtn = true;
	
	
	private static float[] mModelMatrix = new float[16];
	private static long lastRenderTime = 0;
	private static float angle = 0f;
	/**
	 * True while a page flip runs; it also blocks all touch input.
	 */
	private static boolean isChangeLevelsPack = false; // isAnimation
	/**
	 * True flips forward to the next page (right arrow), false flips back (left arrow).
	 */
	private static boolean directionChange = false;


	public static void showScreen() throws Exception {  
		try {
			// load default value if not loaded
			if (MenuLevelSelectScreen.btnPos == null) setDefaultParam();
			if (firstFrame) {
				MenuComponents.updateGiftizButtonTexture();
				Matrix.setIdentityM(mModelMatrix, 0);
				// Rounds up, so a world with 40 levels and 15 per pack gives 40/15 = 2, plus one
				// for the remainder 10, making 3 pages.
				levelPackCount = LevelsManager.getLevelsCountInWorld(worldName)/levelCountInPack;
				if (LevelsManager.getLevelsCountInWorld(worldName)%levelCountInPack != 0) {
					levelPackCount++;
				}
				calcLevelPackPoint();
				// The save must be loaded before setCurrentLevelPack and setLevelIcoTextures,
				// which both read statuses from it.
				worldSave = SaveManager.loadLevelSave(worldName);
				setCurrentLevelPack();
				setLevelIcoTextures();
				selectedBtn = null;
				firstFrame = false;
			}

			drawMenuComponent();
			// draw controller select window if showed
			ControlSelectWindow.drawIfIsShowed();
			// The angle is advanced once per frame, before any icon is drawn, so all icons share
			// the same rotation.
			if (isChangeLevelsPack) { animCalcAngle(); }
			// draw level number text icon
			for (int i = 0; i < btnList.length; i++) {
				// animacja zmiany strony
				String btnName;
				if (isChangeLevelsPack) {
					Matrix.setIdentityM(mModelMatrix, 0);
					// Center x of the icon, then mapped to 0..2 by dividing by the display width
					// and doubling; the matrix code subtracts 1 to reach GL's -1..1 range.
					float srodekIkony 	= (btnPos[i][0] + (MenuLevelSelectScreen.widthLevelIco/2));
					srodekIkony = srodekIkony/ClGLSurfaceView.dispaltWidth*2;
					animCalcModelMatrix(mModelMatrix, srodekIkony);
				}
				btnName = btnList[i].toString();
				Render2dModel.drawTextureWithBlend(
						btnName,
						btnTextureId[i], 
						true,  
						MenuLevelSelectScreen.heightLevelIco, 
						MenuLevelSelectScreen.widthLevelIco, 
						btnPos[i][0],
						btnPos[i][1], 
						-0.5f,
						GLES20.GL_ONE,
						GLES20.GL_ONE_MINUS_SRC_ALPHA,
						mModelMatrix);
				// The lock is drawn with the same model matrix, so it turns together with the icon
				// during a flip.
				if (lockLevel.contains(i)) {
					Render2dModel.drawTextureWithBlend(
							btnLockOrDescId[i],
							Textures.getTextureId("others/level_lock.png"), 
							true,  
							MenuLevelSelectScreen.heightLevelIco, 
							MenuLevelSelectScreen.widthLevelIco, 
							btnPos[i][0],
							btnPos[i][1], 
							-0.505f,
							GLES20.GL_ONE,
							GLES20.GL_ONE_MINUS_SRC_ALPHA,
							mModelMatrix);
				} else {
					// Unlocked slots get their level number, centered by btnNrPosX and placed a
					// twentieth of the icon height below its top.
					Render2dModel.drawText(
							btnLockOrDescId[i],//name
							true, // isDynamicText
							btnNrList[i], //str
							0f, //rotate
							MenuLevelSelectScreen.heightLevelIco/3.4f, //height
							btnNrPosX[i], //x
							btnPos[i][1] + MenuLevelSelectScreen.heightLevelIco/20, //y
							-0.505f //z
							);
				}
			}
			// animCalcAngle uses the time since this stamp to advance the flip, so the speed does
			// not depend on frame rate.
			MenuLevelSelectScreen.lastRenderTime = System.currentTimeMillis();
		} catch (Exception ex) {
			MyLog.e(tag, ex.getMessage(), ex);
			throw ex;
		}
	}
	
	public static void setFirstFrame() {
		// The next showScreen call reloads the save, page counts and textures.
		firstFrame = true;
	}
	
	private static void setCurrentLevelPack() {
		// this procedur set last open level pack of worldSave
		try {
			for (int packIndex = levelPackCount-1; packIndex >= 0; packIndex--) {
				// Scans packs from last to first and stops at the first pack whose opening level
				// (1, 16, 31, ... for 15 per pack) has a status other than NONE, so the screen
				// opens on the furthest unlocked pack. A level missing from the save counts as
				// NONE.
				Integer status = worldSave.get("level" + (levelCountInPack*packIndex+1) + "status");
				if (status != null && status != LEVELS_STATUS.NONE ) {
					levelPackNr = packIndex;
					break;
				}
			}
		} catch (Exception ex) {
			MyLog.e(tag, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Turns the icons at 0.8 degrees per millisecond, so a 16 ms frame adds 12.8 degrees. Past 80
	 * degrees the icons are nearly edge-on, so the angle jumps to 280, the page number changes and
	 * new textures load. The old page never shows at its far side, and the new page turns in over
	 * the last 80 degrees. Past 360 the flip ends and the matrix is reset.
	 */
	private static void animCalcAngle() throws Exception {
		if (directionChange == false) {	
			// calc angle
			angle = angle + (System.currentTimeMillis() - MenuLevelSelectScreen.lastRenderTime)
					* (160f/200f);
			if (angle > 80f && angle < 280f) { 
				angle = 280f; 
				// new levels textures
				levelPackNr--;
				setLevelIcoTextures();
			}
			if (angle > 360f) {
				isChangeLevelsPack = false;
				angle = 0f;
				Matrix.setIdentityM(mModelMatrix, 0);
			}
		} else {
			// calc angle
			angle = angle - (System.currentTimeMillis() - MenuLevelSelectScreen.lastRenderTime) 
					* (160f/200f);
			// Mirrors the forward branch with negative angles and moves to the next page instead
			// of the previous one.
			if (angle < -80f && angle > -280f) { 
				angle = -280f; 
				// new levels textures
				levelPackNr++;
				setLevelIcoTextures();
			}
			if (angle < -360f) {
				isChangeLevelsPack = false;
				angle = 0f;
				Matrix.setIdentityM(mModelMatrix, 0);
			}
		}
	}	
	/**
	 * Moves the icon center to the origin, turns it about the Y axis, then moves it back, so each
	 * icon spins in place rather than about the screen center.
	 */
	private static void animCalcModelMatrix(float[] mModelMatrix, float x) {
		Matrix.setIdentityM(mModelMatrix, 0);
		// rotate around the icon center (x) at z = -0.5
		Matrix.translateM(mModelMatrix, 0, -1f + x, 0, -0.5f);
		
		// Rotation axis (0, 1, 0) is the vertical axis, which gives the page-turn effect.
		Utils.rotateMatrix(mModelMatrix, 0, angle, 0, 1, 0);
		
		Matrix.translateM(mModelMatrix, 0, 1f - x, 0, 0.5f);
		
	}

	private static void drawMenuComponent() throws Exception {
		// draw background
		MenuComponents.drawBackground();
		
		// draw screen name
		MenuComponents.drawDescWorldName(LevelsManager.getWorldName());
		
		// draw screen desc name
		MenuComponents.drawDescTapTheScreenToSelectLevel();
		
		// draw buttons
		// 1. Sounds
		MenuComponents.getBtnSound().render();

		// 2. Change controller button 
		MenuComponents.getbtChangeController().render();
		
		// buy button and no ads
		if (MenuWorldSelectScreen.isWorld3Avaible() == false) {
			// The purchase button is shown only while world 3 is still unavailable.
			MenuComponents.getBtBuyWorld3AndNoAds().render();
		}

		// 3. Back button
		MenuComponents.getBtnBack().render();
		
		// render level background
		if (ControlSelectWindow.isShowed() == false) {
			// The level panel, page dots and arrows are hidden while the controller window is
			// open, so it is not drawn over them.
			MenuComponents.drawLevelBackground();
			drawLevelPackPoint();
			
			// draw right and left btn arrow
			if (showRightBtn) MenuComponents.getBtnArrowRight().render();
			if (showLeftBtn) MenuComponents.getBtnArrowLeft().render();
		}
		MenuComponents.drawGiftizBtn();
	}
	
	/**
	 * Centers a row of dots spaced 1.2 dot sizes apart. With width 1000, dot size 20 and 3 pages,
	 * the first x is 500 - 20*1.5*1.2 + 2 = 466, then 490 and 514.
	 */
	private static void calcLevelPackPoint() {
		pointXPos = new int[levelPackCount];
		pointYPos = 0;
		pointSize = heightLevelIco/6;
		pointYPos = (int)((ClGLSurfaceView.dispaltHeight*16.2f)/20f);
		float pointXPosBuf = levelPackCount/2f;
		
		pointXPos[0] = (int)(ClGLSurfaceView.dispaltWidth/2 - pointSize*pointXPosBuf*1.2 + pointSize*0.1);
		// Dropping the cached static textures for each dot id lets them be rebuilt at the new
		// positions.
		Render2dModel.removeStaticTexture("LevelPackPoint_" + 0);
		for (int w = 1; w < pointXPos.length; w++) {
			Render2dModel.removeStaticTexture("LevelPackPoint_" + w);
			pointXPos[w] = (int)(pointXPos[w-1] + pointSize*1.2);
		}
	}
	
	private static void drawLevelPackPoint() throws Exception {
		for (int w = 0; w < pointXPos.length; w++) {
			// The current page gets the selected texture; all others get the plain dot.
			if (w == levelPackNr) {
				Render2dModel.drawTextureWithBlend(
						"LevelPackPoint_" + w,
						Textures.getTextureId("menu/level_point_selected.png"), 
						true,  
						pointSize, 
						pointSize, 
						pointXPos[w],
						pointYPos, 
						-0.505f,
						GLES20.GL_ONE,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
			} else {
				Render2dModel.drawTextureWithBlend(
						"LevelPackPoint_" + w,
						Textures.getTextureId("menu/level_point_not_selected.png"), 
						true,  
						pointSize, 
						pointSize, 
						pointXPos[w],
						pointYPos, 
						-0.505f,
						GLES20.GL_ONE,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}
	
	public static float getIconRowMargin() {
		return leftMargin;
	}
	
	/**
	 * Rebuilds every per-slot array for levelPackNr: arrow visibility, level names, lock list,
	 * number labels and icon textures. It runs on the first frame and midway through each flip.
	 */
	private static void setLevelIcoTextures() throws Exception {
		// create levelring list
		// create buttons pos
		// create buttons textures
		if ((levelPackNr + 1) < levelPackCount) {
			showRightBtn = true;
		} else {
			showRightBtn = false;
		}
		if ((levelPackNr + 1) > 1) {
			showLeftBtn = true;
		} else {
			showLeftBtn = false;
		}
		
		for (int lev_id = 0; lev_id < levelCountInPack; lev_id++) {
			btnList[lev_id] = "level" + (lev_id+1+(levelPackNr*levelCountInPack));
		}
		
		// Cleared because the lock list is rebuilt from scratch for the new page.
		lockLevel.clear();
		
		for (int lev_id = 0; lev_id < MenuLevelSelectScreen.btnList.length; lev_id++) {
						
			// level status key
			String newKey = "level" + btnList[lev_id].toString().replace("level", "") + "status";
			// get level status
			int status = LEVELS_STATUS.NONE;
			if (worldSave.containsKey(newKey)) {
				status = worldSave.get(newKey);
			}
			
			// set level button number position in btn desc
			btnNrList[lev_id] = String.valueOf(lev_id+1 + levelPackNr*levelCountInPack);
			// calc 1 - text width
			float effectiveTextWidthRatio = Utils.getEffectiveTextWidth(btnNrList[lev_id])
					* (heightLevelIco/3.4f) / 64f;
			btnNrPosX[lev_id] = ((int)(	MenuLevelSelectScreen.btnPos[lev_id][0] + 
										MenuLevelSelectScreen.widthLevelIco/2 - 
										effectiveTextWidthRatio/2));

			// A locked level uses the level_0 icon with a lock drawn over it. No later branch
			// matches NONE, so its id stays "levelIconLock".
			if (status == LEVELS_STATUS.NONE) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_0.png"));
				lockLevel.add(lev_id);
				btnLockOrDescId[lev_id] = "levelIconLock" + lev_id;
			}
			if (status == LEVELS_STATUS.INCOMPLETE) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_0.png"));
				btnLockOrDescId[lev_id] = "levelIcon_desc" + lev_id;
			} else if (status == LEVELS_STATUS.BRONZE) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_1.png"));
				btnLockOrDescId[lev_id] = "levelIcon_desc" + lev_id;
			} else if (status == LEVELS_STATUS.SILVER) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_2.png"));
				btnLockOrDescId[lev_id] = "levelIcon_desc" + lev_id;
			} else if (status == LEVELS_STATUS.GOLD) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_3.png"));
				btnLockOrDescId[lev_id] = "levelIcon_desc" + lev_id;
			} else if (status == 4) {
				btnTextureId[lev_id] = Textures.getTextureId("levels/".concat(worldName).concat("/level_4.png"));
				btnLockOrDescId[lev_id] = "levelIcon_desc" + lev_id;
			}

		}
		
		// remove last desc text;
		for (String btnLockName : btnLockOrDescId) {
			Render2dModel.removeStaticText(btnLockName);
		}
	}


	/**
	 * Lays out 15 icon slots in 3 rows of 5 from the display size. With a height of 1200, icons
	 * are 230 px high and 209 px wide and the gap is 25 px. Rows start at 204, 459 and 714,
	 * because 230*8/9 is integer division.
	 */
	private static void setDefaultParam() {
		try {
			float orgIconLevelHeigh = 220;
			float orgIconLevelWidth = 200;
			float iconResolutionHeight = 4.6f;
			float iconVerticalMarginResolution = 0.5f;
			int levelInRow = levelCountInPack/3;	// 3 rows of levels
			heightLevelIco = (int)((iconResolutionHeight/menuHeightResolution)*ClGLSurfaceView.dispaltHeight);
			widthLevelIco = (int)((heightLevelIco*orgIconLevelWidth)/orgIconLevelHeigh);
			int iconVerticalMarginHeight = (int)((iconVerticalMarginResolution/menuHeightResolution)*ClGLSurfaceView.dispaltHeight);
			
			float[] rowHeight = new float[3];
			rowHeight[0] = heightLevelIco * 8 / 9; 
			rowHeight[1] = rowHeight[0] + heightLevelIco + iconVerticalMarginHeight;
			rowHeight[2] = rowHeight[0] + ((heightLevelIco + iconVerticalMarginHeight) * 2);  
			
			float freeSize = ClGLSurfaceView.dispaltWidth-(widthLevelIco*levelInRow);
			leftMargin = (ClGLSurfaceView.dispaltWidth/6.5f);
			// Spreads the leftover width over the gaps between icons after reserving leftMargin on
			// each side. With width 1920: free space 875, margin about 295, gap about 71.
			float horizontalIconMargin = (freeSize-(2*leftMargin))/(levelInRow-1);
			// On narrow screens the horizontal gap is held to at least the vertical gap and the
			// row is recentered. The left margin stays at or above a tenth of the width.
			if (horizontalIconMargin < iconVerticalMarginHeight) {
				horizontalIconMargin = iconVerticalMarginHeight;
				leftMargin = (ClGLSurfaceView.dispaltWidth-(widthLevelIco*levelInRow)-(((levelInRow-1)*horizontalIconMargin)))/2;
				if(leftMargin < ClGLSurfaceView.dispaltWidth/10) leftMargin = ClGLSurfaceView.dispaltWidth/10;
			}
			// left x, top y, right x, bottom y
			btnPos = new float[levelCountInPack][4]; 
			btnList = new Object[levelCountInPack];
			btnTextureId = new int[btnList.length];
			btnLockOrDescId = new String[btnList.length];
			btnNrList = new String[btnList.length];
			btnNrPosX = new int[btnList.length];
			for (int i = 0; i < levelCountInPack; i++) {
				// Slot i sits at row i/5 and column i%5, so slot 7 is row 1, column 2.
				int row = i / levelInRow;
				int col = i % levelInRow;
				
				btnPos[i][0] = leftMargin + (widthLevelIco * col) + (col * horizontalIconMargin);
				btnPos[i][1] = rowHeight[row];
				btnPos[i][2] = btnPos[i][0] + widthLevelIco;
				btnPos[i][3] = btnPos[i][1] + heightLevelIco;
			}

		} catch (Exception ex) {
			MyLog.e(tag, ex.getMessage(), ex);
		}

	}

	public static void hideScreen(int gameStatus) {
		// Rendering is paused around the status change, so no frame is drawn halfway through the
		// switch.
		ObjectRenderer.stopRender();
		MenuComponents.getBtnBack().setFocusOnBtn(false);
		GameEngine.changeStatus(gameStatus);
		ObjectRenderer.resumeRender();
	}

	public static void backBtnFuncton() {
		SoundEngine.playSound("click");
		// Back closes the controller window first when it is open; otherwise it returns to world
		// select.
		if (ControlSelectWindow.isShowed()) {
			ControlSelectWindow.hide();
		} else {
			hideScreen(GameStatus.MENU_WORLD_SELECT);
		}
	}

	public static void onTouchEvent(MotionEvent event) {
		// Touches are ignored until the first frame has built the layout, and during a page flip.
		if (firstFrame == true || isChangeLevelsPack) return;
		try {
			float downX = event.getX();
			float downY = event.getY();

			if (ControlSelectWindow.isShowed()) {
				ControlSelectWindow.onTouchEvent(event);
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The pressed button is recorded on touch down; a tap counts only if touch up
					// lands on the same button.
					selectedBtn = getBtnName(downX, downY);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					MenuComponents.getBtnBack().setFocusOnBtn(false);
					
					if (selectedBtn != null) {
						// For a locked level, getBtnName clears selectedBtn as a side effect. The
						// equality check below then fails, and the tap is dropped.
						String currBtn = getBtnName(downX, downY);
						if (currBtn != null && currBtn.equals(selectedBtn)) {
							SoundEngine.playSound("click");
							MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
							if (selectedBtn.startsWith("level")) {
								// The level number comes straight from the page-absolute name, so
								// "level16" starts level 16.
								int levelId = Integer.parseInt(selectedBtn.replace("level", ""));
								LevelsManager.setLevelId(levelId);
								hideScreen(GameStatus.ON_GAME_START_LEVEL);
								if (Interstitial.isNoAds() == false) {
									// When ads are shown, the parity of the clock sends the game
									// to SHOW_ADS_START_LEVEL after roughly half of level starts.
									if (System.currentTimeMillis()%2 == 0) {
										GameEngine.changeStatus(GameStatus.SHOW_ADS_START_LEVEL);
									}
								}
							}
							if (selectedBtn.equals("btn_back")) {
								hideScreen(GameStatus.MENU_WORLD_SELECT);
							}
							if (selectedBtn.equals("btn_arrow_right")) {
								isChangeLevelsPack = true;
								directionChange = true;
								MenuComponents.getBtnArrowRight().setFocusOnBtn(false);
							}
							if (selectedBtn.equals("btn_arrow_left")) {
								isChangeLevelsPack = true;
								directionChange = false;
								MenuComponents.getBtnArrowLeft().setFocusOnBtn(false);
							}
							if (selectedBtn.equals("btn_sound")) {
								SoundEngine.changeSoundStatus();
							}
							
							if (selectedBtn.equals("btn_controllerSelect")) {
								ControlSelectWindow.show();
							}
							//buy button and no ads
							if (selectedBtn.equals("btn_buy")) InAppUtils.buyWorld3();
							if (selectedBtn.equals("btn_giftiz")) GiftizSDK.Inner.buttonClicked((Activity)ObjectRenderer.context);
							// State is reset after every handled tap, and arrow focus is cleared
							// only for arrows currently shown.
							selectedBtn = null;
							if (showRightBtn) MenuComponents.getBtnArrowRight().setFocusOnBtn(false);
							if (showLeftBtn) MenuComponents.getBtnArrowLeft().setFocusOnBtn(false);
							MenuComponents.unFocusAllButton();
						} else {
							selectedBtn = null;
						}
					}
				}
			}

		} catch (Exception ex) {
			MyLog.e(tag, ex.getMessage(), ex);
		}
	}

	/**
	 * Hit-tests in a fixed order, and each later match overwrites the earlier one, so the arrows
	 * take precedence over the other buttons. Hits are strict inequalities, so a touch exactly on
	 * an icon edge misses.
	 */
	public static String getBtnName(float downX, float downY) throws Exception {
		String response = null;
		// check level buttons
		for (int i = 0; i < btnList.length; i++) {
			if (downX > btnPos[i][0] && downX < btnPos[i][2] && downY > btnPos[i][1] && downY < btnPos[i][3]) {
				response = (String) btnList[i];
				String btnNr = response.replace("level", "");
				int status = worldSave.get("level" + btnNr + "status");
				if (status == LEVELS_STATUS.NONE) selectedBtn = null;
			}
		}
		
		if (MenuComponents.getBtnBack().isBtnPress(downX, downY)) {
			response = "btn_back";
		}

		if (MenuComponents.getBtnSound().isBtnPress(downX, downY)) {
			response = "btn_sound";
		}

		if (MenuComponents.getbtChangeController().isBtnPress(downX, downY)) {
			response = "btn_controllerSelect";
		}
		if (MenuWorldSelectScreen.isWorld3Avaible() == false) {
			if (MenuComponents.getBtBuyWorld3AndNoAds().isBtnPress(downX, downY)) {
				response = "btn_buy";
			}
		}
		if (MenuComponents.isGiftizBtnPress(downX, downY)) {
			response = "btn_giftiz";
		}
		if (showRightBtn && MenuComponents.getBtnArrowRight().isBtnPress(downX, downY)) response = "btn_arrow_right";
		if (showLeftBtn && MenuComponents.getBtnArrowLeft().isBtnPress(downX, downY)) response = "btn_arrow_left";
		
		
		// A touch on nothing clears the focus highlight of the back button and the visible arrows.
		if (response == null) {
			MenuComponents.getBtnBack().setFocusOnBtn(false);
			if (showRightBtn) MenuComponents.getBtnArrowRight().setFocusOnBtn(false);
			if (showLeftBtn) MenuComponents.getBtnArrowLeft().setFocusOnBtn(false);
		}
		return response;
	}

	public static void setWorldName(String name) {
		// Clearing the cached name texture makes the new world's name get rendered. The page count
		// and index are reset until the next first frame recomputes them.
		MenuComponents.descWorldNameTexture = null;
		MenuLevelSelectScreen.worldName = name;
		levelPackCount = 1;
		levelPackNr = 0;
	}

}
