/*
 * Builds and draws the 2D menu and in-level overlay elements: buttons, caption images, a progress
 * bar, pause text, a goals panel and a reward button. All state is static. Each button is created
 * once by its getter and cached, and each drawn element computes its size and position on first
 * use from ClGLSurfaceView's display size, keeping them in fields where zero or null means not yet
 * computed. Sizes follow one pattern: a height is taken as a fraction of the display, and the
 * width follows from the source image's pixel ratio orgWidth/orgHeight. Drawing goes through
 * Render2dModel with ids from Textures, and because layouts are cached, the display size must be
 * set before the first call; later changes to it are not picked up.
 */
package com.alterex.sokoBall.menu;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.Button;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.Utils;
import com.purplebrain.giftiz.sdk.GiftizSDK;

public class MenuComponents {
        
	/**
	 * Buttons are built lazily by their getters and then reused, so their size and position
	 * reflect the display size at the first call only.
	 */
	private static Button btExit = null;
	private static Button btBack = null;
	private static Button btSound = null;
	private static Button btChangeController = null;
	private static Button btBuyWorld3AndNoAds = null;
	private static Button btMenu = null;
	private static Button btRestart = null;
	private static Button btResume = null;
	private static Button btNext = null;
	private static Button btHelp = null;
	private static Button btArrowLeft = null;
	private static Button btArrowRight = null;
	private static Button btYtSoultion = null;
	
	/**
	 * Layout fields below start at zero, and each draw method treats a zero width or height as the
	 * signal to compute the whole group once.
	 */
	private static float progressBgWidth = 0;
	private static float progressBgHeight = 0;
	private static float progressBgXPos = 0;
    private static float progressBgYpos = 0;
    
    private static float descLevelCompletedWidth = 0;
	private static float descLevelCompletedHeight = 0;
	private static float descLevelCompletedXPos = 0;
    private static float descLevelCompletedYpos = 0;
    
    private static float descPauseHeight = 0;
	private static float descPauseXPos = 0;
    private static float descPauseYpos = 0;
    
    private static float starLimitBackgroundWidth = 0;
	private static float starLimitBackgroundHeight = 0;
	private static float starLimitBackgroundXPos = 0;
	private static float starLimitBackgroundYPos = 0;
	private static float starLimitTextHeight = 0;
	private static float starLimitTextXPos = 0;
	private static float starLimitStepsTextYpos = 0;
	private static float starLimitRevertsTextYpos = 0;
	
	private static float ytSolutionWidth =0;
	private static float ytSolutionHeight =0;
	
	private static float descWorldSelectWidth = 0;
	private static float descWorldSelectHeight = 0;
	private static float descWorldSelectXPos = 0;
	private static float descWorldSelectYpos = 0;
	
	private static float descWorldNameWidth = 0;
	private static float descWorldNameHeight = 0;
	private static float descWorldNameXPos = 0;
	private static float descWorldNameYpos = 0;
	/**
	 * Public so other code can reset it to null; only then does drawDescWorldName build a new path
	 * from its argument.
	 */
	public static String descWorldNameTexture = null;
	
	private static float descTapTheScreenWidth = 0;
	private static float descTapTheScreenHeight = 0;
	private static float descTapTheScreenXPos = 0;
	private static float descTapTheScreenYpos = 0;
	
	private static float descTapTheScreenToSelectLevelWidth = 0;
	private static float descTapTheScreenToSelectLevelHeight = 0;
	private static float descTapTheScreenToSelectLevelXPos = 0;
	private static float descTapTheScreenToSelectLevelYpos = 0;
	
	private static float msgBackgroundScreenWidth = 0;
	private static float msgBackgroundScreenHeight = 0;
	private static float msgBackgroundScreenXPos = 0;
	private static float msgBackgroundScreenYpos = 0;
	
	private static float levelBackgroundScreenWidth = 0;
	private static float levelBackgroundScreenHeight = 0;
	private static float levelBackgroundScreenXPos = 0;
	private static float levelBackgroundScreenYpos = 0;
	
	/**
	 * Public because isGiftizBtnPress reads them as the hit box; they stay zero until
	 * drawGiftizBtn has run once.
	 */
	public static float giftizBtnWidth= 0;
	public static float giftizBtnHeight = 0;
	public static float giftizBtnXPos = 0;
	public static float giftizBtnYpos = 0;
    
