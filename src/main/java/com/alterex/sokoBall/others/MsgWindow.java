/*
 * A centred modal message with one or two captioned buttons, drawn over a full-screen shadow
 * texture. The constructor computes the layout once, from the display size at that moment. show,
 * hide and isShowed only toggle a flag that drawIfIsShowed checks each frame. Callers test touches
 * through getFirstBtn and getSecondBtn; the one-button constructor leaves the second button null.
 */
package com.alterex.sokoBall.others;

import android.opengl.GLES20;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.tools.Utils;

public class MsgWindow {
	private static String tag = "[MsgWindow]";
	String msgText = "";
	private float msgBackgroundScreenXPos;
	private float msgBackgroundScreenYpos;
	private float msgBackgroundScreenWidth;
	private float msgBackgroundScreenHeight;
	private float textHeight = 0;
	private float textX = 0;
	private float textY = 0;
	private Button btn1 = null;
	private Button btn2 = null;
	private String btn1Text = "YES";
	private String btn2Text = "NO";
	
	/**
	 * The one-button constructor clears showBtn2 before createMsg runs, and createMsg uses it to
	 * decide how many buttons to build.
	 */
	private boolean showBtn1 = true;
	private boolean showBtn2 = true;
	
	private boolean isMsgShowed = false;

	public MsgWindow(String msgText){
		this.msgText = msgText;
		createMsg();
	}
	
	public MsgWindow(String msgText,String btnText){
		this.msgText = msgText;
		this.btn1Text = btnText;
		showBtn2 = false;
		createMsg();
	}
	
	public void show(){
		isMsgShowed = true;
	}
	
	public void hide(){
		isMsgShowed = false;
	}
	
	public boolean isShowed(){
		return isMsgShowed;
	}
	
	/**
	 * The background keeps its 782x242 aspect at 1/2.5 of display height: a 2000x1000 display
	 * gives a 1292.6x400 box at x 353.7, y 300.
	 */
	private void createMsg(){
		float orgBgWidth = 782;
		float orgBgHeight = 242;
		
		try{
			msgBackgroundScreenHeight = ClGLSurfaceView.dispaltHeight / 2.5f;
			msgBackgroundScreenWidth = msgBackgroundScreenHeight * orgBgWidth / orgBgHeight;
			msgBackgroundScreenXPos = ClGLSurfaceView.dispaltWidth/2 - msgBackgroundScreenWidth/2f;
			msgBackgroundScreenYpos = ClGLSurfaceView.dispaltHeight/2 - msgBackgroundScreenHeight/2f;			
			
			// Message text is a seventh of the box height and centred horizontally on the display;
			// textY is 1.3 text heights less than the display's vertical centre.
			textHeight = msgBackgroundScreenHeight/7f;			
			float effectiveTextWidth = Utils.getEffectiveTextWidth(msgText);
			float effectiveTextHeight = 64f;
			float effectiveTextWidthRatio = textHeight * effectiveTextWidth / effectiveTextHeight;
			
			textX = ClGLSurfaceView.dispaltWidth / 2 - effectiveTextWidthRatio/2f;
			textY = ClGLSurfaceView.dispaltHeight/2 - textHeight * 1.3f;
			
			float btnOrgWidth = 250;
			float btnOrgHeight = 103;
			
			// Buttons keep a 250x103 aspect at a seventh of display height: a 1000-high display
			// gives about 346.7x142.9.
			float btHeight = ClGLSurfaceView.dispaltHeight / 7f;
			float btWidth = btnOrgWidth * btHeight / btnOrgHeight;
			
			if (showBtn1 && showBtn2){
				// Each button sticks out a third of its height past the bottom of the box and is
				// inset a third of its width from its side. Names are built from msgText, so
				// windows with different texts get different button names.
				float[] pos = {msgBackgroundScreenXPos + btWidth/3f , msgBackgroundScreenYpos + msgBackgroundScreenHeight - 2f * btHeight/3f ,-0.93f};
				btn1 = new Button(msgText+"btnText1",btWidth,btHeight,pos,"menu/btn_empty.png","menu/btn_empty_select.png",btn1Text,0);
				
				// pos is reused after btn1 is built; Button copies the coordinates into its own
				// array, so btn1 keeps its place.
				pos[0] = msgBackgroundScreenXPos + msgBackgroundScreenWidth - btWidth - btWidth/3f;
				btn2 = new Button(msgText+"btnText2",btWidth,btHeight,pos,"menu/btn_empty.png","menu/btn_empty_select.png",btn2Text,0);	
				
			}
			else{
				float[] pos = {msgBackgroundScreenXPos + msgBackgroundScreenWidth/2f - btWidth/2f , msgBackgroundScreenYpos + msgBackgroundScreenHeight - 2f * btHeight/3f ,-0.93f};
				btn1 = new Button(msgText+"btnText1",btWidth,btHeight,pos,"menu/btn_empty.png","menu/btn_empty_select.png",btn1Text,0);			
			}
		}
		catch (Exception e) {
			// Layout errors are only logged, which can leave btn1 and btn2 null; drawIfIsShowed
			// checks for that.
			MyLog.e(tag, e.getMessage(), e);
		}
	}

	public void drawIfIsShowed() throws Exception {
		if (isMsgShowed) {
			// Depth steps from -0.90 (shadow) to -0.93 (buttons), one step per layer, in the same
			// order the layers are drawn.
			Render2dModel.drawTextureWithBlend("msg_background_shadow", Textures.getTextureId("others/msg_bg_shadow.png"),
					true, ClGLSurfaceView.dispaltHeight, ClGLSurfaceView.dispaltWidth, 0, 0, -0.90f,
					GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);

			Render2dModel.drawTextureWithBlend("msg_background", Textures.getTextureId("others/msg_bg.png"),
					true, msgBackgroundScreenHeight, msgBackgroundScreenWidth,
					msgBackgroundScreenXPos, msgBackgroundScreenYpos, -0.91f,
					GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, ObjectRenderer.emptyMatrix);
			
			Render2dModel.drawText(msgText, true, msgText, 0, textHeight, textX, textY,-0.92f);
			
			if (btn1 != null)
				btn1.render();
			if (btn2 != null)
				btn2.render();

		}
	}
	
	public Button getFirstBtn(){
		return this.btn1;
	}
	
	public Button getSecondBtn(){
		return this.btn2;
	}
}
