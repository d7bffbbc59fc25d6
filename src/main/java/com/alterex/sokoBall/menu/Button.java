/*
 * Holds a menu button drawn as a textured 2D quad. The constructor derives its drawing rectangle,
 * a larger touch rectangle and a centred text position from its size and origin. isBtnPress tests
 * a touch point against the touch rectangle and sets focus on a hit. render then picks the focus
 * texture or a focus overlay. A miss leaves focus unchanged, so clearing it is left to
 * setFocusOnBtn(false).
 */
package com.alterex.sokoBall.menu;

import javax.microedition.khronos.opengles.GL10;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.Tools;

/**
 * 2D按钮类
 */

public class Button {
	private float btWidth = 0.0f; // 按钮宽(横长,X轴方向)
	private float btHeight = 0.0f; // 按钮高(竖长,Y轴方向)
	private float btPos[] = new float[4]; // 按钮位置[x1,y1,x2,y2](即左下角和右上角的x和y)
	private float btTouchPos[] = new float[4]; // 按钮在触屏上的位置[x1,y1,x2,y2](即左下角和右上角的x和y)
	private boolean focusOnBtn = false; // 是否处于焦点上(true:表示已被触屏)
	private String focusTexture = ""; // 当成为焦点后的纹理名(如:btn/on.png)
	private String normalTexture = ""; // 正常时的纹理贴图名
	private String btnName = ""; // 按钮名
	private float z = -0.1f; // z坐标(默认值为-0.1)
	private String btnText = null; // 按钮文字
	private float textHeight = 0f; // 文字高度
	private float textX = 0f; // 文字位置X
	private float textY = 0f; // 文字位置Y

	/**
	 * 构造函数,新建一个按钮
	 * 
	 * @param btnName
	 *            按钮名
	 * @param btWidth
	 *            按钮宽
	 * @param btHeight
	 *            按钮高
	 * @param renderPosXYZ
	 *            按钮位置[x1,y1,跟z1]
	 * @param normalTexture
	 *            正常时的纹理贴图名
	 * @param focusTexture
	 *            当成为焦点后的纹理名
	 * @param btnText
	 *            按钮文字
	 * @param touchMargin
	 *            触屏范围外边框
	 */
	Button(String btnName, float btWidth, float btHeight, float renderPosXYZ[], String normalTexture,
			String focusTexture, String btnText, int touchMargin) {
		this.btWidth = btWidth;
		this.btHeight = btHeight;
		this.btPos[0] = renderPosXYZ[0];
		this.btPos[1] = renderPosXYZ[1];
		this.btPos[2] = this.btPos[0] + btWidth;
		this.btPos[3] = this.btPos[1] + btHeight;
		// 添加触屏范围
		this.btTouchPos[0] = this.btPos[0] - touchMargin;
		this.btTouchPos[1] = this.btPos[1] - touchMargin;
		this.btTouchPos[2] = this.btPos[2] + touchMargin;
		this.btTouchPos[3] = this.btPos[3] + touchMargin;
		// Depth is read only when a third element is given; otherwise z keeps its default.
		if (renderPosXYZ.length > 2)
			this.z = renderPosXYZ[2];
		this.focusTexture = focusTexture;
		this.normalTexture = normalTexture;
		this.btnName = btnName;
		if (btnText != null) {
			this.btnText = btnText;
			// Text is a quarter of the button height, and its width scales the effective width by
			// textHeight/64. With height 80, width 200 and effective width 128: textHeight 20,
			// textWidth 40, textX = x+80, textY = y+40-22 = y+18.
			this.textHeight = btHeight / 4;
			float effectiveWidth = Tools.getEffectiveTextWidth(btnText);
			float effectiveHeight = 64.0f;
			float textWidth = textHeight * effectiveWidth / effectiveHeight;
			textX = btPos[0] + (btWidth / 2) - (textWidth / 2);
			textY = btPos[1] + (btHeight / 2) - (textHeight * 1.1f);
		}
	}

	/**
	 * 设置按钮纹理
	 * 
	 * @param normalTexture
	 *            正常时的纹理贴图名
	 * @param focusTexture
	 *            当成为焦点后的纹理名
	 */
	public void setTextureName(String normalTexture, String focusTexture) {
		this.normalTexture = normalTexture;
		this.focusTexture = focusTexture;
	}

	/**
	 * 设置是否处于焦点上(true:表示已被触屏)
	 * 
	 * @param focusOnBtn
	 */
	public void setFocusOnBtn(boolean focusOnBtn) {
		this.focusOnBtn = focusOnBtn;
	}

	/**
	 * 是否处于焦点上(true:表示已被触屏)
	 * 
	 */
	public boolean iFocusOnBtn() {
		return focusOnBtn;
	}

	/**
	 * 渲染2D按钮
	 */
	public void render() throws Exception {
		String texture = normalTexture;
		// A null focus texture keeps the normal background, and the generic focus image is
		// overlaid below instead.
		if (focusOnBtn && focusTexture != null)
			texture = focusTexture;
		// 渲染背景
		Render2dModel.drawTextureWithBlend(btnName, Textures.getTextureId(texture), true, btHeight, btWidth, btPos[0],
				btPos[1], z, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA, null);

		// 渲染被触屏时焦点图像
		if (focusOnBtn && focusTexture == null) {
			// The overlay and the text sit 0.01 off the background depth.
			Render2dModel.drawTextureWithBlend(btnName + "_focus", Textures.getTextureId("menu/btn_focus.png"), true,
					btHeight, btWidth, btPos[0], btPos[1], z - 0.01f, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA,
					null);
		}
		// 渲染文字
		if (btnText != null)
			Render2dModel.drawText(btnName + "_text", true, btnText, 0f, textHeight, textX, textY, z - 0.01f);
	}

	/**
	 * 获取按钮位置(一维数组,左下角x,y和右上角x,y)
	 * 
	 */
	public float[] getPos() {
		// Returns the field itself, so a caller writing into it moves where the button is drawn
		// but not its touch area.
		return btPos;
	}

	/**
	 * 按钮是否被触屏
	 * 
	 * @param touchDownX
	 *            触屏位置
	 * @param touchDownY
	 * @return true:是, false:否
	 */
	public boolean isBtnPress(float touchDownX, float touchDownY) {
		boolean ret = true;
		// The comparisons are strict, so a touch exactly on the touch-area edge is a miss.
		if (touchDownX > this.btTouchPos[0] && touchDownX < this.btTouchPos[2] && touchDownY > this.btTouchPos[1]
				&& touchDownY < this.btTouchPos[3]) {
			setFocusOnBtn(true);
		} else {
			ret = false;
		}
		return ret;
	}
}