	/**
	 * Default image, replaced by updateGiftizButtonTexture according to the SDK button status.
	 */
	private static String giftizBtnTexture = "giftiz/giftiz_logo.png";
	/**
	 * When false, drawGiftizBtn returns at once, but isGiftizBtnPress still tests the last
	 * computed box.
	 */
	private static boolean showGiftizBtn = true;
	
	/**
	 * Strict comparisons exclude the edges. Before drawGiftizBtn sizes the button, x and width are
	 * both 0, so no touch can satisfy both x>0 and x<0 and the result is false.
	 */
	public static boolean isGiftizBtnPress(float touchDownX,float touchDownY){
		if (touchDownX > giftizBtnXPos && touchDownX< (giftizBtnXPos+giftizBtnWidth) && 
				touchDownY> (giftizBtnYpos ) && touchDownY< (giftizBtnYpos+giftizBtnHeight)){
			return true;
		}
		return false;
	}
	
	public static void updateGiftizButtonTexture(){
		// Reset first so that a visible status after an earlier invisible one shows the button
		// again; a status not listed below leaves the texture as it was.
		showGiftizBtn=true;
		// The SDK call needs an Activity, so ObjectRenderer.context must hold one or the cast
		// fails.
		switch (GiftizSDK.Inner.getButtonStatus((Activity) ObjectRenderer.context)) {
		case ButtonInvisible:
			showGiftizBtn = false;
			break;
		case ButtonNaked:
			giftizBtnTexture = "giftiz/giftiz_logo.png";
			break;
		case ButtonBadge:
			giftizBtnTexture = "giftiz/giftiz_logo_badge.png";
			break;
		case ButtonWarning:
			giftizBtnTexture = "giftiz/giftiz_logo_warning.png";
			break;
		}
	}
	
    public static void drawGiftizBtn() throws Exception{
    	if (!showGiftizBtn)
    		return;
    	// Square source image, so height and width are both the display height divided by 6.
    	// Example: height 720 gives 120 by 120, placed 24 from the left edge at y 0.
    	if (giftizBtnWidth==0){
    		int orgWidth = 100;
        	int orgHeight = 100;
        	giftizBtnHeight = ClGLSurfaceView.dispaltHeight/6f;
        	giftizBtnWidth = (giftizBtnHeight * orgWidth / orgHeight); 
        	giftizBtnXPos =  (giftizBtnWidth * 0.2f);
        	giftizBtnYpos = 0;
    	}
    	Render2dModel.drawTextureWithBlend("giftizBtn",Textures.getTextureId(giftizBtnTexture), true,giftizBtnHeight, giftizBtnWidth, giftizBtnXPos,
    			giftizBtnYpos, -0.1f, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA, null);	
    }
	public static void drawBackground() throws Exception{
		// Unlike the other elements, the size and position here are fixed values rather than
		// display-derived ones.
		Render2dModel.drawTexture( Textures.getTextureId("menu/background.jpg"), true,2f,2f,-1f,1f,
				0);
	}
	public static void drawLevelBackground() throws Exception{
		// The value named width is derived from display height and is passed in the slot the other
		// calls use for height; the value named height comes from display width. Example: with
		// H=720, W=1280 and an icon row margin of 90, the vertical extent is 540 starting at 90,
		// and the horizontal extent is 1280-160=1120 starting at 80, leaving equal gaps on each
		// side.
		if (levelBackgroundScreenWidth==0){
			levelBackgroundScreenWidth = ClGLSurfaceView.dispaltHeight*6/8;
			levelBackgroundScreenHeight = ClGLSurfaceView.dispaltWidth - 2 * MenuLevelSelectScreen.getIconRowMargin()*8/9f;
			levelBackgroundScreenXPos = MenuLevelSelectScreen.getIconRowMargin()*8/9f;
			levelBackgroundScreenYpos = ClGLSurfaceView.dispaltHeight/8;
		}
		Render2dModel.drawTextureWithBlend("btn_background",
    			Textures.getTextureId("menu/level_background_transparent.png"), true, levelBackgroundScreenWidth,
    			levelBackgroundScreenHeight,
    			levelBackgroundScreenXPos, levelBackgroundScreenYpos, -0.05f,
    			 GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);
	}
	
