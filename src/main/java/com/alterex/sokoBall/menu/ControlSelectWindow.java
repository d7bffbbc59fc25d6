/*
 * Shows a picker of three controller layouts over a shaded full-screen backdrop and switches the
 * game's controller type when one of them is tapped. The buttons are built lazily on the first
 * drawIfIsShowed call and sized from the display height. A highlight border is drawn over the
 * current button. onTouchEvent moves the border to the button pressed on ACTION_DOWN and commits
 * the choice only if ACTION_UP lands on that same button, after which the window hides itself. All
 * state is static, so show, hide, drawing and touch handling share one window.
 */
package com.alterex.sokoBall.menu;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.Button;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.sound.SoundEngine;

public class ControlSelectWindow {
	
	private static String tag = "[ControlSelectWindow]";
	/**
	 * Name of the button pressed on ACTION_DOWN ("btn1" to "btn3"), or null when the press hit no
	 * button or the release was cancelled.
	 */
	private static String selectedBtn = "";
	private static Button btn1 = null;
	private static Button btn2 = null;
	private static Button btn3 = null;
	private static float btHeight = 0;
	private static float btWidth = 0;
	/**
	 * Border position, copied by calcSelectedBorderPos from the position of the highlighted
	 * button.
	 */
	private static float boderPosX = 0;
	private static float boderPosY = 0;
	private static boolean isWindowShowed =false;
	
	
	String msgText = "";
	
	public static void show()
	{
		isWindowShowed = true;
	}
	
	public static void hide()
	{
		isWindowShowed = false;
	}
	
	public static boolean isShowed()
	{
		return isWindowShowed;
	}
	
	private static void createWindow()
	{
		float btnOrgWidth = 300;
		float btnOrgHeight = 331;
		
		try
		{
			// Height is the display height divided by 2.7, and width keeps the 300x331 image
			// aspect; a 1080-pixel display gives 400 high and about 362.5 wide.
			btHeight = ClGLSurfaceView.dispaltHeight/2.7f;
			btWidth  = (btHeight*btnOrgWidth)/btnOrgHeight;
			
			float[] btnPos = new float[3];
			// With width w, offsets of -1.6w, -0.5w and +0.6w from the centre leave gaps of 0.1w
			// and centre the middle button, treating the position as the button's corner as the
			// vertical formula does.
			btnPos[0] = ClGLSurfaceView.dispaltWidth/2 - btWidth*1.6f;
			btnPos[1] =  ClGLSurfaceView.dispaltHeight/2 - btHeight/2;
			// Depth -0.92 places the buttons in front of the backdrop, which is drawn at -0.9.
			btnPos[2] = -0.92f;
			
			btn1 = new Button("btnChangeController_btn1",btWidth,btHeight,btnPos,"others/controller1.png","others/controller1.png",null,0);
			
			btnPos[0] = ClGLSurfaceView.dispaltWidth/2 - btWidth*0.5f;
			btn2 = new Button("btnChangeController_btn2",btWidth,btHeight,btnPos,"others/controller2.png","others/controller2.png",null,0);
			
			btnPos[0] = ClGLSurfaceView.dispaltWidth/2 + btWidth*0.6f;
			btn3 = new Button("btnChangeController_btn3",btWidth,btHeight,btnPos,"others/controller3.png","others/controller3.png",null,0);
			
			// Puts the border on the controller type that is active now.
			calcSelectedBorderPos();
			
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(),e);
		}
	}
	
	public static void drawIfIsShowed() throws Exception
	{
		// The layout is built on the first call even while the window is hidden; if creation
		// threw, btn1 stays null and creation is tried again next frame.
		if(btn1 == null)
		{
			createWindow();
		}
		
		if(isWindowShowed)
		{
			// background texture
			Render2dModel.drawTextureWithBlend("msg_background_shadow",Textures.getTextureId("others/msg_bg_shadow.png"),true,ClGLSurfaceView.dispaltHeight,ClGLSurfaceView.dispaltWidth,0f,0f,-0.9f,GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,ObjectRenderer.emptyMatrix);
		
			if(btn1 != null)btn1.render();
			if(btn2 != null)btn2.render();
			if(btn2 != null)btn3.render();
			
			// Drawn after the buttons at the same size, so it frames the highlighted one; height
			// comes before width in these calls.
			Render2dModel.drawTextureWithBlend("btnChangeController_border",Textures.getTextureId("others/controller_select.png"),true,btHeight,btWidth,boderPosX,boderPosY,GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);		
		}
	}
	
	public static void onTouchEvent(MotionEvent event)
	{
		float downX = event.getX();
		float downY = event.getY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			
			selectedBtn = getBtnName(downX,downY);
			// A press that misses every button yields null, which sends the border back to the
			// active controller.
			calcSelectedBorderPos(selectedBtn);
		}	
			
		if (event.getAction() == MotionEvent.ACTION_UP && selectedBtn != null) {
		
			String currBtn = getBtnName(downX,downY);
			
			// The choice is committed only when the finger is lifted over the same button it went
			// down on.
			if(currBtn != null && currBtn.equals(selectedBtn)) 
			{ 
				SoundEngine.playSound("click");
				
				MyLog.d(tag, "SELECTED BTN:"+selectedBtn);
				
				if (selectedBtn.equals("btn1")) {
					ControlEle.changeControllerType(1);
					hide();
				}
				if (selectedBtn.equals("btn2")) {
					ControlEle.changeControllerType(2);
					hide();
				}
				if (selectedBtn.equals("btn3")) {
					ControlEle.changeControllerType(3);
					hide();
				}
			
			} else {
				// Releasing anywhere else cancels the press.
				selectedBtn = null;
			}

		}
	}
	
	public static String getBtnName(float downX,float downY)
	{
		String response = null;
		
		// All three buttons are tested; if hit areas overlapped, the later one would win, and null
		// means nothing was hit.
		if(btn1.isBtnPress(downX, downY) == true) response = "btn1";
		if(btn2.isBtnPress(downX, downY) == true) response = "btn2";
		if(btn3.isBtnPress(downX, downY) == true) response = "btn3";
	
		return response;
	}
	
	public static void calcSelectedBorderPos()
	{
		calcSelectedBorderPos(null);
	}
	
	/**
	 * A null name puts the border on the active controller type, a button name puts it on that
	 * button, and an unknown name leaves the position as it was; nothing happens before the
	 * buttons exist.
	 */
	public static void calcSelectedBorderPos(String btnName)
	{
		if(btn1 != null)
		{
			// Drops the static entry stored under the border's name before its position changes.
			Render2dModel.removeStaticTexture("btnChangeController_border");
			
			if((btnName == null && ControlEle.getControllerType()==1) || (btnName != null && btnName.compareTo("btn1")==0))
			{
				boderPosX = btn1.getPos()[0];
				boderPosY = btn1.getPos()[1];
			}
			else if((btnName == null && ControlEle.getControllerType()==2) || (btnName != null && btnName.compareTo("btn2")==0))
			{
				boderPosX = btn2.getPos()[0];
				boderPosY = btn2.getPos()[1];
			}
			else if((btnName == null && ControlEle.getControllerType()==3) || (btnName != null && btnName.compareTo("btn3")==0))
			{
				boderPosX = btn3.getPos()[0];
				boderPosY = btn3.getPos()[1];
			}
		}
	
	}
	
	
	
}
