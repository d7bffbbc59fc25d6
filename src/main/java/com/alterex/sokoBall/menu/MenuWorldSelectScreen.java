/*
 * Draws and drives the world-selection menu: a horizontal carousel of three world icons that the
 * user drags, flings or taps, plus sound, controller, purchase, exit and Giftiz buttons.
 * showScreen runs once per frame. On its first frame it reads saved star totals to decide which
 * worlds are unlocked; it then lays out the icons once, advances any glide or snap of the
 * carousel, recomputes icon scales and draws everything. onTouchEvent turns drags into changes of
 * xShift and records them in a ShiftMemory so the glide can reuse their speed. On release it
 * either acts on the button chosen during down/move or arms a snap to a nearby world. Every field
 * is static and shared between the render and touch paths, and the control window, exit dialog and
 * buy screen take touches before the carousel does.
 */
package com.alterex.sokoBall.menu;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MsgWindow;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.others.World3BuyScreen;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.InAppUtils;
import com.alterex.sokoBall.tools.SaveManager;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.util.ArrayList;
import java.util.List;

public class MenuWorldSelectScreen {
	
	/**
	 * When true, the next showScreen recomputes unlock state and score texts; setFirstFrame
	 * re-arms it.
	 */
	private static boolean firstFrame = true;

	/**
	 * Time of the previous frame, used to turn elapsed milliseconds into a glide distance; it is
	 * reset on the first frame so a stale value cannot produce one huge jump.
	 */
	private static long lastRenderTime;
	private static String tag = "[MenuWorldSelectScreen]";
	/**
	 * Id of the control under the finger ("world1".."world3", "btn_exit", "btn_sound",
	 * "btn_controllerSelect", "btn_buy", "btn_giftiz", "msg_yes", "msg_no") or null; it is set on
	 * down/move and acted on at ACTION_UP.
	 */
	private static String selectedBtn = null;
	
	private static int worldsPosition[] = null; /* [X, Y, X, Y, X , Y]*/
	private static int worldsSize[] = null; // [W, H, W, H, W, H]
	/**
	 * Screen X of each icon centre while xShift is 0, used to measure how far each icon sits from
	 * the screen centre.
	 */
	private static int worldsIconCenterXPos[] = null; // [X1, X2, X3] - icons center positions 
	private static float iconScale[] = null;
	/**
	 * Horizontal offset of the carousel in pixels. At 0 world 1 is centred, and negative values
	 * bring worlds 2 and 3 to the centre.
	 */
	private static float xShift = 0;
	
	/**
	 * How far a drag may overshoot xShiftMin/xShiftMax, and also the snap radius on release; one
	 * tenth of the display width.
	 */
	private static int xShiftMargin = 0;
	
	/**
	 * Rolling record of the last 10 per-step shifts with timestamps, from which the release speed
	 * for the glide is computed.
	 */
	private static ShiftMemory xShiftBuf = new ShiftMemory(10);

	/**
	 * Finger X at the last applied move. It is not updated while a drag is still under the start
	 * threshold, so the distance keeps accumulating from the down point.
	 */
	private static int shiftLastDownX = 0;
	
	/**
	 * Bounds for xShift outside a drag: xShiftMax is 0 (world 1 centred) and xShiftMin is
	 * magneticShiftPoint[2] (world 3 centred).
	 */
	private static int xShiftMin = 0;
	private static int xShiftMax = 0;
	/**
	 * True between ACTION_DOWN/MOVE and ACTION_UP; while set, showScreen does not move the
	 * carousel itself.
	 */
	private static boolean userTouchScreen = false;
	
	//[X1, X2, X3]
	private static float magneticShiftPoint[] = null; // it is real shift, NOT icons centers
	/**
	 * Index of the world the carousel is snapping to at constant speed, or -1 when no snap is
	 * armed; calcAutomaticShift clears it on arrival.
	 */
	private static int indicatedWorld = -1; // [magnetic shift point nr]
	/**
	 * False until a drag passes the start threshold, so small finger jitter during a tap does not
	 * scroll.
	 */
	private static boolean screenIsMoved = false;
	
	
	/* CONFIRM GAME EXIT SECTION*/
	private static MsgWindow exitMsg = new MsgWindow("Quit this game?");
	/**
	 * The lock flags start true and are cleared on the first frame once enough stars are saved;
	 * while set, the locked world's icon gets a lock overlay and cannot be chosen.
	 */
	private static boolean world2Lock = true;
	private static boolean world3Lock = true;
	private static boolean world3Avaible = false;
	public static World3BuyScreen world3BuyScreen = null;

	
	/**
	 * Score labels drawn under each icon: stars earned out of the maximum, or, for a locked world,
	 * progress toward its unlock threshold.
	 */
	private static String world1ScoreText = "";
	private static String world2ScoreText = "";
	private static String world3ScoreText = "";