	/**
	 * Recomputes and stores the layout on every call, and returns it as {height, width, x, y}.
	 * Example: H=720, W=1280 gives height 450, width 450*1030/547≈847.3, x≈216.3, y=135, which
	 * centres the panel.
	 */
	public static float[] calcLevlelCompletedMsgBackground() throws Exception{
		float[] result = new float[4];
		int orgWidth = 1030;
		int orgHeight = 547;
		msgBackgroundScreenHeight = ClGLSurfaceView.dispaltHeight*2.5f/4;
		msgBackgroundScreenWidth = (msgBackgroundScreenHeight * orgWidth / orgHeight); 
		msgBackgroundScreenXPos = ClGLSurfaceView.dispaltWidth /2 - msgBackgroundScreenWidth/2;
		msgBackgroundScreenYpos = ClGLSurfaceView.dispaltHeight /2 - msgBackgroundScreenHeight/2;
		result[0] = msgBackgroundScreenHeight;
    	result[1] = msgBackgroundScreenWidth;
    	result[2] = msgBackgroundScreenXPos;
    	result[3] = msgBackgroundScreenYpos;
		return result;
	}
	
	public static void drawLevlelCompletedMsgBackground() throws Exception{
		// Uses the cached values after the first computation; depth -0.95 and the empty matrix are
		// passed through to the renderer.
		if (msgBackgroundScreenWidth==0){
			calcLevlelCompletedMsgBackground();
		}
		Render2dModel.drawTextureWithBlend("level_complited_msg_background",
    			Textures.getTextureId("menu/level_completed_msg.png"), true, msgBackgroundScreenHeight,
    			msgBackgroundScreenWidth, msgBackgroundScreenXPos,
    			msgBackgroundScreenYpos, -0.95f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,ObjectRenderer.emptyMatrix);
	}
	
    public static Button getBtnSound() throws Exception{
    	// Top bar row: height is a tenth of the display height and y = H*0.06 - h/2, so the button
    	// is centred on the line at 6% of the height. Example: H=720 gives h=72, width
    	// 100*72/91≈79.1, x=W-94.9, y=7.2, and last argument (int)79.1*1/3=26.
    	if (btSound == null) {
    	int orgWidth = 100;
    	int orgHeight = 91;
    	float btSoundHeight = ClGLSurfaceView.dispaltHeight/10f;
    	float btSoundWidth = (orgWidth * btSoundHeight / orgHeight); 
    	float[] pos ={ ClGLSurfaceView.dispaltWidth - 1.2f* btSoundWidth , ClGLSurfaceView.dispaltHeight*0.12f/2 - btSoundHeight/2 }; 
    	btSound = new Button( 
    			"btnSound", btSoundWidth, btSoundHeight, pos,
    			"others/soundOff.png", "others/soundOff.png", null,((int)btSoundWidth)*1/3);    
    	// Runs once, right after btSound is assigned.
    	SoundEngine.setSoundIconTexture();
    	}
    	return btSound;
    }
    
    public static Button getbtChangeController() throws Exception{
    	if (btChangeController == null) {
    	int orgWidth = 100;
    	int orgHeight = 91;
    	float btHeight = ClGLSurfaceView.dispaltHeight/10f;
    	float btWidth = (orgWidth * btHeight / orgHeight); 
    	// Same size as the sound button; x=W-2.46w places it one slot left of it. With w≈79.1 its
    	// left edge is at W-194.6, about 100 left of the sound button's edge at W-94.9.
    	float[] pos ={ ClGLSurfaceView.dispaltWidth - 2.05f* (1.2f* btWidth) , ClGLSurfaceView.dispaltHeight*0.12f/2 - btHeight/2 }; 
    	btChangeController = new Button( 
    			"btnChangeController", btWidth, btHeight, pos,
    			"others/controlChangeBtn.png", "others/controlChangeBtnFocus.png", null,((int)btWidth)*1/3);    
    	}
    	return btChangeController;
    }
    
