/*
 * Caches OpenGL ES texture ids by name and records for each name whether its image came from
 * assets or from drawable resources. getTextureId loads a texture on first request, and
 * loadGLTexture decodes the bitmap, uploads it and stores the id. A name that is already cached is
 * uploaded again into its existing id instead of getting a new one. reloadTetures uses the
 * recorded source flag to upload every cached name again, and the delete methods free the GL names
 * and drop them from the cache.
 */
package com.alterex.sokoBall.ModelTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.tools.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Textures {
	private static String tag = "[Textures]";
	private static Map<String, Integer> texturesMap = new HashMap<String, Integer>(); 
	private static Map<String, Boolean> texturesFromAssets = new HashMap<String, Boolean>();
	
	/**
	 * Asset names get the textures/ prefix in loadGLTexture, so for a world named forest the first
	 * file read is textures/levels/forest/destination.png.
	 */
	public static void loadLevelTexutre(String worldName) throws Exception {
		getTextureId("levels/"+worldName+"/destination.png"); // Tekstura miejsca docelowego kulki
		getTextureId("levels/"+worldName+"/green_box.jpg"); // tekstura kulki, ktora zostala wypchnieta
		getTextureId("levels/"+worldName+"/ground.png"); // tekstura terenu
		getTextureId("levels/"+worldName+"/red_box.jpg"); // tekstura kulki, ktora nie zostala dpchnieta
		getTextureId("levels/"+worldName+"/border.png"); // tekstura porów
	}
	
	public static void reloadTetures() throws Exception {
		// Each name here is already in texturesMap, so loadGLTexture takes the update path and
		// keeps its id; the filters are reset to GL_LINEAR whatever they were at first load.
		Object[] textures = texturesMap.keySet().toArray();
		for (Object texture : textures) {
			loadGLTexture(texture.toString(), texturesFromAssets.get(texture), GLES20.GL_LINEAR, GLES20.GL_LINEAR);
		}
	}
	
	public static void loadGLTexture(String textureName) throws Exception {
		// GL_LINEAR is passed for both min and mag filter, the same constant used by every other
		// caller here.
		loadGLTexture(textureName, true, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
		
	}
	
	public static void loadGLTexture(String textureName, boolean assetsPath, int min_filter, int mag_filter) throws Exception {
		try {
			Bitmap bmp;
			if (!assetsPath) {
				int resId = ObjectRenderer.context.getResources().getIdentifier(textureName, "drawable", "com.alterex.sokoBall");
				bmp = BitmapFactory.decodeResource(ObjectRenderer.context.getResources(), resId);
			} else {
				InputStream in = Utils.getInputSteramFromAssetFiles("textures/" + textureName);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}
			
			int textureId;
			boolean textureToUpdate = false;
			// A known name reuses its id and is later uploaded with texSubImage2D, which needs the
			// new bitmap to fit within the size of the first upload.
			if (texturesMap.containsKey(textureName)) {
				textureId = texturesMap.get(textureName);
				textureToUpdate = true;
			} else {
				int[] textureNr = new int[1];
				GLES20.glGenTextures(1, textureNr, 0);
				textureId = textureNr[0];
			}
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, min_filter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, mag_filter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

			// Names ending in _png get GL_RGBA as the internal format; other new textures take
			// their format from the bitmap.
			if (textureToUpdate)
				GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bmp);
			else if (textureName.endsWith("_png"))
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp, 0);
			else  
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
			
			// GL holds its own copy of the pixels after the upload, so the bitmap is recycled
			// before the id is recorded.
			bmp.recycle();
			
			// Mipmaps are built only for the four mipmap minification filters; with GL_LINEAR,
			// which every caller in this class passes, none are made.
			if (min_filter == GLES20.GL_NEAREST_MIPMAP_NEAREST || min_filter == GLES20.GL_LINEAR_MIPMAP_NEAREST || min_filter == GLES20.GL_NEAREST_MIPMAP_LINEAR || min_filter == GLES20.GL_LINEAR_MIPMAP_LINEAR)
				GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			
			texturesMap.put(textureName, textureId);
			texturesFromAssets.put(textureName, assetsPath);
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			if (textureToUpdate)
				MyLog.d(tag, "Zaktualizowano texture: " + textureName + ", textureId: " + textureId);
			else
				MyLog.d(tag, "Zaladowano texture: " + textureName + ", textureId: " + textureId);
		} catch (Exception e) {
			throw e;
		} 
	}
	
	public static void deleteTexture(String textureName) {
		deleteTextures(new Object[] {
			textureName
		});
	}
	
	public static void deleteTextures(Object[] textureNames) {
		int[] textures = new int[textureNames.length];
		for (int i=0;i<textureNames.length;i++) {
			// Null, empty or unknown names leave 0 in their slot, and glDeleteTextures ignores 0,
			// so only cached ids are freed; texturesFromAssets keeps its entries.
			if (textureNames[i] != null && !textureNames[i].equals("") && texturesMap.containsKey(textureNames[i])) {
				textures[i] = texturesMap.get(textureNames[i]);
				texturesMap.remove(textureNames[i]);
				Log.d(tag, "Usunięto texture: " + textureNames[i] + ", textureID: " + textures[i]);
			}
		}
		
		GLES20.glDeleteTextures(textures.length, textures, 0);
	}
	
	public static List<String> deleteAllTexture() {
		Object[] texturesName = texturesMap.keySet().toArray();
		List<String> removedTextures = new ArrayList<String>();
		deleteTextures(texturesName);
		// The returned list holds every name that was cached before the deletion.
		for (Object textureName : texturesName)
			removedTextures.add((String)textureName);
		return removedTextures;
	}
	
	public static void loadTextures(List<String> texturesName, boolean assetsPath) {
		// Names already cached are skipped, and a failure is only logged, so the remaining names
		// are still tried.
		for (String name : texturesName) {
			if (!texturesMap.containsKey(name)) {
				try {
					loadGLTexture(name, assetsPath, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
					MyLog.d(tag, "Zaladowano texture: " + name);
				} catch (Exception e) {
					MyLog.e(tag, "Blad podczas ladowania textury: " + name, e);
				}
			}
		}
	}
	
	public static boolean isTexutreLoaded(String textureName) {
		return texturesMap.containsKey(textureName);
	}
	
	public static int getTextureId(String textureName) throws Exception {
		return getTextureId(textureName, true);
	}
	
	/**
	 * A name not yet cached is loaded first with GL_LINEAR filters; if loading throws, the
	 * exception propagates and nothing is cached.
	 */
	public static int getTextureId(String textureName, boolean assetsPath) throws Exception {
		if (!texturesMap.containsKey(textureName))
			loadGLTexture(textureName, assetsPath, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
		return texturesMap.get(textureName);
	}
}
