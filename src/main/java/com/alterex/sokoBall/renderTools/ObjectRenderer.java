/*
 * Renders every frame of the game with one per-pixel lighting shader program. onSurfaceCreated
 * compiles the program and stores its uniform and attribute handles in static fields, and
 * onSurfaceChanged builds the projection matrix. onDrawFrame throttles the frame rate, tracks fps
 * and picks what to draw from the GameEngine status. The static draw methods combine
 * Camera.mViewMatrix, mProjectionMatrix and a model matrix, upload them and issue the draw call,
 * so they rely on both surface callbacks having run on the current context.
 */
package com.alterex.sokoBall.renderTools;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Background;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.Model3d;
import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.R;
import com.alterex.sokoBall.SokoBallActivity;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.menu.ControlEle;
import com.alterex.sokoBall.menu.LevelCompletedScreen;
import com.alterex.sokoBall.menu.LoadingScreen;
import com.alterex.sokoBall.menu.LogoScreen;
import com.alterex.sokoBall.menu.MapScreen;
import com.alterex.sokoBall.menu.MenuLevelSelectScreen;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.menu.PauseScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.tools.Utils;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ObjectRenderer implements GLSurfaceView.Renderer {
	private String tag = "[ObjectRenderer]";
	public static int mPositionHandle;
	public static int mColorUniformHandle;
	public static int mDestGroundTextUniformHandle;
	public static int mNormalHandle;
	public static int mMVPMatrixHandle;
	public static int mMVMatrixHandle;
	public static int mTextureCoordinateHandle;
	public static int lightUniformHandle;
	public static int mObjType;
	public float mAngleX;
	public float mAngleY;
	/**
	 * frameCount and timeSum accumulate over a two-second window to produce realFps.
	 */
	private int frameCount = 0;
	private int timeSum = 0;

	public float realFps = 0;
	private long lastTimeOnDrawFrame = 0;
	public static Context context;
	static Ball ball = null;
	static Background background = null;
	/**
	 * Minimum milliseconds per frame; 40 caps drawing at 25 frames per second.
	 */
	private static int msOnFrame=40;
	
	static boolean stopRender=false;
	
	private boolean firstFrameScreenIsShowed=false;
	public float xTrans = 0;
	public float yTrans = 0;
	public float zTrans = 0;
	public static FloatBuffer mCubePositions;
	static FloatBuffer mCubeNormals;
	static FloatBuffer mCubeTextureCoordinates;
	static FloatBuffer mCubeColors;
	static float[] cubePositionData;

	/**
	 * Set to identity in the constructor; until an ObjectRenderer exists it is all zeros, so the
	 * draw overloads that default to it need one created first.
	 */
	public static float[] emptyMatrix = new float[16];

	/** This is a handle to our per-vertex shading program. */
	private int mProgramHandle;
	/** This will be used to pass in the transformation matrix. */
	public static float[] mProjectionMatrix = new float[16];
	public static float[] mMVPMatrix = new float[16];
	/** Used to hold a light centered on the origin in model space. We need a 4th coordinate so we can get translations to work when
	 *  we multiply this by our transformation matrices. */
	public static final float[] mLightPosInModelSpace = new float[]{0.0f, 1.0f, 5.0f, 1.0f};

	public ObjectRenderer(Context context) {
		Matrix.setIdentityM(emptyMatrix, 0);
		ObjectRenderer.context = context;
	}
	public void setFpsValue(int fps){
		// Integer division: 30 fps gives 33 ms (about 30.3 fps), and 0 throws ArithmeticException.
		msOnFrame=1000/fps;
	}
	
	public static void stopRender (){
		stopRender=true;
	}
	
	public static void resumeRender (){
		stopRender=false;
	}
	private static long renderDt;
	private static long startRenderFrameTime;
	
	
	
	@Override
	public void onDrawFrame(GL10 glUnused) {
		// While stopped, nothing is drawn and lastTimeOnDrawFrame is left alone, so the first
		// frame after resumeRender measures a delta spanning the whole pause.
		if(!stopRender){
		startRenderFrameTime=System.currentTimeMillis();
		renderDt=(System.currentTimeMillis()-lastTimeOnDrawFrame);
		// The first frame has no previous timestamp, so throttling and fps counting start on the
		// second frame.
		if (lastTimeOnDrawFrame!=0){
		
			if ((renderDt)<msOnFrame){
				try {
					// Example: if 15 ms have passed since the previous frame started and msOnFrame
					// is 40, this sleeps 25 ms.
					Thread.sleep(msOnFrame-renderDt);
					} catch (InterruptedException e) {
					MyLog.e(tag, e.getMessage(), e);
					}
			}
		
			timeSum += (System.currentTimeMillis()-lastTimeOnDrawFrame);
			if (timeSum >= 2000) {
				// Integer division over the two-second window: 49 frames give 24.
				realFps = frameCount / 2;
				frameCount = 0;
				timeSum = 0;
			} else {
				frameCount++;
			}	
		}
				
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	    

		GLES20.glUseProgram(mProgramHandle);

		try {

			if (GameEngine.equalsStatus(GameStatus.LOGO_SCREEN)){
				LogoScreen.showScreen();
			} else if (GameEngine.equalsStatus(GameStatus.GAME_ON_PAUSE)){
				//тут ниче не надо делать что бы нельзя было запустить тач слушателя окошка в кнопке
			}else if (GameEngine.equalsStatusPrefix(GameStatus.SHOW_ADS_PREFIX)){
				SokoBallActivity.interstitial.showAd();
			} else if (GameEngine.equalsStatus(GameStatus.LOADING)){
				LoadingScreen.showScreen();
			} else if (GameEngine.equalsStatus(GameStatus.MENU_WORLD_SELECT)){
				MenuWorldSelectScreen.showScreen();
			} else if (GameEngine.equalsStatus(GameStatus.MENU_LEVEL_SELECT)){
				MenuLevelSelectScreen.showScreen();
			} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_START_LEVEL)) {
				// Starting a level takes two frames. The first only draws the loading screen and
				// sets the flag, so that screen reaches the display. The second draws it again,
				// does the blocking level setup and then switches to ON_GAME.
				LoadingScreen.showScreen();
				if (firstFrameScreenIsShowed){
					Ball.setBallStartPosAndResetLevel();
					Camera.resetPos();
					Camera.setAngleY(Ball.angleY);
					LevelsManager.createCurrLevel();
					// Background and ball are created on the first level start and reused for
					// later ones.
					if (background == null) {
						background = new Background();
					}
					if (ball==null){
						ball=new Ball();
					}
					Ball.setAngleY(LevelsManager.getBallAngleY());
					Ball.deaultAngleY=LevelsManager.getBallAngleY();
					background.changeSkyMapName(LevelsManager.getWorldName());
					Textures.loadLevelTexutre(LevelsManager.getWorldName());
					ControlEle.clearData();
					LevelCompletedScreen.clearData();
					GameEngine.changeStatus(GameStatus.ON_GAME);
					firstFrameScreenIsShowed=false;
				} else {
					firstFrameScreenIsShowed=true;
				}
			
			} else {

				// Every status not matched above draws the 3D scene, which needs the background
				// and ball from an earlier level start. The scene is drawn before the camera
				// update below, so it uses the view matrix from the previous frame.
				background.draw();
				LevelsManager.drawCurrLevel();
				// The delta is measured from the previous frame's start, so it includes any
				// throttling sleep.
				ball.draw(System.currentTimeMillis()-lastTimeOnDrawFrame);
				if (GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN)){
					LevelCompletedScreen.showScreen();
					Camera.calcPositionForBall(System.currentTimeMillis()-lastTimeOnDrawFrame);
				} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN)){
					PauseScreen.showScreen();
					Camera.calcPositionForBall(System.currentTimeMillis()-lastTimeOnDrawFrame);
				} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_MAP_VIEW)){
					MapScreen.showScreen();
					// Map view keeps the eye and target fields as they are instead of following
					// the ball.
					Camera.calcPosition();
				}else {
					ControlEle.showControl();
					Camera.calcPositionForBall(System.currentTimeMillis()-lastTimeOnDrawFrame);
				}
			}

		} catch (Exception e) {
			// The error is logged and then rethrown unchecked, which ends onDrawFrame on the GL
			// thread.
			MyLog.e(tag, e.getMessage(), e);
			throw new RuntimeException(e);
		}
		// Storing the start time taken before the sleep makes the next delta cover this frame's
		// whole interval.
		lastTimeOnDrawFrame = startRenderFrameTime;
		
	}
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		try {
			GLES20.glViewport(0, 0, width, height);

			// Create a new perspective projection matrix. The height will stay the same
			// while the width will vary as per aspect ratio.
			final float ratio = (float) width / height;
			MyLog.d(tag, "Ratio:"+ratio);
			// Example: 1920 by 1080 gives a ratio of 1.78, so the frustum spans -1.78..1.78
			// horizontally and -1..1 vertically, with depth from 2 to 1000.
			final float left = -ratio;
			final float right = ratio;
			final float bottom = -1.0f;
			final float top = 1.0f;
			final float near = 2.0f;
			final float far = 1000.0f;
			Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);

		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}


	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		MyLog.d(tag, "onSurfaceCreated");
		
		
		// Set the background clear color to black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			// Use culling to remove back faces.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);

		// Enable depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);

		// GLSurfaceView calls this whenever a new EGL context is created, and GL objects from a
		// previous context are lost, so the program, every handle and the textures are rebuilt
		// here.
		String vertexShader = getVertexShader();
		String fragmentShader = getFragmentShader();

		int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {
			"a_Position", "a_Normal", "a_TexCoordinate"});

		// Set program handles for cube drawing.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
		mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
		mColorUniformHandle=GLES20.glGetUniformLocation(mProgramHandle, "u_Color");
		mObjType=GLES20.glGetUniformLocation(mProgramHandle, "u_ObjType");
		lightUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");

		// Handles are kept in static fields so the static draw methods can use them; they are
		// valid only for the program built here.
		mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
		mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");

		mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

		mDestGroundTextUniformHandle=GLES20.glGetUniformLocation(mProgramHandle, "u_DestGroundMask");


		// Texture-coordinate and position arrays stay enabled for every draw, while drawModel
		// switches the normal array per model.
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Only the first three components of the light position are sent.
		GLES20.glUniform3f(lightUniformHandle, mLightPosInModelSpace[0], mLightPosInModelSpace[1], mLightPosInModelSpace[2]);

		try {
			// A texture reload failure is logged but not rethrown, so surface setup still
			// completes.
			Textures.reloadTetures();
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}

	}

	protected String getVertexShader() {

		return Utils.readTextFileFromRawResource(R.raw.per_pixel_vertex_shader);

	}

	protected String getFragmentShader() {

		return Utils.readTextFileFromRawResource(R.raw.per_pixel_fragment_shader);

	}
	
	/**
	 * Draws with the identity model matrix, so coordinates are taken as world coordinates.
	 */
	public static void draw(Map<String, Model3d> lightModels, int iObjType) {
		draw(lightModels, emptyMatrix, iObjType);
	}

	public static void draw(Map<String, Model3d> lightModels, float mModelMatrix[], int iObjType) {
		// Светим постоянно
		GLES20.glUniform3f(lightUniformHandle, mLightPosInModelSpace[0], mLightPosInModelSpace[1], mLightPosInModelSpace[2]);
		GLES20.glUniform1i(mObjType,iObjType);
		
		// mMVPMatrix first holds view times model, sent as u_MVMatrix, then is overwritten with
		// projection times that product for u_MVPMatrix.
		Matrix.multiplyMM(mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);

		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

		
		Iterator<String> it = lightModels.keySet().iterator();
		Model3d m;
		// All models in the map share one matrix and object type; each binds its own texture, in
		// the map's key order.
		while (it.hasNext()) {
			m = lightModels.get(it.next());
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m.getTextureId());
			drawModel(m);
		}
		
	}
	
	public static void draw(Model3d m, int iObjType) {
		draw(m, emptyMatrix, iObjType);
	}

	/**
	 * Works like the map version for a single model but does not re-send the light position.
	 */
	public static void draw(Model3d m, float mModelMatrix[], int iObjType) {
		GLES20.glUniform1i(mObjType,iObjType);
		
		Matrix.multiplyMM(mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);

		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

		
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m.getTextureId());
		drawModel(m);
	}

	public static void drawModel(Model3d model) {
		
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, model.getFbVertex());
		float[] kd=model.getKd();
		// Without a diffuse colour, u_Color keeps the last value set, because uniforms hold their
		// value in the program between draws.
		if (kd!=null){
			float d=model.getD();
			GLES20.glUniform4f(mColorUniformHandle, kd[0], kd[1], kd[2],d);	
		}

		// Models without normals disable the array, so the shader reads a constant attribute
		// instead of the previous model's normals.
		if (model.getFbNormalBuffer() != null) {
			GLES20.glVertexAttribPointer(mNormalHandle, 3, GLES20.GL_FLOAT, false, 0, model.getFbNormalBuffer());
			GLES20.glEnableVertexAttribArray(mNormalHandle);
		} else
			GLES20.glDisableVertexAttribArray(mNormalHandle);

		if (model.getFbTextureCoords() != null) {
			GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, model.getFbTextureCoords());
		}
			
		// Draws non-indexed triangles: 12 faces make 36 vertices.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getFaceCount() * 3);
	}

}