    public static Button getBtBuyWorld3AndNoAds() throws Exception{
    	if (btBuyWorld3AndNoAds == null) {
    	int orgWidth = 100;
    	int orgHeight = 91;
    	float btHeight = ClGLSurfaceView.dispaltHeight/10f;
    	float btWidth = (orgWidth * btHeight / orgHeight); 
    	// Third slot from the right: x=W-3.72w, so W-294.3 for w≈79.1, again about 100 further
    	// left.
    	float[] pos ={ ClGLSurfaceView.dispaltWidth - 3.1f* (1.2f* btWidth) , ClGLSurfaceView.dispaltHeight*0.12f/2 - btHeight/2 }; 
    	btBuyWorld3AndNoAds = new Button( 
    			"btnBuyWorld3AndNoAds", btWidth, btHeight, pos,
    			"others/buyBtn.png", "others/buyBtnFocus.png", null,((int)btWidth)*1/3);    
    	}
    	return btBuyWorld3AndNoAds;
    }
    public static Button getBtnArrowRight() throws Exception{
    	if (btArrowRight == null) {
    	int orgWidth = 98;
    	int orgHeight = 200;
    	// Width is four fifths of the icon row margin and height keeps the 98:200 ratio; it is
    	// inset a tenth of the margin from the right edge and centred vertically. Example: margin
    	// 100 gives 80 by about 163.3 at x=W-90.
    	float btWidth = (MenuLevelSelectScreen.getIconRowMargin() * 4/5f);
    	float bHeight = orgHeight * btWidth / orgWidth;
    	float[] pos ={ ClGLSurfaceView.dispaltWidth - btWidth - MenuLevelSelectScreen.getIconRowMargin() * 1/10f , (ClGLSurfaceView.dispaltHeight - bHeight)/2 }; 
    	btArrowRight = new Button( 
    			"btnArrowRight", btWidth, bHeight, pos,
    			"menu/btn_arrow_right.png", "menu/btn_arrow_right_select.png", null,0);    
    	}
    	return btArrowRight;
    }
    
    public static Button getBtnArrowLeft() throws Exception{
    	if (btArrowLeft == null) {
    	int orgWidth = 98;
    	int orgHeight = 200;
    	// Mirror of the right arrow. With a margin of 100, the left edge is at 10.
    	float btWidth = (MenuLevelSelectScreen.getIconRowMargin() * 4/5f);
    	float bHeight = orgHeight * btWidth / orgWidth;
    	float[] pos ={ MenuLevelSelectScreen.getIconRowMargin() * 1/10f, (ClGLSurfaceView.dispaltHeight - bHeight)/2  }; 
    	btArrowLeft = new Button( 
    			"btnArrowLeft", btWidth, bHeight, pos,
    			"menu/btn_arrow_left.png", "menu/btn_arrow_left_select.png", null,0);    
    	}
    	return btArrowLeft;
    }
    
    public static Button getBtnHelp() throws Exception{
    	if (btHelp == null) {
    	int orgWidth = 100;
    	int orgHeight = 91;
    	float btHelpHeight = ClGLSurfaceView.dispaltHeight/10f;
    	float btHelpWidth = (orgWidth * btHelpHeight / orgHeight); 
    	// Same top bar row as the sound button, but at the left, inset by 0.2 of its own width;
    	// the last argument is two thirds of the integer width, so 52 for width 79.1.
    	float[] pos= {0.2f * btHelpWidth, ClGLSurfaceView.dispaltHeight*0.12f/2 - btHelpHeight/2 }; 
    	btHelp = new Button( 
    			"btnHelp", btHelpWidth, btHelpHeight, pos,
    			"others/help.png", "others/help.png", null,((int)btHelpWidth)*2/3);    
    	}
    	return btHelp;
    }

    public static void drawProgressBar(int progresPercent) throws Exception{
    	 // Bar width is display width/2.5, and height keeps the 300:20 ratio; it is centred
    	 // horizontally at two thirds of the display height. Example: W=1280, H=720 gives 512 by
    	 // about 34.1 at x=384, y=480.
    	 if (progressBgWidth == 0) {
    		int orgWidth = 300;
    		int orgHeight = 20;
    		progressBgWidth = (ClGLSurfaceView.dispaltWidth / 2.5f);
    		progressBgHeight = (progressBgWidth * orgHeight / orgWidth);  
    		progressBgXPos = ((ClGLSurfaceView.dispaltWidth/2) - progressBgWidth/2);
    		progressBgYpos = ((ClGLSurfaceView.dispaltHeight *2) /3);
    	 }
    	 // The fill is the same bar scaled by percent, from the same left edge, so 50 gives width
    	 // 256; the value isn't clamped, so values above 100 extend past the background. It is
    	 // drawn before the background at depth -0.9 against -1.
    	 Render2dModel.drawTextureWithBlend("progress",
     			Textures.getTextureId("others/progressbar.png"), false,progressBgHeight, (progressBgWidth*progresPercent)/100, progressBgXPos,
     			progressBgYpos, -0.9f, -1,-1,null);
    	 Render2dModel.drawTextureWithBlend("progressBg",
      			Textures.getTextureId("others/progressbar_bg.png"), true,progressBgHeight, progressBgWidth, progressBgXPos,
      			progressBgYpos, -1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);
    }
    
