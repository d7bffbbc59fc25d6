/*
 * Uploads one model's positions, texture coordinates and optional normals into GL array buffers
 * and draws them as a list of triangles. The constructor creates the buffers and keeps their
 * names; render binds each buffer to the attribute handles held in ObjectRenderer, binds a texture
 * and draws faceCount*3 vertices; release deletes the buffers. A normals index of -1 marks a model
 * without normals, and both render and release branch on it.
 */
package com.alterex.sokoBall.ModelTools;

import android.opengl.GLES20;

import com.alterex.sokoBall.SokoBallActivity;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.tools.Utils;

import java.nio.FloatBuffer;

/*
* Klasa do wygenerowania vbo i do przechowywania identyfikatorow index do bufora vbo
* oraz jego normalnych oraz koordynatow tekstury
 */
public class VboModel {
	/**
	 * Buffer names from glGenBuffers, used by render, changePositionsBuffer and release.
	 */
	int mPositionsBufferIdx; /* Index the vertexPosition VBO */
	int mNormalsBufferIdx;
	int mTexCoordsBufferIdx;
	/**
	 * Number of triangles; render draws three vertices per face, so 12 faces draw 36 vertices.
	 */
	int faceCount;
	
	private static final int BYTES_PER_FLOAT = 4;
	private static String tag = "[VboModel]";
	
	public VboModel(int faceCount, float[] positions, float[] normals, float[] textureCoordinates) throws Exception {
		createModel(faceCount, positions, normals, textureCoordinates);
	}
	
	/*
	* Metoda odpowieadzialna za utworzenie buforow vbo oraz przypisanie jego indexu do odpowiednych 
	* zmiennych
	 */
	private void createModel(int faceCount, float[] positions, float[] normals, float[] textureCoordinates) throws Exception {
		try{
			this.faceCount = faceCount;
			// Position and texture coordinate buffers are always made; a third is added only for
			// non-empty normals, so buffers holds 2 or 3 names in the order positions, texture
			// coordinates, normals.
			int buforCount = 2;
			
			FloatBuffer positionsBuffer = Utils.makeFloatBuffer(positions);
			FloatBuffer textureCoordinatesBuffer = Utils.makeFloatBuffer(textureCoordinates);
			if (normals != null && normals.length > 0)
				buforCount++;
			final int[] buffers = new int[buforCount];
			GLES20.glGenBuffers(buforCount, buffers, 0 );
			/* Prepare the vertexPositionBuffer */
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
	        // The size is in bytes: a 36-vertex model has 108 position floats, giving 4 * 108 =
	        // 432 bytes.
	        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, BYTES_PER_FLOAT * positionsBuffer.capacity(), positionsBuffer, GLES20.GL_STATIC_DRAW);
	        
	        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[1]);
	        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, BYTES_PER_FLOAT * textureCoordinatesBuffer.capacity(), textureCoordinatesBuffer, GLES20.GL_STATIC_DRAW);
		
	        // Without normals, or with an empty array, there is no third buffer and the index is -1.
	        if (normals != null && normals.length > 0) {
		        FloatBuffer normalsBuffer = Utils.makeFloatBuffer(normals);
		        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[2]);
		        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, BYTES_PER_FLOAT * normalsBuffer.capacity(), normalsBuffer, GLES20.GL_STATIC_DRAW);
		        mNormalsBufferIdx = buffers[2];
		        normalsBuffer.limit(0);
	        } else
	        	mNormalsBufferIdx = -1;
	        
	        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	        
			mPositionsBufferIdx = buffers[0];
			mTexCoordsBufferIdx = buffers[1];
			
			positionsBuffer.limit(0);
	        textureCoordinatesBuffer.limit(0);
	        
		} catch (Exception e) { 
			MyLog.e(tag, e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Overwrites the position buffer in place from byte 0, so the new array must not hold more
	 * floats than the one given at creation, or glBufferSubData fails.
	 */
	public void changePositionsBuffer(float[] positions, int usage) {
		FloatBuffer positionsBuffer = Utils.makeFloatBuffer(positions);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mPositionsBufferIdx);
		GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, BYTES_PER_FLOAT * positionsBuffer.capacity(), positionsBuffer);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
	
	public void render(int textureId) throws Exception {
		render(textureId, -1, -1);
	}
	
	/*
	 * Metoda wyrenderowanie wygenerownego bufora vbo.
	 * textureName - nazwa pliku zdjecia. Nazwe pliku mozna podawac z scieżka podkatalogu assets.
	 * fromAssets - flaga ktora okresla czy mamy bazowac na plikach z folderu assets czy drawable gdy wartoby fale to sciezka do obrazka okresla drawable
	 */
	public void render(String textureName, boolean fromAssets) throws Exception {
		render(Textures.getTextureId(textureName, fromAssets), -1, -1);
	}
	
	public void render(String textureName, boolean fromAssets, int sfactor, int dfactor) throws Exception {
		render(Textures.getTextureId(textureName, fromAssets), sfactor, dfactor);	
	}
	
	/**
	 * Passing -1 for either blend factor skips blending; with both set, blending is enabled with
	 * those factors for this draw only and disabled afterwards.
	 */
	@SuppressWarnings("null")
	public void render(int textureId, int sfactor, int dfactor) {
		// Each buffer is bound before its glVertexAttribPointer call because the pointer records
		// the buffer bound at that moment; offset 0 and stride 0 mean tightly packed data, 3
		// floats per position and 2 per texture coordinate.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mPositionsBufferIdx);
        GLES20.glEnableVertexAttribArray(ObjectRenderer.mPositionHandle);
        SokoBallActivity.mGlEs20.glVertexAttribPointer(ObjectRenderer.mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mTexCoordsBufferIdx);
        GLES20.glEnableVertexAttribArray(ObjectRenderer.mTextureCoordinateHandle);
        SokoBallActivity.mGlEs20.glVertexAttribPointer(ObjectRenderer.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
        
        if (mNormalsBufferIdx != -1) {
	        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mNormalsBufferIdx);
	        GLES20.glEnableVertexAttribArray(ObjectRenderer.mNormalHandle);
			SokoBallActivity.mGlEs20.glVertexAttribPointer(ObjectRenderer.mNormalHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        } else
	        GLES20.glDisableVertexAttribArray(ObjectRenderer.mNormalHandle);
		
        if (sfactor != -1 && dfactor != -1) {
	        GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(sfactor, dfactor);
        }
        
        // The texture stays bound after the draw; unbinding GL_ARRAY_BUFFER does not change the
        // attribute pointers already set.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, faceCount*3);
        
        if (sfactor != -1 && dfactor != -1) {
	        GLES20.glDisable(GLES20.GL_BLEND);
        }
	}
	
    /**
     * Deletes two or three buffer names, matching how many createModel generated.
     */
    public void release() {
        if (mNormalsBufferIdx != -1) {
            final int[] buffersToDelete = { mPositionsBufferIdx,
                    mNormalsBufferIdx, mTexCoordsBufferIdx,
                    };
            GLES20.glDeleteBuffers(buffersToDelete.length, buffersToDelete, 0);
        } else {
            final int[] buffersToDelete = { mPositionsBufferIdx,
                    mTexCoordsBufferIdx,
                    };
            GLES20.glDeleteBuffers(buffersToDelete.length, buffersToDelete, 0);
        }
    }
}
