/*
 * Builds a centred YES/NO confirmation dialog. The constructor computes the whole layout once,
 * using the display size read at that moment. The show and hide methods only toggle a flag.
 * drawIfIsShowed draws, in this order, a full-screen shadow, the background, the message text and
 * the two buttons, but only while that flag is set. Callers reach the buttons through the two
 * getters.
 */
package com.alterex.sokoBall.menu;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ClGLSurfaceView;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.Tools;

import javax.microedition.khronos.opengles.GL10;

/**
 * Message window with YES and NO buttons, used to confirm an action.
 */
public class MsgWindow
{
	private static String tag="[MsgWindow]";
	

	String msgText="";

	private float textHeight=0;
	private float textX=0;
	private float textY=0;
	
	private  Button btnYes = null;
	private  Button btnNo = null;
	
	
	private boolean isMsgShowed = false;
	
	private float msgBackgroundScreenHeight;
	private float msgBackgroundScreenWidth;
	private float msgBackgroundScreenXPos;
	private float msgBackgroundScreenYpos;
	

	public MsgWindow(String msgText)
	{
		try
		{
			this.msgText=msgText;
			
			float orgBgWidth= 782;
			float orgBgHeight=242;
			
			// Dialog height is display height divided by 2.5, and width keeps the 782x242
			// background image ratio. For example, a display height of 1000 gives 400 by about
			// 1292.6.
			msgBackgroundScreenHeight=(ClGLSurfaceView.dispaltHeight /2.5f);
			msgBackgroundScreenWidth=msgBackgroundScreenHeight*orgBgWidth/orgBgHeight;
					
			msgBackgroundScreenXPos=(ClGLSurfaceView.dispaltWidth/2)-msgBackgroundScreenWidth/2;
			msgBackgroundScreenYpos=(ClGLSurfaceView.dispaltHeight/2)-msgBackgroundScreenHeight/2;
			
			//Text setup.
			
			textHeight=msgBackgroundScreenHeight/7;
			
			float 	effectiveTextWidth=Tools.getEffectiveTextWidth(msgText);
			float	effectiveTextHeight=64;
		
			// Scales the text width, measured at a 64-unit height, to textHeight so the string can
			// be centred horizontally.
			float effectiveTextWidthRatio=(textHeight*effectiveTextWidth)/effectiveTextHeight;
			//!!!!!!! Always keep the picture ratio.

			
			textX=(ClGLSurfaceView.dispaltWidth/2)-effectiveTextWidthRatio/2;
			// Puts the text 1.3 text heights above the vertical centre of the screen.
			textY=(ClGLSurfaceView.dispaltHeight/2)-(textHeight*1.3f);

			
			//Button
			float btnOrgWidth=250;
			float btnOrgHeight=103;
			
		
			
			// A button is a seventh of the display height tall, and its width keeps the 250x103
			// image ratio.
			float btHeight=ClGLSurfaceView.dispaltHeight /7.0f;
			float btWidth=(btnOrgWidth*btHeight)/btnOrgHeight;
		
			// The YES button is inset a third of a button width from the background's left edge
			// and overlaps its bottom edge by two thirds of a button height.
			float[] pos=new float[]
			{
				msgBackgroundScreenXPos+btWidth/3,
				msgBackgroundScreenYpos+msgBackgroundScreenHeight-btHeight*2/3, 
				-0.93f
			};
			// Button ids are prefixed with msgText, so windows with different texts give their
			// buttons different ids.
			btnYes=new Button(
					msgText+"btnYes",
					btWidth, 
					btHeight,
					pos, 
					"menu/btn_empty.png", 
					"menu/btn_empty_select.png", 
					"YES",
					0
				);
			// Reuses the same pos array and changes only x, giving NO the same one-third inset
			// from the background's right edge.
			pos[0]=msgBackgroundScreenXPos+msgBackgroundScreenWidth-btWidth-btWidth/3;
			btnNo=new Button(
					msgText+"btnNo",
					btWidth, 
					btHeight,
					pos, 
					"menu/btn_empty.png", 
					"menu/btn_empty_select.png", 
					"NO",
					0
				);
			
		
		
		}
		catch(Exception e)
		{
			// Setup exceptions are logged and swallowed, so the buttons can stay null and
			// rendering would then fail.
			MyLog.e(tag,e.getMessage(),e);
		}

	}
	
	/**
	 * Show or hide the msg based on isMsgShowed variable.
	 */	
	public void show()
	{
		isMsgShowed=true;
	}
	public void hide()
	{
		isMsgShowed=false;
	}
	public boolean isShowed()
	{
		return isMsgShowed;
	}
	
	/**
	 * Render method for this class
	 */

	
	
	public void drawIfIsShowed() throws Exception
	{
		// While hidden, nothing is drawn. The shadow uses standard source-alpha blending over the
		// whole display, while the background uses GL_ONE as its source factor.
		if(isMsgShowed)
		{
			//draw msg shadow
			Render2dModel.drawTextureWithBlend(
					
					"msg_background_shadow",
					Textures.getTextureId("others/msg_bg_shadow.png"),
					
					true,
					ClGLSurfaceView.dispaltHeight ,
					ClGLSurfaceView.dispaltWidth,
					0,
					0,
					
					-0.9f,
					GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA,
					ObjectRenderer.emptyMatrix
				);
			
			//draw msg background with blend
			Render2dModel.drawTextureWithBlend(
					
					"msg_background",
					Textures.getTextureId("others/msg_bg.png"),
					true,
					msgBackgroundScreenHeight,
					msgBackgroundScreenWidth,
					msgBackgroundScreenXPos,
					msgBackgroundScreenYpos,
					
					-0.91f,
					GL10.GL_ONE,
					GL10.GL_ONE_MINUS_SRC_ALPHA,
					ObjectRenderer.emptyMatrix);
	
			
			//Text.
			Render2dModel.drawText(
					msgText,
					true,
					msgText,
					0,
					textHeight,
					textX,
					textY,
					-0.92f);
			
			
			//Draw buttons;
			btnYes.render();
			btnNo.render();


			}
	}//END show drawIfIsShowed

	
	
	/**
	 * Returns the YES button.
	 */
	public Button getFirstBtn()
	{
		return btnYes;
	}
	/**
	 * Returns the NO button.
	 */
	public Button getSecondBtn()
	{
		return btnNo;
	}

}//END CLASS