    public static void drawDescLevelCompleted() throws Exception{
    	// 762:85 caption at a tenth of the display height, centred horizontally in the top bar
    	// row. H=720 gives 72 by about 645.5. This overload takes no depth or matrix.
    	if (descLevelCompletedWidth== 0){
    		int orgWidth = 762;
    		int orgHeight = 85;
    		descLevelCompletedHeight = ClGLSurfaceView.dispaltHeight/10f;
    		descLevelCompletedWidth = (descLevelCompletedHeight * orgWidth / orgHeight); 
    		descLevelCompletedXPos = ClGLSurfaceView.dispaltWidth /2 - descLevelCompletedWidth/2;
    		descLevelCompletedYpos = ClGLSurfaceView.dispaltHeight*0.12f/2 - descLevelCompletedHeight/2;
    	}
    	Render2dModel.drawTextureWithBlend("descLevelCompleted",
    			Textures.getTextureId("menu/desc_level_completed.png"), true,
    			descLevelCompletedHeight, descLevelCompletedWidth, descLevelCompletedXPos,
    			descLevelCompletedYpos, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);	
    }
    
    public static void drawDescPause() throws Exception{
    	// Builds the label and layout only while the pause_desc text isn't loaded; later calls
    	// reuse the key and the stored position. Example: world name world2 and level 5 give PAUSE
    	// 2-5.
    	if (!Render2dModel.isLoadedText("pause_desc")){
    		String pauseText = "PAUSE " +LevelsManager.getWorldName().replace("world", "")+ "-"+LevelsManager.getCurrentLevelId();
    		descPauseHeight =  ClGLSurfaceView.dispaltHeight/18f;
    		// The effective text width is measured for a 64-unit glyph height, so it is scaled by
    		// descPauseHeight/64 to centre it. Example: measured width 320 at height 40 gives 200,
    		// so x=W/2-100.
    		float effectiveTextHeight = 64f;
        	float effectiveStepsTextWidth = Utils.getEffectiveTextWidth(pauseText);
        	float effectiveStepsTextWidthRatio = (descPauseHeight * effectiveStepsTextWidth / effectiveTextHeight);
        	descPauseXPos = ClGLSurfaceView.dispaltWidth / 2  - effectiveStepsTextWidthRatio/2 ;
        	descPauseYpos = ClGLSurfaceView.dispaltHeight*0.1f/2 - descPauseHeight ;
        	Render2dModel.drawText("pause_desc", true,pauseText, 0 ,descPauseHeight, descPauseXPos, 
            		descPauseYpos, -0.1f);	
    	}else{
    	    Render2dModel.drawText("pause_desc", true,"PAUSE", 0 ,descPauseHeight, descPauseXPos, 
            		descPauseYpos, -0.1f);	
    	}
    	
    }
    
