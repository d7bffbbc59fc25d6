/*
 * Plain serializable holder for one model's counts, material values, texture map name and raw
 * vertex, normal and texture coordinate arrays. StaticVboModels reads arrays of it from raw
 * resources with Java serialization, and Model3d copies one into buffer form. Every accessor
 * stores or returns the reference as given, without copying.
 */
package com.alterex.sokoBall.ModelTools;

import java.io.Serializable;

/*
* Klasa przechowywujaca informacje o modelu. DO przechowywania
* informacji o modelach set/get 
*/
public class SerialModel3d implements Serializable {
    /**
     * StaticVboModels deserializes stored streams of this class; if this value differs from the
     * one in a stream, ObjectInputStream throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private int faceCount; // liczba ścian wczytanego modelu
    private int vertexCount; // liczba wierzchołków
    private String name;
    private float Ns;
    private float[] Ka;
    private float[] Kd;
    private float[] Ks;
    private float Ni;
    /**
     * d starts at 1 rather than 0; the other scalar fields start at 0 and the references at null.
     */
    private float d = 1;
    private int illum;
    private String map_Kd;
    /**
     * Flat float arrays; VboModel reads positions and normals as 3 floats per vertex and texture
     * coordinates as 2.
     */
    private float[] vertexCoords;
    private float[] normalCoords;
    private float[] textureCoords;
    
    public SerialModel3d() { };
    
    /**
     * Drops only the name, the texture map name and the three coordinate arrays; the counts, the
     * float material values and the Ka, Kd and Ks arrays keep their values.
     */
    public void clear() {
    	setName(null);
    	setMap_Kd(null);
    	setVertexCoords(null);
    	setNormalCoords(null);
    	setTextureCoords(null);
    }
    
    public void setFaceCount(int faceCount) {
    	this.faceCount = faceCount;
    }

    public int getFaceCount() {
    	return this.faceCount;
    }
    
    public void setVertexCount(int vertexCount) {
    	this.vertexCount = vertexCount;
    }

    public int getVertexCount() {
    	return this.vertexCount;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public String getName() {
    	return this.name;
    }

    public void setNs(float Ns) {
    	this.Ns = Ns;
    }

    public float getNs() {
    	return this.Ns;
    }

    public void setKa(float[] Ka) {
    	this.Ka = Ka;
    }

    public float[] getKa() {
    	return this.Ka;
    }

    public void setKd(float[] Kd) {
    	this.Kd = Kd;
    }

    public float[] getKd() {
    	return this.Kd;
    }

    public void setKs(float[] Ks) {
    	this.Ks = Ks;
    }

    public float[] getKs() {
    	return this.Ks;
    }

    public void setNi(float Ni) {
    	this.Ni = Ni;
    }

    public float getNi() {
    	return this.Ni;
    }

    public void setD(float d) {
    	this.d = d;
    }

    public float getD() {
    	return this.d;
    }

    public void setIllum(int illum) {
    	this.illum = illum;
    }

    public int getIllum() {
    	return this.illum;
    }

    public void setMap_Kd(String map_Kd) {
    	this.map_Kd = map_Kd;
    }

    public String getMap_Kd() {
    	return this.map_Kd;
    }
    
    public void setVertexCoords(float[] vertexCoords) {
    	this.vertexCoords = vertexCoords;
    }
    
    public float[] getVertexCoords() {
    	return this.vertexCoords;
    }
    
    public void setNormalCoords(float[] normalCoords) {
    	this.normalCoords = normalCoords;
    }
    
    public float[] getNormalCoords() {
    	return this.normalCoords;
    }
    
    public void setTextureCoords(float[] textureCoords) {
    	this.textureCoords = textureCoords;
    }
    
    public float[] getTextureCoords() {
    	return this.textureCoords;
    }
}
