/*
 * A rectangular screen button that draws a normal or focused texture with an optional centred
 * caption, and tests touches against its box widened by a margin. Position and caption layout are
 * fixed at construction. isBtnPress sets focus on a hit, and callers clear it with
 * setFocusOnBtn(false).
 */
package com.alterex.sokoBall.others;

import android.opengl.GLES20;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.tools.Utils;

public class Button {
	private float btWidth = 0;
	private float btHeight = 0;	
	/**
	 * Render box as x0, y0, x1, y1: x, y, x + width, y + height.
	 */
	private float[] btPos = new float[4];
	/**
	 * Touch box is the render box grown by touchMargin on each side; position (100,50), size
	 * 200x80 and margin 10 give x 90..310, y 40..140.
	 */
	private float[] btTouchPos = new float[4];
	private boolean focusOnBtn = false;	
	private String focusTexture = "";
	private String normalTexture = "";
	private String btnName = "";
	/**
	 * Draw depth; stays -0.1 unless renderPosXYZ supplies a third value.
	 */
	private float z = -0.1f;
	private String btnText = null; 
	private float textHeight = 0;
	private float textX = 0;
	private float textY = 0;	
	
	public Button (String btnName,float btWidth,float btHeight,float [] renderPosXYZ,String normalTexture,String focusTexture,String btnText,int touchMargin){
		this.btWidth = btWidth;
		this.btHeight = btHeight;		
		btPos[0] = renderPosXYZ[0];
		btPos[1] = renderPosXYZ[1];
		btPos[2] = btPos[0] + btWidth;
		btPos[3] = btPos[1] + btHeight;
		
		btTouchPos[0] = btPos[0] - touchMargin;
		btTouchPos[1] = btPos[1] - touchMargin;
		btTouchPos[2] = btPos[2] + touchMargin;
		btTouchPos[3] = btPos[3] + touchMargin;
		
		if (renderPosXYZ.length > 2)
			z = renderPosXYZ[2];
		this.focusTexture = focusTexture;
		this.normalTexture = normalTexture;		
		this.btnName = btnName;	
		// The caption is a quarter of the button height. Its width is scaled from
		// Utils.getEffectiveTextWidth against a text height of 64, then centred. Height 80 and
		// effective width 256 give text 20 high and 80 wide, starting 60 in from the left of a
		// 200-wide button and 18 below its top.
		if (btnText != null){
			this.btnText = btnText;
			textHeight = btHeight/4f;		
			float effectiveTextWidth = Utils.getEffectiveTextWidth(btnText);
			float effectiveTextHeight = 64f;
			float effectiveTextWidthRatio = textHeight * effectiveTextWidth / effectiveTextHeight;
			textX = btPos[0] + btWidth/2f - effectiveTextWidthRatio/2f;
			textY = btPos[1] + btHeight/2f - textHeight * 1.1f;
		}
	}
	
	
	public void setTextureName(String normalTexture,String focusTexture){
		this.normalTexture = normalTexture;
		this.focusTexture = focusTexture;
	}
	
	public void setFocusOnBtn(boolean focus){
		this.focusOnBtn = focus;
	}
	
	public boolean iFocusOnBtn(){
		return this.focusOnBtn;
	}
	
	public void render() throws Exception{		
		String texture = normalTexture;
		// A null focus texture keeps the normal texture, and the shared focus overlay below is
		// added instead.
		if (focusOnBtn && focusTexture != null)
			texture = focusTexture;
		Render2dModel.drawTextureWithBlend(btnName, Textures.getTextureId(texture), true, btHeight, btWidth, 
				btPos[0] , btPos[1] , z, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, null);
		if (focusOnBtn && focusTexture == null){
			// Overlay drawn under its own name at z - 0.01, after the button texture.
			Render2dModel.drawTextureWithBlend(btnName +"_focus", Textures.getTextureId("menu/btn_focus.png"), 
					true, btHeight, btWidth, btPos[0] , btPos[1] , z - 0.01f, 
					GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, null);			
		}			
		if (btnText != null){
			Render2dModel.drawText(btnName +"_text", true, btnText, 0.0f, textHeight,
					textX, textY, z - 0.01f);
		}
	}

	/**
	 * Returns the internal array, so writes through it move the drawn button but not its touch box
	 * or caption.
	 */
	public float[] getPos(){
		return btPos;
	}
	
	/**
	 * Edges are exclusive; a hit sets focus, but a miss leaves focus unchanged.
	 */
	public boolean isBtnPress(float touchDownX,float touchDownY){
		if (touchDownX > btTouchPos[0] && touchDownX < btTouchPos[2] &&
				touchDownY > btTouchPos[1] && touchDownY < btTouchPos[3]){
			setFocusOnBtn(true);
			return true;
		}
		return false;
	}
	
	
}