    public static void drawPauseStarLimits() throws Exception{
    	// 528:260 panel at display height/2.5, centred, then raised by 3% of the height. H=720
    	// gives 288 by about 584.9.
    	if (starLimitBackgroundWidth == 0){
    		int orgWidth = 528;
    		int orgHeight = 260;
    		starLimitBackgroundHeight = ClGLSurfaceView.dispaltHeight/2.5f;
    		starLimitBackgroundWidth = (starLimitBackgroundHeight * orgWidth / orgHeight); 
    		starLimitBackgroundXPos = ClGLSurfaceView.dispaltWidth /2 - starLimitBackgroundWidth/2;
    		starLimitBackgroundYPos = ClGLSurfaceView.dispaltHeight /2 - starLimitBackgroundHeight/2 - ClGLSurfaceView.dispaltHeight * 0.03f;
    	}
    	// Only the steps key is tested, so both labels are laid out together the first time. Both
    	// share the x centred for the steps text, which keeps them left-aligned.
    	if (!Render2dModel.isLoadedText("starLimit_steps")){
    		String stepLimitText = "Steps:       "+LevelsManager.getStepsLimit();
        String revertLimitText = "Reverts:  "+LevelsManager.getRevertLimit();
    		starLimitTextHeight =  ClGLSurfaceView.dispaltHeight/20f;
    		float effectiveTextHeight = 64f;
        	float effectiveStepsTextWidth = Utils.getEffectiveTextWidth(stepLimitText);
    	    float effectiveStepsLimitTextWidthRatio = (starLimitTextHeight * effectiveStepsTextWidth / effectiveTextHeight);	
    	    starLimitTextXPos = ClGLSurfaceView.dispaltWidth / 2  - effectiveStepsLimitTextWidthRatio/2 ;
        	// The steps row sits 35% down the panel, and the reverts row two text heights below
        	// it.
        	starLimitStepsTextYpos = starLimitBackgroundYPos + starLimitBackgroundHeight*0.35f;
        	starLimitRevertsTextYpos = starLimitStepsTextYpos + 2 * starLimitTextHeight;
        	Render2dModel.drawText("starLimit_steps", true,stepLimitText, 0 ,starLimitTextHeight, starLimitTextXPos, 
            		starLimitStepsTextYpos, -0.2f);
        	Render2dModel.drawText("starLimit_reverts", true,revertLimitText, 0 ,starLimitTextHeight, starLimitTextXPos, 
            		starLimitRevertsTextYpos, -0.2f);
    	}
    	
    	// Runs every call after the one-time setup, drawing the panel and then both text keys at
    	// depth -0.1.
    	Render2dModel.drawTextureWithBlend("pauseStarLimit_background",
    			Textures.getTextureId("menu/goals.png"), true,
    			starLimitBackgroundHeight, starLimitBackgroundWidth, starLimitBackgroundXPos,
    			starLimitBackgroundYPos, -0.1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,ObjectRenderer.emptyMatrix);	    	
    	Render2dModel.drawText("starLimit_steps", true,"stepLimitText", 0 ,starLimitTextHeight, starLimitTextXPos, 
        		starLimitStepsTextYpos, -0.1f);
    	Render2dModel.drawText("starLimit_reverts", true,"revertLimitText", 0 ,starLimitTextHeight, starLimitTextXPos, 
        		starLimitRevertsTextYpos, -0.1f);

    	
    	
    }
    
    public static Button getBtnYouTubeSolution() throws Exception{
    	// 339:109 image at display height/9, right-aligned with a W/48 margin; y=H-2.7h puts its
    	// bottom edge 1.7 heights above the display bottom. No focus texture is given.
    	if (btYtSoultion == null) {
    	int orgWidth = 339;
    	int orgHeight = 109;
    	ytSolutionHeight = (ClGLSurfaceView.dispaltHeight/9f);
    	ytSolutionWidth = (ytSolutionHeight * orgWidth / orgHeight); 
    	float[] pos= {ClGLSurfaceView.dispaltWidth- ClGLSurfaceView.dispaltWidth/48 - ytSolutionWidth, 
    			ClGLSurfaceView.dispaltHeight- ytSolutionHeight*2.7f}; 
    	btYtSoultion = new Button( 
    			"btnYouTubeSolution", ytSolutionWidth, ytSolutionHeight, pos,
    			"menu/youtube_solution.png", null, null,0);    
    	}
		return btYtSoultion;
    }
    
    public static void drawDescWorldSelect() throws Exception{
    	// Unlike the other captions, x subtracts width/1.7 instead of width/2, so it sits left of
    	// centre. H=720 gives a width of about 504.8 and a leftward shift of about 44.5.
    	if (descWorldSelectWidth== 0){
    		int orgWidth = 624;
    		int orgHeight = 89;
    		descWorldSelectHeight = ClGLSurfaceView.dispaltHeight/10f;
    		descWorldSelectWidth = (descWorldSelectHeight * orgWidth / orgHeight); 
    		descWorldSelectXPos = ClGLSurfaceView.dispaltWidth /2 - descWorldSelectWidth/1.7f;
    		descWorldSelectYpos = ClGLSurfaceView.dispaltHeight*0.12f/2 - descWorldSelectHeight/2;
    	}
    	Render2dModel.drawTextureWithBlend("descWorldSelect",
    			Textures.getTextureId("others/SelectWorld.png"), true,
    			descWorldSelectHeight, descWorldSelectWidth, descWorldSelectXPos,
    			descWorldSelectYpos, -0.1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);	
    }
    