	/**
	 * One model matrix reused by every drawIcon call; each call resets it to identity first.
	 */
	private static float[] mModelMatrix = new float[16];
	
	public static void setAvaibleWorld3(){
		world3Avaible = true;
	}
	
	public static boolean isWorld3Avaible(){
		return world3Avaible;
	}
	
	/**
	 * Before any drawing, the first-frame block reads star sums from SaveManager. World 2 unlocks
	 * at 20 stars in world 1, and world 3 at 40 stars across worlds 1 and 2. For example, 15 stars
	 * in world 1 leaves world 2 locked with the label "15/20".
	 */
	public static void showScreen() throws Exception {
		try {
			if (firstFrame) {
				MenuComponents.updateGiftizButtonTexture();
				lastRenderTime = System.currentTimeMillis();
				int worldStars1 = SaveManager.getSumWorldStars("world1");
				int worldStars2 = SaveManager.getSumWorldStars("world2");
				int worldStars3 = SaveManager.getSumWorldStars("world3");
				
				// The maximum is three stars per level, e.g. 12 levels give "x/36".
				world1ScoreText = worldStars1 + "/" + 3 * LevelsManager.getLevelsCountInWorld(1);

				if (worldStars1 >= 20) {
					world2Lock = false;
					world2ScoreText = worldStars2 + "/" + 3 * LevelsManager.getLevelsCountInWorld(2);
				}
				else {
					// odblokowywanie 2 planszy
					world2ScoreText = worldStars1 + "/20";
				}
				
				int requiredScore = 40;
				int score1and2 = worldStars1 + worldStars2;
				
				if (score1and2 >= requiredScore) {
					world3Lock = false;
					world3ScoreText = worldStars3 + "/" + 3 * LevelsManager.getLevelsCountInWorld(3);
				}
				else {
					world3ScoreText = score1and2 + "/" + requiredScore; // do odblokowania 3 planszy
				}
				
				
				selectedBtn = null;
				firstFrame = false;
			}
			
			
			// Layout is built lazily on the first frame because it needs the display size and must
			// exist before magneticShiftPoint is read below.
			if (worldsSize == null){
				setDefaultParam();
			}
			
			// The carousel moves by itself only while the finger is up and it is not resting
			// exactly on a world; the elapsed time since the last frame sets the distance.
			if (!screenIsOnMagneticPoint() && !userTouchScreen){
				calcAutomaticShift(System.currentTimeMillis() - lastRenderTime);
			}
			
			lastRenderTime = System.currentTimeMillis();
			
			drawMenuComponent();
			
			ControlSelectWindow.drawIfIsShowed();

			// Scales must be recomputed after the shift changes and before the icons use them.
			calcActualPositionAndSizeWorldsIcon();
			
			drawIcon(0);
			drawIcon(1);
			drawIcon(2);
			
			// The dialogs are drawn after the icons.
			exitMsg.drawIfIsShowed();
			
			if (world3BuyScreen != null){
				world3BuyScreen.drawIfIsShowed();
			}

		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	public static void setFirstFrame(){
		firstFrame = true;
	}
	
	/**
	 * Draws the static parts of the menu; the buy button appears only while world 3 is not yet
	 * available.
	 */
	private static void drawMenuComponent() throws Exception{
		MenuComponents.drawBackground();
		MenuComponents.drawDescWorldSelect();
		MenuComponents.drawDescTapTheScreenToSelectWorld();
		
		MenuComponents.getBtnSound().render();
		MenuComponents.getbtChangeController().render();
		
		if (!world3Avaible) MenuComponents.getBtBuyWorld3AndNoAds().render();
		
		MenuComponents.getBtnExit().render();
		MenuComponents.drawGiftizBtn();
	}
	
	/**
	 * Each icon is scaled by its carousel scale (1.1 times that while it is the selected control)
	 * and then translated by xShift converted to normalized device units. For example, xShift -617
	 * on a 1920-wide display gives -617/1920*2 ≈ -0.643.
	 */
	private static void drawIcon(int worldNr) throws Exception{
		Matrix.setIdentityM(mModelMatrix, 0);

		try {
			if (selectedBtn != null
					&& ((selectedBtn.equals("world1") && worldNr == 0)
							|| (selectedBtn.equals("world2") && worldNr == 1) || (selectedBtn
							.equals("world3") && worldNr == 2))) {
				Matrix.scaleM(mModelMatrix, 0, iconScale[worldNr] * 1.1f, iconScale[worldNr] * 1.1f,
						iconScale[worldNr] * 1.1f);
			} else {
				Matrix.scaleM(mModelMatrix, 0, iconScale[worldNr], iconScale[worldNr], iconScale[worldNr]);
			}
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		Matrix.translateM(mModelMatrix, 0, xShift / ClGLSurfaceView.dispaltWidth * 2f, 0, 0);

		if (worldNr == 0) {
			Render2dModel.drawTextureWithBlend("world1", Textures.getTextureId("levels/world1/world_icon.png"), true,
					worldsSize[0], worldsSize[1], worldsPosition[0], worldsPosition[1], -0.5f, GLES20.GL_ONE,
					GLES20.GL_ONE_MINUS_SRC_ALPHA, mModelMatrix);
			
			// The score text height is worldsSize[2]/12 (about 51 px for a 617 px icon), and it is
			// placed at 37% across and 71.5% down the icon.
			Render2dModel.drawText("world_score0", true, world1ScoreText, 0f, worldsSize[2]/12f, worldsPosition[0]
					+ worldsSize[1] * 0.37f, worldsPosition[1] + worldsSize[1] * 0.715f, -0.51f);
		}
		if (worldNr == 1) {
			Render2dModel.drawTextureWithBlend("world2", Textures.getTextureId("levels/world2/world_icon.png"), true,
					worldsSize[2], worldsSize[3], worldsPosition[2], worldsPosition[3], -0.5f, GLES20.GL_ONE,
					GLES20.GL_ONE_MINUS_SRC_ALPHA, mModelMatrix);

			
			// The lock image is drawn over the icon at the same position and size.
			if (world2Lock){
				Render2dModel.drawTextureWithBlend("lock_world2", Textures.getTextureId("others/world_locked.png"),
						true, worldsSize[2], worldsSize[3], worldsPosition[2], worldsPosition[3], -0.52f, GLES20.GL_ONE,
						GLES20.GL_ONE_MINUS_SRC_ALPHA, mModelMatrix); 
			}
			
			Render2dModel.drawText("world_score1", true, world2ScoreText, 0f, worldsSize[4] / 12f, worldsPosition[2]
					+ worldsSize[3] * 0.37f, worldsPosition[3] + worldsSize[3] * 0.715f, -0.53f);
		}
		if (worldNr == 2) {
			Render2dModel.drawTextureWithBlend("world3", Textures.getTextureId("levels/world3/world_icon.png"), true,
					worldsSize[4], worldsSize[5], worldsPosition[4], worldsPosition[5], -0.5f, GLES20.GL_ONE,
					GLES20.GL_ONE_MINUS_SRC_ALPHA,mModelMatrix);
			
			if (world3Lock){
				Render2dModel.drawTextureWithBlend("lock_world3", Textures.getTextureId("others/world_locked.png"),
						true, worldsSize[4], worldsSize[5], worldsPosition[4], worldsPosition[5], -0.52f, GLES20.GL_ONE,
						GLES20.GL_ONE_MINUS_SRC_ALPHA, mModelMatrix); 
			}

			Render2dModel.drawText("world_score2", true, world3ScoreText, 0f, worldsSize[4] / 12f, worldsPosition[4]
					+ worldsSize[5] * 0.37f, worldsPosition[3] + worldsSize[3] * 0.715f, -0.53f);
		}
		
	}

	/**
	 * Fixed-size history of recent shift steps. Each sample stores the step in pixels and the time
	 * it was recorded, and the oldest sample is dropped once there are more than memorySize.
	 */
	public static class ShiftMemory {
		private List<Long> memoryTime = new ArrayList<Long>();
		private List<Integer> memoryShift = new ArrayList<Integer>();
		private int memorySize;

		ShiftMemory(int memorySize) {
			this.memorySize = memorySize;
		}

		public void remember(int shift) {
			memoryTime.add(System.currentTimeMillis());
			memoryShift.add(shift);

			if (memoryTime.size() > memorySize) {
				memoryTime.remove(0);
			}
			if (memoryShift.size() > memorySize) {
				memoryShift.remove(0);
			}
		}

		/**
		 * Needs at least one sample; on an empty list ArrayList.get throws.
		 */
		public int getLastShift() {
			return memoryShift.get(memoryShift.size() - 1);
		}

		/**
		 * Speed in pixels per second: the sum of all stored steps divided by the time between the
		 * oldest and newest sample. For example, ten 20 px steps over 90 ms give 200*1000/90 =
		 * 2222. It returns 0 when empty or when all samples share one millisecond, which includes
		 * a single sample.
		 */
		public float getLastSpeed() {
			float v;
			if (memoryTime.size() == 0)
				return 0;

			long deltaTime = memoryTime.get(memoryTime.size() - 1) - memoryTime.get(0);
			if (deltaTime == 0)
				return 0;

			int sumShift = 0;
			for (Integer shift : memoryShift) {
				sumShift += shift;
			}
			int sumTime = 1000;

			// sumShift * sumTime is int arithmetic and the division by a long truncates before the
			// result becomes a float.
			v = sumShift * sumTime / deltaTime;

			return v;
		}

		public void clearMemory() {
			memoryTime.clear();
			memoryShift.clear();
		}
	}

	/**
	 * Each icon's scale falls linearly with its distance from the screen centre and is floored at
	 * 0.5. With a 1920-wide display, 617 px icons and xShift 0, world 1 gets 1.0, world 2 gets 1 -
	 * 617/1920 ≈ 0.68, and world 3 gets 0.36, clamped to 0.5.
	 */
	private static void calcActualPositionAndSizeWorldsIcon() {
		
		float minScale = 0.5f;
		try {
			float scaleReduction = ClGLSurfaceView.dispaltWidth;

			// Converts the shift into the X, in unshifted layout coordinates, that is currently at
			// the screen centre.
			float currentCenterXPos = ClGLSurfaceView.dispaltWidth/2 - xShift;
			float w1DistanceFromCenter = worldsIconCenterXPos[0] - currentCenterXPos;
			float w2DistanceFromCenter = worldsIconCenterXPos[1] - currentCenterXPos;
			float w3DistanceFromCenter = worldsIconCenterXPos[2] - currentCenterXPos;
			
			iconScale[0] = 1 - Math.abs(w1DistanceFromCenter)/scaleReduction;
			if (iconScale[0] < minScale) iconScale[0] = minScale;
			
			iconScale[1] = 1 - Math.abs(w2DistanceFromCenter)/scaleReduction;
			if (iconScale[1] < minScale) iconScale[1] = minScale;
			
			iconScale[2] = 1 - Math.abs(w3DistanceFromCenter)/scaleReduction;
			if (iconScale[2] < minScale) iconScale[2] = minScale;
			
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}

	}

	/**
	 * Picks whichever of the two neighbouring snap points is closer by comparing absolute values.
	 * With points 0, -617, -1234 and xShift -800 the distances are 183 and 434, so index 1 wins.
	 */
	private static int getNerestMagneticPoint() {
		int selected = 0;

		 int leftMagneticPoint = getFirstMagneticPoint(true);
		 int rightMagneticPoint = getFirstMagneticPoint(false);
		 
		 if (Math.abs(Math.abs(xShift) - Math.abs(magneticShiftPoint[leftMagneticPoint])) <
				 Math.abs(Math.abs(xShift) - Math.abs(magneticShiftPoint[rightMagneticPoint]))){
			 selected = leftMagneticPoint;
		 }
		 else selected = rightMagneticPoint;
		
		return selected;
	}

	/**
	 * The points decrease with index. leftDirect returns the nearest point strictly greater than
	 * xShift (scanning from the last index down, default 0); otherwise it returns the nearest
	 * point strictly smaller (scanning up, default 2). For xShift -800 the left point is 1 and the
	 * right point is 2.
	 */
	private static int getFirstMagneticPoint(boolean leftDirect) {
		int selected = 0;

		if (leftDirect) {
			for (int i = magneticShiftPoint.length - 1; i >= 0; i--) {
				if (xShift < magneticShiftPoint[i]) {
					selected = i;
					break;
				}

			}
		} else {
			selected = 2;
			for (int i = 0; i < magneticShiftPoint.length; i++) {
				if (xShift > magneticShiftPoint[i]) {
					selected = i;
					break;
				}
			}
		}

		return selected;
	}

	/**
	 * Exact float equality works because every snap assigns the point value itself to xShift; it
	 * gives -1 while the carousel is between worlds, which disables icon hit-testing.
	 */
	private static int getSelectedWorldNr() {
		int selectedWorld = -1;

		for (int i = 0; i < magneticShiftPoint.length; i++) {
			if (xShift == magneticShiftPoint[i]) {
				selectedWorld = i;
			}
		}

		return selectedWorld;
	}

	private static boolean screenIsOnMagneticPoint() {
		boolean result = false;

		for (float point : magneticShiftPoint) {
			if (xShift == point) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Two modes. With a world armed, the carousel moves toward it at 1.5 screen widths per second
	 * and stops exactly on it; for example, 16 ms on a 1920 display moves it 46 px. Otherwise it
	 * keeps gliding with the speed recorded in xShiftBuf.
	 */
	private static void calcAutomaticShift(long delay) {
		try {
			if (indicatedWorld != -1) {
				float v = (ClGLSurfaceView.dispaltWidth * 1.5F);
				float shift = (delay * v) / 1000;

				if (xShift < magneticShiftPoint[indicatedWorld]) {
					xShift += shift;
					if (xShift > magneticShiftPoint[indicatedWorld]) {
						xShift = magneticShiftPoint[indicatedWorld];
						indicatedWorld = -1;
					}
				} else {
					xShift -= shift;
					if (xShift < magneticShiftPoint[indicatedWorld]) {
						xShift = magneticShiftPoint[indicatedWorld];
						indicatedWorld = -1;
					}
				}

			} else {
				float extraVShift = 0;
				float v = xShiftBuf.getLastSpeed();
				boolean magneticEnable = false;
				
				// Faster flings are damped by a smaller factor. Below one screen width per second
				// the speed is replaced by ±one width per second, so a slow release still drifts
				// at a steady pace until it snaps.
				if (v != 0){
					float slowdownRange = 1;

					
					if (Math.abs(v) > ClGLSurfaceView.dispaltWidth * 2){
						slowdownRange = 0.6f;
					}
					else if (Math.abs(v) > ClGLSurfaceView.dispaltWidth * 2){
						magneticEnable = true;
						slowdownRange = 0.8f;
					}
					else if (Math.abs(v) > ClGLSurfaceView.dispaltWidth * 1){
						magneticEnable = true;
						slowdownRange = 0.9f;
					}
					else{
						magneticEnable = true;
						v = Math.abs(v)/v * ClGLSurfaceView.dispaltWidth;
					}
					
					extraVShift = (delay * v) / 1000;
					extraVShift *= slowdownRange;
					
					// Outside a drag, xShift may not pass its bounds; when a step would cross one,
					// it is pinned there and the step is dropped.
					if (xShift - extraVShift > xShiftMax){
						xShift = xShiftMax;
						extraVShift = 0;
					}
					if (xShift - extraVShift < xShiftMin){
						xShift = xShiftMin;
						extraVShift = 0;
					}
				}
					
					// A negative speed means xShift is increasing, so the next greater point is
					// checked; a positive one checks the next smaller. If this step would pass
					// that point, xShift lands exactly on it, which ends the glide.
					if (magneticEnable){
						if (v < 0 ){
							int nearestLeftDirectPoint = getFirstMagneticPoint(true);
							if(xShift - extraVShift > magneticShiftPoint[nearestLeftDirectPoint]){
									extraVShift = 0;
									xShift = magneticShiftPoint[nearestLeftDirectPoint];
							}
						}
						else {
							int nearestRightDirectPoint = getFirstMagneticPoint(false);
							if(xShift - extraVShift < magneticShiftPoint[nearestRightDirectPoint]){
									extraVShift = 0;
									xShift = magneticShiftPoint[nearestRightDirectPoint];
							}							
						}
					}
	
				xShift -= extraVShift;
				// Feeding the damped step back into the history makes each recorded step a
				// fraction of the speed it came from, so the glide slows as the buffer refills.
				xShiftBuf.remember((int)extraVShift);
				
			}
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * Builds the layout from the display size. All three icons are squares of height/1.75 placed
	 * side by side, with world 1 centred; the snap point of each world is the negative offset that
	 * brings its centre to the screen centre. On 1920x1080 the icons are 617 px and the points are
	 * 0, -617 and -1234.
	 */
	private static void setDefaultParam() {
		MyLog.d(tag,"start calcAutomaticShift()");
		try {
			worldsSize = new int[6];
			worldsPosition = new int[6];
			iconScale = new float[3];

			worldsSize[0] = (int) (ClGLSurfaceView.dispaltHeight / 1.75);
			worldsSize[1] = (int) (ClGLSurfaceView.dispaltHeight / 1.75); // H
			worldsSize[2] = (int) (ClGLSurfaceView.dispaltHeight / 1.75); // W
			worldsSize[3] = (int) (ClGLSurfaceView.dispaltHeight / 1.75); // H
			worldsSize[4] = (int) (ClGLSurfaceView.dispaltHeight / 1.75); // W
			worldsSize[5] = (int) (ClGLSurfaceView.dispaltHeight / 1.75); // H

			worldsPosition[0] = ClGLSurfaceView.dispaltWidth/2 - worldsSize[0] / 2; // \world icon X (default center)
			worldsPosition[1] = ClGLSurfaceView.dispaltHeight/2 - worldsSize[1] / 2; // \wolrd icon Y (default center)
			worldsPosition[2] = worldsPosition[0] + worldsSize[0]; // \world2 icon X (default center)
			worldsPosition[3] = ClGLSurfaceView.dispaltHeight/2 - worldsSize[3] / 2; // \wolrd2 icon Y (default center)
			worldsPosition[4] = worldsPosition[2] + worldsSize[2]; // \world3 icon X (default center)
			worldsPosition[5] = ClGLSurfaceView.dispaltHeight/2 - worldsSize[5] / 2; // \wolrd3 icon Y (default center)

			worldsIconCenterXPos = new int [3];
			
			worldsIconCenterXPos[0] = ClGLSurfaceView.dispaltWidth/2;
			worldsIconCenterXPos[1] = worldsPosition[2] + worldsSize[3] / 2;
			worldsIconCenterXPos[2] = worldsPosition[4] + worldsSize[5] / 2;

			magneticShiftPoint = new float [3];
			magneticShiftPoint[0] = (worldsPosition[0] + worldsSize[0] / 2);
			// With integer division, (width/2 - size/2) + size/2 equals width/2, so this point is
			// always 0 and matches xShiftMax.
			magneticShiftPoint[0] = magneticShiftPoint[0] - ClGLSurfaceView.dispaltWidth/2;
			magneticShiftPoint[0] = magneticShiftPoint[0] * (-1);
			
			magneticShiftPoint[1] = ((worldsPosition[2] + worldsSize[2]/2) - ClGLSurfaceView.dispaltWidth/2)* - 1;
			magneticShiftPoint[2] = ((worldsPosition[4] + worldsSize[4]/2) - ClGLSurfaceView.dispaltWidth/2)* - 1;
			
			MyLog.d(tag,"magneticShiftPoint[0] = "+magneticShiftPoint[0]);
			MyLog.d(tag,"magneticShiftPoint[1] = "+magneticShiftPoint[1]);
			MyLog.d(tag,"magneticShiftPoint[2] = "+magneticShiftPoint[2]);
			
			xShiftMargin = (ClGLSurfaceView.dispaltWidth * 1) / 10;
			xShiftMax = 0;
			xShiftMin = (int) magneticShiftPoint[2];

			MyLog.d("x", "xShiftMin: " + xShiftMin);
			MyLog.d("x", "xShiftMax: " + xShiftMax);
			
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * Rendering is paused while the score texts registered under the ids used by drawIcon are
	 * removed and the game status is switched, and it is resumed afterwards.
	 */
	public static void hideScreen(int gameStatus) {
		try {
			ObjectRenderer.stopRender();
			
			Render2dModel.removeStaticText("world_score0");
			Render2dModel.removeStaticText("world_score1");
			Render2dModel.removeStaticText("world_score2");
			GameEngine.changeStatus(gameStatus);
			ObjectRenderer.resumeRender();
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * Back closes the topmost overlay in the same order touches are routed; with none open it
	 * shows the exit dialog, so a second press hides it again.
	 */
	public static void backBtnFuncton() {
		SoundEngine.playSound("click");

		if (world3BuyScreen != null && world3BuyScreen.isShowed()){
			world3BuyScreen.backBtnFuncton();
		}
		else if (ControlSelectWindow.isShowed()) ControlSelectWindow.hide();
		else if (exitMsg.isShowed()) exitMsg.hide();
		else exitMsg.show();
	}

	/**
	 * Touches go to the first open overlay: the controller window, then the exit dialog, then the
	 * buy screen. Only with none open does the carousel scroll and the menu buttons get
	 * hit-tested.
	 */
	public static void onTouchEvent(MotionEvent event) {
		float downX = event.getX();
		float downY = event.getY();
		try {
			
			if (ControlSelectWindow.isShowed()){
				ControlSelectWindow.onTouchEvent(event);
			}
			else if (exitMsg.isShowed()) {
				// While the exit dialog is open, down/move only records which dialog button is
				// under the finger, and the action happens on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					if (exitMsg.getFirstBtn().isBtnPress(downX, downY)) {
						selectedBtn = "msg_yes";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}
					if (exitMsg.getSecondBtn().isBtnPress(downX, downY)) {
						selectedBtn = "msg_no";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}

					exitMsg.getFirstBtn().setFocusOnBtn(false);
					exitMsg.getSecondBtn().setFocusOnBtn(false);
					selectedBtn = null;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					exitMsg.getFirstBtn().setFocusOnBtn(false);
					exitMsg.getSecondBtn().setFocusOnBtn(false);

					if (selectedBtn != null) {
						SoundEngine.playSound("click");

						if (selectedBtn.equals("msg_yes")) {
							// Confirming the dialog terminates the process at once.
							System.exit(0);
						}
						if (selectedBtn.equals("msg_no")) {
							exitMsg.hide();
						}
						
					}
				}
			}
			else if (world3BuyScreen != null && world3BuyScreen.isShowed()){
				world3BuyScreen.onTouchEvent(event);
			}
			else {
				/* TOUCH DOWN */
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					userTouchScreen = true;
					// A new drag starts with an empty speed history so an earlier fling cannot
					// leak into this one.
					xShiftBuf.clearMemory();
					shiftLastDownX = (int) downX;
					
					screenIsMoved = false;
				}

				
				/* TOUCH MOVE */
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					userTouchScreen = true;
					
					// The finger movement is amplified by 1.75; moving left by 20 px gives shift
					// 35 and xShift drops by 35. The first movement must exceed width/25 (76 px on
					// a 1920 display) before scrolling starts.
					float shift = (float)((shiftLastDownX - downX) * 1.75);
					if (screenIsMoved == false){
						if (Math.abs(shift) < ClGLSurfaceView.dispaltWidth/25) return;
						else screenIsMoved = true;
					}
					xShift -= shift;

					// During a drag the shift may overshoot the bounds by xShiftMargin; a clamped
					// step records 0 so the speed history does not count it.
					if (xShift > xShiftMax + xShiftMargin) { xShift = xShiftMax+xShiftMargin; shift = 0; }
					if (xShift < xShiftMin - xShiftMargin) { xShift = xShiftMin-xShiftMargin; shift = 0; }
						
					xShiftBuf.remember((int)shift);
					shiftLastDownX = (int) downX;
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					selectedBtn = null;

					int selectedWorld = getSelectedWorldNr();
					// Icons are hit-tested only while the carousel rests on a world, using the
					// layout position offset by xShift.
					if (selectedWorld != -1
							&& ((downX > worldsPosition[selectedWorld * 2] + xShift) && downX < worldsPosition[selectedWorld
									* 2]
									+ xShift + worldsSize[selectedWorld * 2])
							&& ((downY > worldsPosition[selectedWorld * 2 + 1]) && downY < worldsPosition[selectedWorld * 2 + 1]
									+ worldsSize[selectedWorld + 1])) {
						
						// A touch on a locked world returns with selectedBtn still null, so
						// nothing happens on release.
						if ((selectedWorld == 1 && world2Lock)
								|| (selectedWorld == 2 && world3Lock)){
							return;
						}


						selectedBtn = "world" + (selectedWorld + 1);
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}

					

					if (MenuComponents.getBtnExit().isBtnPress(downX, downY)) {
						selectedBtn = "btn_exit";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}
					if (MenuComponents.getBtnSound().isBtnPress(downX, downY)) {
						selectedBtn = "btn_sound";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}
					
					if (MenuComponents.getbtChangeController().isBtnPress(downX, downY)) {
						selectedBtn = "btn_controllerSelect";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}
					
					if (!world3Avaible){
						if (MenuComponents.getBtBuyWorld3AndNoAds().isBtnPress(downX, downY)) {
							selectedBtn = "btn_buy";
							MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
							return;
						}
					}
					
					if (MenuComponents.isGiftizBtnPress(downX, downY)) {
						selectedBtn = "btn_giftiz";
						MyLog.d(tag, "SELECTED BTN:" + selectedBtn);
						return;
					}
					
					MenuComponents.getBtnExit().setFocusOnBtn(false);
					selectedBtn = null;
				}


				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					MenuComponents.getBtnExit().setFocusOnBtn(false);
					
					// On release a control acts only while the carousel rests exactly on a world;
					// any other release goes to the snap logic below.
					if (selectedBtn != null && screenIsOnMagneticPoint()) {
						SoundEngine.playSound("click");

						if (selectedBtn.equals("world1") || selectedBtn.equals("world2")){

							LevelsManager.setWorldName(selectedBtn);
							MenuLevelSelectScreen.setWorldName(selectedBtn);
							hideScreen(GameStatus.MENU_LEVEL_SELECT);
						}
						if (selectedBtn.equals("world3")){
							// Until world 3 is bought, choosing it opens the buy screen, created
							// on first use, instead of the level list.
							if (!world3Avaible){
								if (world3BuyScreen == null) world3BuyScreen = new World3BuyScreen();
								world3BuyScreen.show();
							}
							else {
								LevelsManager.setWorldName(selectedBtn);
								MenuLevelSelectScreen.setWorldName(selectedBtn);
								hideScreen(GameStatus.MENU_LEVEL_SELECT);
							}
						}
						if (selectedBtn.equals("btn_exit")) {
							exitMsg.show();
						}
						if (selectedBtn.equals("btn_sound")) {
							SoundEngine.changeSoundStatus();
						}
						if (selectedBtn.equals("btn_controllerSelect")) {
							ControlSelectWindow.show();;
						}
						if (!world3Avaible){
							if (selectedBtn.equals("btn_buy")) {
								InAppUtils.buyWorld3();
							}
						}
						
						if (selectedBtn.equals("btn_giftiz")) {
							GiftizSDK.Inner.buttonClicked((Activity) ObjectRenderer.context);
						}

						selectedBtn = null;
					}
					else{
						// If the release is within xShiftMargin of the nearer world, a
						// constant-speed snap to it is armed. For example, xShift -800 is 183 px
						// from -617, which is under 192 on a 1920 display, so it snaps to world 2;
						// otherwise the recorded fling speed drives the glide.
						int nearestMagneticPoint = getNerestMagneticPoint();
						float distanceFromWorld = Math.abs(xShift + Math.abs(magneticShiftPoint[nearestMagneticPoint]));
						if (distanceFromWorld <= xShiftMargin && distanceFromWorld >= -xShiftMargin){
							indicatedWorld = nearestMagneticPoint;
						}
					}
					
					MenuComponents.unFocusAllButton();

					// Clearing this lets showScreen start the automatic glide or snap on the next
					// frame.
					userTouchScreen = false;
				}
			}
				
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

}
