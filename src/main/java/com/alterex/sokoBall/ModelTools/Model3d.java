/*
 * Wraps a deserialized model description with float buffers built from its coordinate arrays, plus
 * a texture id, so the data can be passed to GL calls as buffers. The copying constructor is the
 * only constructor, and it is package-private, so instances are built from a SerialModel3d inside
 * this package.
 */
package com.alterex.sokoBall.ModelTools;

import com.alterex.sokoBall.tools.Utils;

import java.nio.FloatBuffer;

/*
* Klasa dziedziczaca po klasie SerialModel3d. Dodatkowo zawiera bufory typu FloatBuffer
* niezbedne do wygenerowania vbo.
 */
public class Model3d extends SerialModel3d {
    private static final long serialVersionUID = 1L;
    public static int mVertexBufferId = 1;
    
    private FloatBuffer fbVertex = null; // Roznice w porownaniu do klasy, po ktorej dzioedziczy (SerialModel3d) to wlasnie bufory vertex, texture oraz normalBuffer
    private FloatBuffer fbTextureCoords = null;
    private FloatBuffer fbNormalBuffer = null;
    /**
     * Stays 0 until setTextureId is called; nothing in this class sets it otherwise.
     */
    private int textureId = 0;
    
    /**
     * Scalar values are copied, but the Ka, Kd and Ks arrays are stored by reference through the
     * setters, so later changes to those arrays in sModel show up here too.
     */
    Model3d(SerialModel3d sModel) {
    	setName(sModel.getName());
    	setNs(sModel.getNs());
    	setKa(sModel.getKa());
    	setKd(sModel.getKd());
    	setKs(sModel.getKs());
    	setNi(sModel.getNi());
    	setD(sModel.getD());
    	setIllum(sModel.getIllum());
    	setMap_Kd(sModel.getMap_Kd());
    	setFaceCount(sModel.getFaceCount());
    	setVertexCount(sModel.getVertexCount());
    	
    	// Texture and normal buffers stay null when their source arrays are null, so callers of
    	// those two getters must check for null.
    	setFbVertex(Utils.makeFloatBuffer(sModel.getVertexCoords()));
    	if (sModel.getTextureCoords() != null)
    		setFbTextureCoords(Utils.makeFloatBuffer(sModel.getTextureCoords()));
    	else
    		setFbTextureCoords(null);
    	if (sModel.getNormalCoords() != null)
    		setFbNormalBuffer(Utils.makeFloatBuffer(sModel.getNormalCoords()));
    	else
    		setFbNormalBuffer(null);
    }
    
    public void setFbVertex(FloatBuffer fbVertex) {
    	this.fbVertex = fbVertex;
    }

    public FloatBuffer getFbVertex() {
    	return this.fbVertex;
    }

    public void setFbTextureCoords(FloatBuffer fbTextureCoords) {
    	this.fbTextureCoords = fbTextureCoords;
    }

    public FloatBuffer getFbTextureCoords() {
    	return this.fbTextureCoords;
    }

    public void setFbNormalBuffer(FloatBuffer fbNormalBuffer) {
    	this.fbNormalBuffer = fbNormalBuffer;
    }

    public FloatBuffer getFbNormalBuffer() {
    	return this.fbNormalBuffer;
    }
    
    public void setTextureId(int textureId) {
    	this.textureId = textureId;
    }
    
    public int getTextureId() {
    	return this.textureId;
    }
}
