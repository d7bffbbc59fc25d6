/*
 * Android activity that hosts the OpenGL ES 2.0 game view and turns platform lifecycle, key and
 * purchase events into GameEngine status changes. onCreate ends the activity when ES 2.0 is
 * missing. Otherwise it builds the surface and renderer, connects to Google Play services, applies
 * stored unlock flags and version checks, and then creates the interstitial. onPause stores the
 * current status in beforePauseStatus and switches to the pause status. onResume maps that stored
 * status to the screen to show on return.
 */
package com.alterex.sokoBall;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.StaticVboModels;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.menu.LevelCompletedScreen;
import com.alterex.sokoBall.menu.MapScreen;
import com.alterex.sokoBall.menu.MenuLevelSelectScreen;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.menu.PauseScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.InAppUtils;
import com.alterex.sokoBall.tools.SaveManager;
import com.alterex.sokoBall.tools.Utils;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SokoBallActivity extends Activity {

	/**
	 * Set and cleared inside the same update branch of onCreate, so it reads false outside that
	 * branch.
	 */
	public static boolean firstLaunchAfterUpdate = false;
	/**
	 * Shared by onCreate, onResume and the purchase result handler; create is called only on the
	 * ES 2.0 path.
	 */
	public static Interstitial interstitial = new Interstitial();
	private static final String TAG = "[SokoBallActivity]";
	private GLSurfaceView mGLSurfaceView;
	/**
	 * Public static and assigned only when ES 2.0 is supported; on the other path they stay null
	 * because the activity finishes.
	 */
	public static ObjectRenderer mRenderer;
	public static AndroidGL20 mGlEs20;
	/**
	 * Written by onPause and read by onResume, so any resume with a non-zero engine status relies
	 * on a preceding onPause having stored it.
	 */
	public static int beforePauseStatus;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        {
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the
            // lower 16, so 0x20000 is 2.0 and any later version such as 0x30000 also passes.
            final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
            
            if (supportsEs2) {
            	Display _display = getWindowManager().getDefaultDisplay(); 
            	// The display size is copied into static fields of the view class before the view
            	// is built.
            	ClGLSurfaceView.dispaltWidth  = _display.getWidth();
            	ClGLSurfaceView.dispaltHeight = _display.getHeight();             	
            	
            	mGLSurfaceView = new ClGLSurfaceView(this);            	          	
            	// Request an OpenGL ES 2.0 compatible context.
            	mGLSurfaceView.setEGLContextClientVersion(2);
            	setContentView(mGLSurfaceView);
            	    
            	mRenderer = new ObjectRenderer(this);
            	mRenderer.setFpsValue(35);
            	mGLSurfaceView.setRenderer(mRenderer);
            	
            	mGlEs20 = new AndroidGL20();
            	
            	// Keep the screen on
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        		
        		// Sensor landscape orientation needs API level 9
        		if (Build.VERSION.SDK_INT >= 9) {
        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        		}
        		
     			// Any exception from the service connection, the unlock checks or the version
     			// lookup is logged and the rest of the block is skipped, but the interstitial
     			// below is still created.
     			try {     				
					InAppUtils.connectWithGooglePlayService(this);//LOGOWANIE DO GOOGLE PLAY SERVICE					
					
					checkAppGratuita();
					checkStelapps();
					
					String appVersionName = SaveManager.getAppVersionFromPrefs();
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					
					// An empty stored version takes the first branch: the installed version is
					// saved and the promo prompt may appear. A null or differing stored version
					// counts as an update, shows the what's-new dialog, then saves the installed
					// version.
					if (appVersionName != null && appVersionName.equals(""))
					{
						SaveManager.seveAppVersionInPrefs();
						showPromoCodeMsg();
					}
					else
					{
		     			if(appVersionName == null || !appVersionName.equals(pInfo.versionName) )
						{
							firstLaunchAfterUpdate = true;
							if(firstLaunchAfterUpdate)
							{
								Utils.showAlertDialog("What's new?","- Integrated Stelapps");
								firstLaunchAfterUpdate = false;
							}				
							SaveManager.seveAppVersionInPrefs();									
						}
					}

				} catch (Exception e) {
					MyLog.e(TAG, e.getMessage(), e);
				}
     			interstitial.create(this);
            } else {
            	// This is where you could create an OpenGL ES 1.x compatible
            	// renderer if you wanted to support both ES 1.x and ES 2.0. 
            	Log.w(TAG, "Brak wsparcia openglEs2.0. Koniec aplikacji");
            	finish();
            	// finish() does not end onCreate by itself, so the return stops anything else from
            	// running here.
            	return;
            }
        }        
    }
    
    /**
     * Shows the promo-code prompt only while world 3 is still locked and the install timestamp
     * lies inside a fixed GMT window, both bounds inclusive; any error is just logged.
     */
    void showPromoCodeMsg()
    {
    	try {
			if(!MenuWorldSelectScreen.isWorld3Avaible())
			{
				Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				c1.set(2014, Calendar.APRIL, 5, 14, 0, 0);
				long c1Time = c1.getTimeInMillis();
				
				Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				c2.set(2014, Calendar.APRIL, 8, 13, 0, 0);
				long c2Time = c2.getTimeInMillis();
				
				long installTimestamp = Utils.getInstaledTimestamp();
				
				if(c1Time <= installTimestamp && installTimestamp <= c2Time)
				{
					Utils.showPromoCodePromptDialog("stelapps", "StelappsUnlock");
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
    }

    
    /**
     * Matches checkStelapps except for the preference key; a value equal to "true" in any letter
     * case unlocks world 3 and turns off ads.
     */
    void checkAppGratuita()
    {
    	try {
    		if(SaveManager.getPrefabsValue("AppGratuitaUnlock").equalsIgnoreCase("true"))
    		{
    			InAppUtils.unlockWorld3();
    			Interstitial.setNoAds();
    		}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
    }
    
    void checkStelapps()
    {
    	try {
    		if(SaveManager.getPrefabsValue("StelappsUnlock").equalsIgnoreCase("true"))
    		{
    			InAppUtils.unlockWorld3();
    			Interstitial.setNoAds();
    		}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
    }

    
    @Override
    protected void onResume() {
    	MyLog.d(TAG, "onResume");
		super.onResume();
		GiftizSDK.onResumeMainActivity(this);
		interstitial.onResumeMainActivity();
		
		// Status 0 means the game has not been started yet
		if(GameEngine.equalsStatus(0))
		{
			GameEngine.startGame();
		}
		else
		{
			// Cached VBO models are cleared on every resume except the first, before the view
			// itself resumes at the end of this method.
			StaticVboModels.removeAllModels();
			
			// Live-play states become the pause screen, so returning to the app never drops the
			// player straight back into a running level.
			if( (beforePauseStatus == GameStatus.ON_GAME) || 
				(beforePauseStatus == GameStatus.ON_GAME_START_LEVEL) ||
				(beforePauseStatus == GameStatus.ON_GAME_BALL_MOVE_BACK) )
			{
				beforePauseStatus = GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN;
			}
			
			// An ad state is replaced by whatever status Interstitial.getStatusAfterAds returns
			// for it, so the resume lands on the status that follows that ad.
			if(	(beforePauseStatus == GameStatus.SHOW_ADS_RESTART)||
					(beforePauseStatus == GameStatus.SHOW_ADS_NEXT_LEVEL)||
					(beforePauseStatus == GameStatus.SHOW_ADS_START_LEVEL)	)
				{
					beforePauseStatus = Interstitial.getStatusAfterAds(beforePauseStatus);
			}
			
			// Goes through changeStatus so the target screen's entry hook runs again, e.g. map
			// view resets its first frame.
			GameEngine.changeStatus(beforePauseStatus);
		}
		SoundEngine.gameResume();		
		mGLSurfaceView.onResume();
	}

    @Override
	protected void onPause() {
		MyLog.d(TAG, "onPause");
		GiftizSDK.onPauseMainActivity(this);
		// The status must be captured before changeStatus overwrites it with GAME_ON_PAUSE, which
		// also pauses the sound.
		beforePauseStatus = GameEngine.getGameStatus();		
		GameEngine.changeStatus(GameStatus.GAME_ON_PAUSE);
		mGLSurfaceView.onPause();
		super.onPause();
	}
    
	@Override
	protected void onStop() {
		MyLog.d(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		MyLog.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		InAppUtils.disconnectWithGooglePlay(this);
	}	
    
	/**
	 * Only the first press of back is handled and it is always consumed; held repeats and other
	 * keys get the default handling. On the logo screen back does nothing, and each menu or
	 * overlay screen uses its own back handler. Any other status, such as live play, plays a click
	 * and opens the pause screen.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	  
	  if ((keyCode == KeyEvent.KEYCODE_BACK) 
	        && (event.getRepeatCount() == 0)) { 
	    
		  if(GameEngine.equalsStatus(GameStatus.LOGO_SCREEN))
		  {
		 	
		  }
		  else
		  {
			  if(GameEngine.equalsStatus(GameStatus.MENU_WORLD_SELECT))
			  {
				  MenuWorldSelectScreen.backBtnFuncton();
			  }
			  else
			  {
				  if(GameEngine.equalsStatus(GameStatus.MENU_LEVEL_SELECT))
				  {
					  MenuLevelSelectScreen.backBtnFuncton();
				  }
				  else
				  {
					  if(GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN))
					  {
						  LevelCompletedScreen.backBtnFuncton();
					  }
					  else
					  {
						  if(GameEngine.equalsStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN))
						  {
							  PauseScreen.backBtnFuncton();
							  
						  }
						  else
						  {
							  if(GameEngine.equalsStatus(GameStatus.ON_GAME_MAP_VIEW))
							  {
								  MapScreen.backBtnFuncton();
							  }
							  else
							  {
								  SoundEngine.playSound("click");
								  GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN);
							  }
						  }			  
					  }
				  }					  			  
			  }				  
		  }
	  }
	  else
	  {
		  return super.onKeyDown(keyCode, event);  
	  }	   
	  return true; 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1001 are handled; the productId field of the purchase JSON
		// decides what gets unlocked.
		if (requestCode == 1001) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					
					// Only the world-3 product is acted on, with the same effect as a stored
					// unlock flag in onCreate; a malformed purchase JSON is logged and ignored.
					if (sku.equals("world3_unlock"))
					{
						MyLog.d(TAG, "*****************KUPIONO WORLD3*****************");
						InAppUtils.unlockWorld3();
						Interstitial.setNoAds();
					}
				} 
				catch (JSONException e) { 
					MyLog.e(TAG, e.getMessage(), e);
				}
			} 
		}
	}
}
