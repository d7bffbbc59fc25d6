/*
 * Hosts the GL renderer and routes each touch to whichever screen handler matches the current
 * GameEngine status. Its static display width and height are read by layout code such as the buy
 * screen's constructor.
 */
package com.alterex.sokoBall.renderTools;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.menu.ControlEle;
import com.alterex.sokoBall.menu.LevelCompletedScreen;
import com.alterex.sokoBall.menu.MapScreen;
import com.alterex.sokoBall.menu.MenuLevelSelectScreen;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.menu.PauseScreen;

public class ClGLSurfaceView extends GLSurfaceView{
	
	private String tag="[GLSurfaceView]";
	public static int dispaltWidth;
	public static int dispaltHeight;
	public ClGLSurfaceView(Context context) {
		super(context);
		
	}
	public ClGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The method returns true in every case, including a null event or a status with no
		// handler, so the view keeps receiving the rest of the gesture.
		if (event!=null){
			if (GameEngine.equalsStatus(GameStatus.ON_GAME)){
				ControlEle.onTouchEvent(event);
			} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN)){
				LevelCompletedScreen.onTouchEvent(event);
			} else if (GameEngine.equalsStatus(GameStatus.MENU_SCREEN)){
				// touches are ignored in this state
			} else if (GameEngine.equalsStatus(GameStatus.MENU_WORLD_SELECT)){
				MenuWorldSelectScreen.onTouchEvent(event);
			} else if (GameEngine.equalsStatus(GameStatus.MENU_LEVEL_SELECT)){
				MenuLevelSelectScreen.onTouchEvent(event);
			} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN)){
				PauseScreen.onTouchEvent(event);
			} else if (GameEngine.equalsStatus(GameStatus.ON_GAME_MAP_VIEW)){
				MapScreen.onTouchEvent(event);
			}

		}
	    return true;
	}


	/**
	 * Narrows the accepted renderer type to ObjectRenderer before handing it to GLSurfaceView.
	 */
	public void setRenderer(ObjectRenderer renderer) {
		super.setRenderer(renderer);
	}

	
}
