/*
 * Holds the game's current screen or phase as one shared static integer that the activity and the
 * screens read and switch. changeStatus is the one method that runs per-status entry hooks before
 * it stores the new value. equalsStatusPrefix lets callers test a whole group of related in-game
 * or ad states in one call. saveStatus and loadStatus keep a single backup slot for restoring an
 * earlier status.
 */
package com.alterex.sokoBall;

import com.alterex.sokoBall.menu.LevelCompletedScreen;
import com.alterex.sokoBall.menu.MapScreen;
import com.alterex.sokoBall.menu.MenuLevelSelectScreen;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.sound.SoundEngine;

public class GameEngine {
	
	/**
	 * Starts at 0, which matches none of the GameStatus codes; only startGame or changeStatus move
	 * it off that value, and onResume treats 0 as "not started".
	 */
	private static int gameStatus = 0;	
	/**
	 * Single backup slot, so each saveStatus overwrites the one saved before it.
	 */
	private static int gameStatusBuf = 0;
	
	/**
	 * Codes 7 and 13 are unused; SHOW_ADS_PREFIX and ON_GAME also serve as group names in
	 * equalsStatusPrefix.
	 */
	public static class GameStatus {		
		public final static int LOGO_SCREEN = 1;
		public final static int MENU_SCREEN = 2;
		public final static int MENU_WORLD_SELECT = 3;
		public final static int MENU_LEVEL_SELECT = 4;
		public final static int ON_GAME_START_LEVEL = 5;
		public final static int ON_GAME = 6;
		public final static int ON_GAME_MAP_VIEW= 8;
		public final static int ON_GAME_LEVEL_COMPLITED_SCREEN= 9;
		public final static int ON_GAME_LEVEL_PAUSE_SCREEN= 10;
		public final static int ON_GAME_BALL_MOVE_BACK= 11;		
		public final static int GAME_ON_PAUSE= 12;
		public final static int LOADING = 14;		
		public final static int SHOW_ADS_RESTART = 15;
		public final static int SHOW_ADS_START_LEVEL = 16;
		public final static int SHOW_ADS_NEXT_LEVEL = 17;
		public final static int SHOW_ADS_PREFIX = 18;
	}
		
	public static int getGameStatus()
	{
		return gameStatus;
	}
	
	public static boolean equalsStatus(int _status)
	{
		return (_status == gameStatus) ? true : false;
	}
	
	/**
	 * With status 8 (map view), equalsStatusPrefix(ON_GAME) is true though equalsStatus(ON_GAME)
	 * is false. Any other code, or a group name whose members are not current, falls back to an
	 * exact match, so ON_GAME itself still matches.
	 */
	public static boolean equalsStatusPrefix(int _status)
	{
		if ( (_status == GameStatus.ON_GAME) &&
			 ( (equalsStatus(GameStatus.ON_GAME_START_LEVEL))||
			   (equalsStatus(GameStatus.ON_GAME_MAP_VIEW))||
			   (equalsStatus(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN))||
			   (equalsStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN))||
			   (equalsStatus(GameStatus.ON_GAME_BALL_MOVE_BACK)) ) )
		{			
			return true;
		}else if ((_status == GameStatus.SHOW_ADS_PREFIX) &&	 
			((equalsStatus(GameStatus.SHOW_ADS_NEXT_LEVEL))||
			(equalsStatus(GameStatus.SHOW_ADS_RESTART))||
			(equalsStatus(GameStatus.SHOW_ADS_START_LEVEL)))	)
		{
			return true;
		}else		
		{
			return equalsStatus(_status);			
		}		
	}

	public static void startGame() {
		gameStatus = GameStatus.LOGO_SCREEN;
	}

	/**
	 * The entry hooks run while the old status is still stored, and only pause, world select,
	 * level completed, map view and level select have one; every other code just logs and is
	 * stored.
	 */
	public static void changeStatus(int _newStatus) {
		MyLog.d("GameEngine. New status", String.valueOf(_newStatus));		
		if(_newStatus == GameStatus.GAME_ON_PAUSE)
		{
			SoundEngine.gameOnPause();
		}		
		if(_newStatus == GameStatus.MENU_WORLD_SELECT)
		{
			MenuWorldSelectScreen.setFirstFrame();
		}		
		if(_newStatus == GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN)
		{
			LevelCompletedScreen.setFirstFrame();
		}
		
		if(_newStatus == GameStatus.ON_GAME_MAP_VIEW)
		{
			MapScreen.setFirstFrame();
		}
		
		if(_newStatus == GameStatus.MENU_LEVEL_SELECT)
		{
			MenuLevelSelectScreen.setFirstFrame();
		}
		gameStatus = _newStatus;
	}
	
	public static void saveStatus()
	{
		gameStatusBuf = gameStatus;
	}
	
	public static void loadStatus()
	{
		gameStatus = gameStatusBuf;		
	}
}
