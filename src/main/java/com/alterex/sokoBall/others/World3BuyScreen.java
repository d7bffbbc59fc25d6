/*
 * Draws and handles a modal overlay offering two choices: a Facebook link and an in-app purchase
 * of world 3. The constructor lays out every rectangle once from the display size held in
 * ClGLSurfaceView, so those static sizes must be set before an instance is made. show and hide
 * flip a single flag, which drawIfIsShowed checks each frame and callers read through isShowed.
 * onTouchEvent acts only on finger releases, testing them against the same rectangles that were
 * drawn.
 */
package com.alterex.sokoBall.others;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;
import com.alterex.sokoBall.tools.InAppUtils;

public class World3BuyScreen {
	private boolean isShowed=false;
	private int backgroundScreenXPos;
	private int backgroundScreenYpos;
	private int backgroundScreenWidth;
	private int backgroundScreenHeight;
	private int btnFacebookXPos;
	private int btnFacebookYPos;
	private int btnFacebookWidth;
	private int btnFacebookHeight;
	private int btnBuyXPos;
	private int btnBuyYPos;
	private int btnBuyWidth;
	private int btnBuyHeight;
	private static String tag="[World3BuyScreen]";
	public World3BuyScreen (){
		create();
	}
	
	public void show(){
		isShowed=true;
		
	}
	
	public void hide(){
		isShowed=false;
		
	}
	public boolean isShowed (){
		return isShowed;
	}
	public void backBtnFuncton(){
		hide();
	}
	private void create (){
		// The background art is square (200 by 200), so its width equals its height: on a
		// 1600-pixel-tall display it is 1000 by 1000, placed at y = 800 - 500 = 300 and centred
		// horizontally.
		float orgBgWidth=200;
		float orgBgHeight=200;
		backgroundScreenHeight=(int) (ClGLSurfaceView.dispaltHeight/1.6);
		backgroundScreenWidth=(int) (backgroundScreenHeight*orgBgWidth/orgBgHeight);
		backgroundScreenXPos=(ClGLSurfaceView.dispaltWidth/2)-(backgroundScreenWidth/2);
		backgroundScreenYpos=(ClGLSurfaceView.dispaltHeight/2)-(backgroundScreenHeight/2);
		
		orgBgWidth=339;
		orgBgHeight=109;
		// Both buttons are 85% of the background width and keep the 339:109 art ratio. For a
		// 1000-wide background that is 850 by 273, centred inside the upper half at y = 300 + (500
		// - 273) / 2 = 413.
		btnFacebookWidth=(int) (backgroundScreenWidth*0.85f);
		btnFacebookHeight=(int) (btnFacebookWidth*orgBgHeight/orgBgWidth);
		btnFacebookXPos=backgroundScreenXPos+((backgroundScreenWidth-btnFacebookWidth)/2);
		btnFacebookYPos=backgroundScreenYpos+(((backgroundScreenHeight/2)-btnFacebookHeight)/2);
		
		
		
		//Buy button
		btnBuyHeight=btnFacebookHeight;
		btnBuyWidth=btnFacebookWidth;
		btnBuyXPos=btnFacebookXPos;
		// The buy button uses the same offset inside the lower half, measured from the screen
		// middle: 800 + 113 = 913.
		btnBuyYPos=(ClGLSurfaceView.dispaltHeight/2)+(((backgroundScreenHeight/2)-btnFacebookHeight)/2);
	}
	public void drawIfIsShowed() throws Exception{
		if (isShowed){
			// The shadow covers the whole display with alpha blending, while the panel and buttons
			// use GL_ONE as the source factor; each later layer gets a smaller depth value (-0.9,
			// -0.91, -0.92).
			Render2dModel.drawTextureWithBlend("msg_background_shadow", Textures.getTextureId("others/msg_bg_shadow.png"), true,  ClGLSurfaceView.dispaltHeight,  ClGLSurfaceView.dispaltWidth, 0,0, -.9f, GLES20.GL_SRC_ALPHA,  GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);
			Render2dModel.drawTextureWithBlend("buyScreen_background", Textures.getTextureId("levels/world3/buy_screen_bg.png"), true,  backgroundScreenHeight,  backgroundScreenWidth, backgroundScreenXPos,backgroundScreenYpos, -.91f, GLES20.GL_ONE,  GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);
			Render2dModel.drawTextureWithBlend("btn_facebook", Textures.getTextureId("menu/btn_facebook.png"), true,  btnFacebookHeight,  btnFacebookWidth, btnFacebookXPos,btnFacebookYPos, -.92f, GLES20.GL_ONE,  GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);
			Render2dModel.drawTextureWithBlend("btn_buy", Textures.getTextureId("menu/btn_buy.png"), true,  btnBuyHeight,  btnBuyWidth, btnBuyXPos,btnBuyYPos, -.92f, GLES20.GL_ONE,  GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);

		}
	}
	public void onTouchEvent(MotionEvent event){
		
		float touchDownX=event.getX();
		float touchDownY=event.getY();
		// Only the release position counts; where the finger went down is ignored.
		if (event.getAction()==MotionEvent.ACTION_UP){
			if ((touchDownX > btnFacebookXPos && touchDownX < btnFacebookXPos+btnFacebookWidth && touchDownY>btnFacebookYPos && touchDownY<btnFacebookYPos+btnFacebookHeight )){
				SoundEngine.playSound("click");
				FbLink fbLink=new FbLink();
				fbLink.openBrowser();
			}
			
			// Any release outside the buy button hides the screen, including one on the Facebook
			// button, which therefore opens the link and closes the overlay in the same event.
			if ((touchDownX > btnBuyXPos && touchDownX < btnBuyXPos+btnBuyWidth && touchDownY>btnBuyYPos && touchDownY<btnBuyYPos+btnBuyHeight )){
				SoundEngine.playSound("click");
				InAppUtils.buyWorld3();
			}else if (event.getAction()==MotionEvent.ACTION_UP){
				hide();
			}
		}
	}

	

	
}