    public static void drawDescWorldName(String worldName) throws Exception{
    	if (descWorldNameWidth == 0){
    		int orgWidth = 365;
    		int orgHeight = 84;
    		descWorldNameHeight = ClGLSurfaceView.dispaltHeight/10f;
    		descWorldNameWidth = (descWorldNameHeight * orgWidth / orgHeight); 
    		descWorldNameXPos = ClGLSurfaceView.dispaltWidth /2 - descWorldNameWidth/2;
    		descWorldNameYpos = ClGLSurfaceView.dispaltHeight*0.12f/2 - descWorldNameHeight/2;
    	}
    	// The path is built only once from the first worldName, for example world2 giving
    	// levels/world2/world_name.png; later arguments are ignored while the field is non-null.
    	if (descWorldNameTexture == null){
    		descWorldNameTexture = "levels/".concat(worldName).concat("/world_name.png");
    	}
    	Render2dModel.drawTextureWithBlend("descWorldName",
    			Textures.getTextureId(descWorldNameTexture), true,
    			descWorldNameHeight, descWorldNameWidth, descWorldNameXPos,
    			descWorldNameYpos, -0.1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);	
    }
    
    public static void drawDescTapTheScreenToSelectWorld() throws Exception{
    	if (descTapTheScreenWidth== 0){
    		int orgWidth = 500;
     		int orgHeight = 28;
    		descTapTheScreenHeight = ClGLSurfaceView.dispaltHeight/17f;
    		descTapTheScreenWidth = (descTapTheScreenHeight * orgWidth / orgHeight); 
    		descTapTheScreenXPos = ClGLSurfaceView.dispaltWidth -descTapTheScreenWidth*1.05f;
    		descTapTheScreenYpos = ClGLSurfaceView.dispaltHeight - ClGLSurfaceView.dispaltHeight*0.12f/2 - descTapTheScreenHeight/2;
    	}
    	Render2dModel.drawTextureWithBlend("descTapTheScreenToSelectWorld",
    			Textures.getTextureId("others/TapTheScreenToSelectTheWorld.png"), true,
    			descTapTheScreenHeight, descTapTheScreenWidth, descTapTheScreenXPos,
    			descTapTheScreenYpos, -0.1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);	
    }
    
    public static void drawDescTapTheScreenToSelectLevel() throws Exception{
    	// Same placement as the select-world caption, with the image ratio 500:29.
    	if (descTapTheScreenToSelectLevelWidth== 0){
    		int orgWidth = 500;
    		int orgHeight = 29;
    		descTapTheScreenToSelectLevelHeight = ClGLSurfaceView.dispaltHeight/17f;
    		descTapTheScreenToSelectLevelWidth = (descTapTheScreenToSelectLevelHeight * orgWidth / orgHeight); 
    		descTapTheScreenToSelectLevelXPos = ClGLSurfaceView.dispaltWidth -descTapTheScreenToSelectLevelWidth*1.05f;
    		descTapTheScreenToSelectLevelYpos = ClGLSurfaceView.dispaltHeight - ClGLSurfaceView.dispaltHeight*0.12f/2 - descTapTheScreenToSelectLevelHeight/2;
    	}
    	Render2dModel.drawTextureWithBlend("descTapTheScreenToSelectLevel",
    			Textures.getTextureId("others/TapTheScreenToSelectTheLevel.png"), true,
    			descTapTheScreenToSelectLevelHeight, descTapTheScreenToSelectLevelWidth, descTapTheScreenToSelectLevelXPos,
    			descTapTheScreenToSelectLevelYpos, -0.1f, GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA,null);	
    }
	
	public static Button getBtnExit() throws Exception {
		// Bottom buttons share a 250:102 image with a height of display width/12. Example: W=1200,
		// H=720 gives 100 by about 245.1 at y=720-100-15=605. This one sits at the bottom-left,
		// inset by H/48 on both axes.
		if (btExit == null) {
			int orgWidth = 250;
			int orgHeight = 102;
			float btExitHeight = ClGLSurfaceView.dispaltWidth / 12;
			float btExitWidth = (orgWidth * btExitHeight / orgHeight);
			float[] pos = new float[2];
			pos[0] = ClGLSurfaceView.dispaltHeight / 48;
			pos[1] = ClGLSurfaceView.dispaltHeight - btExitHeight - pos[0];
			btExit = new Button("btnExit", btExitWidth, btExitHeight, pos,
					"menu/btn_exit.png", null, null, 0);
		}
		return btExit;
	}
	
	public static Button getBtnBack(){
		// Same size and bottom-left slot as the exit button, so the two overlap if both are drawn.
		if (btBack == null) {
			int orgWidth = 250;
			int orgHeight = 102;
			float btExitHeight = ClGLSurfaceView.dispaltWidth / 12;
			float btExitWidth = (orgWidth * btExitHeight / orgHeight);
			float[] pos = new float[2];
			pos[0] = ClGLSurfaceView.dispaltHeight / 48;
			pos[1] = ClGLSurfaceView.dispaltHeight - btExitHeight - pos[0];
			btBack = new Button("btnBack", btExitWidth, btExitHeight, pos,
					"menu/btn_back.png", null, null, 0);
		}
		return btBack;
	}
	
	public static Button getBtnMenu() throws Exception {
		// Also occupies the bottom-left slot.
		if (btMenu == null) {
			int orgWidth = 250;
			int orgHeight = 102;
			float btnMenuHeight = ClGLSurfaceView.dispaltWidth / 12;
			float btnMenuWidth = (orgWidth * btnMenuHeight / orgHeight);
			float[] pos = new float[2];
			pos[0] = ClGLSurfaceView.dispaltHeight / 48;
			pos[1] = ClGLSurfaceView.dispaltHeight - btnMenuHeight - pos[0];
			btMenu = new Button("btnMenu", btnMenuWidth, btnMenuHeight, pos,
					"menu/btn_menu.png", null, null, 0);
		}
		return btMenu;
	}

	public static Button getBtnRestart() throws Exception {
		if (btRestart == null) {
			int orgWidth = 250;
			int orgHeight = 102;
			float btnRestartHeight = ClGLSurfaceView.dispaltWidth / 12;
			float btnRestartWidth = (orgWidth * btnRestartHeight / orgHeight);
			// Centred horizontally on the bottom row: with W=1200 and width 245.1, x≈477.5.
			float[] pos = { ClGLSurfaceView.dispaltWidth / 2 - btnRestartWidth / 2,
					ClGLSurfaceView.dispaltHeight - btnRestartHeight
							- ClGLSurfaceView.dispaltHeight / 48 };
			btRestart = new Button("btnRestart", btnRestartWidth,
					btnRestartHeight, pos, "menu/btn_restart.png", null, null, 0);
		}
		return btRestart;
	}

	public static Button getBtnResume() throws Exception {
		if (btResume == null) {
			int orgWidth = 250;
			int orgHeight = 102;
			float btnHeight = ClGLSurfaceView.dispaltWidth / 12;
			float btnWidth = (orgWidth * btnHeight / orgHeight);
			// Bottom-right, with a W/48 margin: with W=1200, x=1200-25-245.1≈929.9. It shares this
			// slot with the next button.
			float[] pos = { ClGLSurfaceView.dispaltWidth	- ClGLSurfaceView.dispaltWidth / 48 - btnWidth,
					ClGLSurfaceView.dispaltHeight - btnHeight - ClGLSurfaceView.dispaltHeight / 48 };
			btResume = new Button("btnResume", btnWidth, btnHeight, pos,
					"menu/btn_resume.png", null, null, 0);
		}
		return btResume;
	}
	
	public static Button getBtnNext() throws Exception {
		if (btNext == null) {	
			int orgWidth = 250;
		    int orgHeight = 102;
		    float btnHeight = ClGLSurfaceView.dispaltWidth / 12;
		    float btnWidth = (orgWidth * btnHeight / orgHeight);
		    // Same position as the resume button.
		    float[] pos = { ClGLSurfaceView.dispaltWidth - ClGLSurfaceView.dispaltWidth / 48 - btnWidth,
		    					ClGLSurfaceView.dispaltHeight - btnHeight - ClGLSurfaceView.dispaltHeight / 48 };
		    btNext = new Button("btnNext", btnWidth, btnHeight, pos, "menu/btn_next.png", null, null, 0);
		}
		return btNext;
	}
	
	/**
	 * Null checks are needed because buttons exist only after their getter has run. The sound,
	 * help and both arrow buttons are not reset here.
	 */
	public static void unFocusAllButton(){
		if (btBack != null)
			btBack.setFocusOnBtn(false);
		if (btExit != null)
			btExit.setFocusOnBtn(false);
		if (btMenu != null)
			btMenu.setFocusOnBtn(false);
		if (btRestart != null)
			btRestart.setFocusOnBtn(false);
		if (btResume != null)
			btResume.setFocusOnBtn(false);
		if (btNext != null)
			btNext.setFocusOnBtn(false);
		if (btYtSoultion != null)
			btYtSoultion.setFocusOnBtn(false);
		if (btChangeController != null)
			btChangeController.setFocusOnBtn(false);
		if (btBuyWorld3AndNoAds != null)
			btBuyWorld3AndNoAds.setFocusOnBtn(false);
		
	}

}
