/*
 * Gathers static helpers for an OpenGL game. They pack arrays into direct buffers in native byte
 * order, read raw resources and assets into strings through convertStreamToString, and look up
 * glyphs of a bitmap font laid out as an 8×8 grid in one texture. They also join float arrays,
 * fill 4×4 column-major matrices, round numbers and deserialize models. The loaders read
 * ObjectRenderer.context at call time. getLetterTextCord and the width helpers are both built on
 * getLetterInfo.
 */
package com.alterex.sokoBall;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.Matrix;

import com.alterex.sokoBall.ModelTools.SerialModel3d;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class Tools {
	private static String tag = "[TOOLS]";
	
	/**
	 * Uses a default Paint. The first baseline sits one text size below the top so the first line
	 * is not cut off, and each later line moves down by the same step.
	 */
	public void drawText(List<String> text, Canvas canvas){ 
		Paint paint = new Paint();
		float testaSize = paint.getTextSize();
		float currentY = testaSize;
		for (String line : text) {
			canvas.drawText(line, 0, currentY, paint);
			currentY += paint.getTextSize();
		}
	}
 
    /**
     * OpenGL reads direct buffers in native order; at 4 bytes per float, 3 floats take 12 bytes.
     * put leaves the position at the end, so rewinding to 0 is what lets readers start at the
     * first value.
     */
    public static FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        fb.position(0);
        return fb;
    }
 
    /**
     * Same pattern as makeFloatBuffer: native order, then rewound to position 0 after filling.
     */
    public static ShortBuffer makeShortBuffer(short[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer ib = bb.asShortBuffer();
        ib.put(arr);
        ib.position(0);
        return ib;
    }  
    
    public static String readTextFileFromRawResource(final int resourceId)    {
		final InputStream inputStream = ObjectRenderer.context.getResources().openRawResource(resourceId);
		return convertStreamToString(inputStream);
	}
    
	/**
	 * Returns an empty string when the asset cannot be opened, and the error is only logged.
	 */
	public static String getStringFromAssetFiles(String path){
		String s = "";
		try {
			AssetManager am = ObjectRenderer.context.getAssets();
			InputStream is = am.open(path);
			s = convertStreamToString(is);
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return s;
	}
	
	/**
	 * Reads one byte at a time and decodes with the platform default charset, then closes the
	 * stream.
	 */
	public static String convertStreamToString(InputStream is){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// On a read error, the bytes read up to that point are still returned.
			int i = is.read();
			while (i != -1){
			 baos.write(i);
			 i = is.read(); 
			}
			is.close();
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);	
		}
		return baos.toString();
	}
	
	/**
	 * Returns null if the asset cannot be opened; the caller owns the returned stream and must
	 * close it.
	 */
	public static InputStream getInputSteramFromAssetFiles(String path){
		InputStream is = null;
		try {
			AssetManager am = ObjectRenderer.context.getAssets();
			is = am.open(path);
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return is;
	}
    
    //////// ALFABET LIB
	public static float[] getLetterTextCord(char letter){
		float[] response = new float[8];
		
		int[] letterInfo = getLetterInfo(letter);
		float v = letterInfo[0];
		float u = letterInfo[1];
		float effectiveLetterWidth = letterInfo[2];
		
		response[0] = u/8f;
		response[1] = v/8f;
		response[2] = u/8f;
		response[3] = (v+1f)/8f;
		response[4] = u/8f + effectiveLetterWidth/1024f;
		response[5] = (v+1f)/8f;
		response[6] = u/8f + effectiveLetterWidth/1024f;
		response[7] = v/8f;
		return response;
	}
	
	/**
	 * Adds up the glyph widths, so "Hi" gives 95 + 52 = 147; characters with no glyph add 0.
	 */
	public static int getEffectiveTextWidth(String text){
		int fullWidth = 0;
		for(int i=0; i<text.length(); i++){
			fullWidth+= getEffectiveLetterWidth(text.toCharArray()[i]);
		}
		return fullWidth;
	}
	
	public static int getEffectiveLetterWidth(char letter){
		return getLetterInfo(letter)[2];
	}
	
	/**
	 * Returns {v, u, width}, with v as the grid row and u as the column. Cells follow character
	 * order from ' ' at (0,0) to '_' at (7,7), and lowercase letters share the cell of their
	 * uppercase form. Any other character, such as '{', gets {0, 0, 0}: the space cell with zero
	 * width.
	 */
	public static int[] getLetterInfo(char letter){
		int v = 0;
		int u = 0;
		int effectiveLetterWidth = 0;
		
		if(letter==' '){
			v = 0;
			u = 0;
			effectiveLetterWidth = 36;
		}
		if(letter=='!'){
			v = 0;
			u = 1;
			effectiveLetterWidth = 50;
		}
		if(letter=='"'){
			v = 0;
			u = 2;
			effectiveLetterWidth = 78;
		}
		if(letter=='#'){
			v = 0;
			u = 3;
			effectiveLetterWidth = 64;
		}
		if(letter=='$'){
			v = 0;
			u = 4;
			effectiveLetterWidth = 52;
		}
		if(letter=='%'){
			v = 0;
			u = 5;
			effectiveLetterWidth = 100;
		}
		if(letter=='&'){
			v = 0;
			u = 6;
			effectiveLetterWidth = 72;
		}
		if(letter=='\''){
			v = 0;
			u = 7;
			effectiveLetterWidth = 34;
		}
		if(letter=='('){
			v = 1;
			u = 0;
			effectiveLetterWidth = 48;
		}
		if(letter==')'){
			v = 1;
			u = 1;
			effectiveLetterWidth = 48;
		}
		if(letter=='*'){
			v = 1;
			u = 2;
			effectiveLetterWidth = 67;
		}
		if(letter=='+'){
			v = 1;
			u = 3;
			effectiveLetterWidth = 66;
		}
		if(letter==','){
			v = 1;
			u = 4;
			effectiveLetterWidth = 42;
		}
		if(letter=='-'){
			v = 1;
			u = 5;
			effectiveLetterWidth = 46;
		}
		if(letter=='.'){
			v = 1;
			u = 6;
			effectiveLetterWidth = 45;
		}
		if(letter=='/'){
			v = 1;
			u = 7;
			effectiveLetterWidth = 76;
		}
		
		// Cyfry /////////////////////////////////////
		if(letter=='0'){
			v = 2;
			u = 0;
			effectiveLetterWidth = 85;
		}
		if(letter=='1'){
			v = 2;
			u = 1;
			effectiveLetterWidth = 52;
		}
		if(letter=='2'){
			v = 2;
			u = 2;
			effectiveLetterWidth = 64;
		}
		if(letter=='3'){
			v = 2;
			u = 3;
			effectiveLetterWidth = 71;
		}
		if(letter=='4'){
			v = 2;
			u = 4;
			effectiveLetterWidth = 82;
		}
		if(letter=='5'){
			v = 2;
			u = 5;
			effectiveLetterWidth = 68;
		}
		if(letter=='6'){
			v = 2;
			u = 6;
			effectiveLetterWidth = 71;
		}
		if(letter=='7'){
			v = 2;
			u = 7;
			effectiveLetterWidth = 80;
		}
		if(letter=='8'){
			v = 3;
			u = 0;
			effectiveLetterWidth = 71;
		}
		if(letter=='9'){
			v = 3;
			u = 1;
			effectiveLetterWidth = 71;
		}
		if(letter==':'){
			v = 3;
			u = 2;
			effectiveLetterWidth = 46;
		}
		if(letter==';'){
			v = 3;
			u = 3;
			effectiveLetterWidth = 46;
		}
		if(letter=='<'){
			v = 3;
			u = 4;
			effectiveLetterWidth = 65;
		}
		if(letter=='='){
			v = 3;
			u = 5;
			effectiveLetterWidth = 66;
		}
		if(letter=='>'){
			v = 3;
			u = 6;
			effectiveLetterWidth = 65;
		}
		if(letter=='?'){
			v = 3;
			u = 7;
			effectiveLetterWidth = 63;
		}

		// ABC
		if(letter=='@'){
			v = 4;
			u = 0;
			effectiveLetterWidth = 88;
		}
		if(letter=='A' || letter=='a'){
			v = 4;
			u = 1;
			effectiveLetterWidth = 84;
		}
		if(letter=='B' || letter=='b'){
			v = 4;
			u = 2;
			effectiveLetterWidth = 91;
		}
		if(letter=='C' || letter=='c'){
			v = 4;
			u = 3;
			effectiveLetterWidth = 78;
		}
		if(letter=='D' || letter=='d'){
			v = 4;
			u = 4;
			effectiveLetterWidth = 80;
		}
		if(letter=='E' || letter=='e'){
			v = 4;
			u = 5;
			effectiveLetterWidth = 72;
		}
		if(letter=='F' || letter=='f'){
			v = 4;
			u = 6;
			effectiveLetterWidth = 70;
		}
		if(letter=='G' || letter=='g'){
			v = 4;
			u = 7;
			effectiveLetterWidth = 84;
		}
		if(letter=='H' || letter=='h'){
			v = 5;
			u = 0;
			effectiveLetterWidth = 95;
		}
		if(letter=='I' || letter=='i'){
			v = 5;
			u = 1;
			effectiveLetterWidth = 52;
		}
		if(letter=='J' || letter=='j'){
			v = 5;
			u = 2;
			effectiveLetterWidth = 75;
		}
		if(letter=='K' || letter=='k'){
			v = 5;
			u = 3;
			effectiveLetterWidth = 87;
		}
		if(letter=='L' || letter=='l'){
			v = 5;
			u = 4;
			effectiveLetterWidth = 65;
		}
		if(letter=='M' || letter=='m'){
			v = 5;
			u = 5;
			effectiveLetterWidth = 97;
		}
		if(letter=='N' || letter=='n'){
			v = 5;
			u = 6;
			effectiveLetterWidth = 81;
		}
		if(letter=='O' || letter=='o'){
			v = 5;
			u = 7;
			effectiveLetterWidth = 85;
		}
		if(letter=='P' || letter=='p'){
			v = 6;
			u = 0;
			effectiveLetterWidth = 87;
		}
		if(letter=='Q' || letter=='q'){
			v = 6;
			u = 1;
			effectiveLetterWidth = 86;
		}
		if(letter=='R' || letter=='r'){
			v = 6;
			u = 2;
			effectiveLetterWidth = 91;
		}
		if(letter=='S' || letter=='s'){
			v = 6;
			u = 3;
			effectiveLetterWidth = 64;
		}
		if(letter=='T' || letter=='t'){
			v = 6;
			u = 4;
			effectiveLetterWidth = 77;
		}
		if(letter=='U' || letter=='u'){
			v = 6;
			u = 5;
			effectiveLetterWidth = 79;
		}
		if(letter=='V' || letter=='v'){
			v = 6;
			u = 6;
			effectiveLetterWidth = 71;
		}
		if(letter=='W' || letter=='w'){
			v = 6;
			u = 7;
			effectiveLetterWidth = 114;
		}
		if(letter=='X' || letter=='x'){
			v = 7;
			u = 0;
			effectiveLetterWidth = 82;
		}
		if(letter=='Y' || letter=='y'){
			v = 7;
			u = 1;
			effectiveLetterWidth = 81;
		}
		if(letter=='Z' || letter=='z'){
			v = 7;
			u = 2;
			effectiveLetterWidth = 75;
		}
		if(letter=='['){
			v = 7;
			u = 3;
			effectiveLetterWidth = 44;
		}
		if(letter=='\\'){
			v = 7;
			u = 4;
			effectiveLetterWidth = 76;
		}
		if(letter==']'){
			v = 7;
			u = 5;
			effectiveLetterWidth = 44;
		}
		if(letter=='^'){
			v = 7;
			u = 6;
			effectiveLetterWidth = 50;
		}
		if(letter=='_'){
			v = 7;
			u = 7;
			effectiveLetterWidth = 65;
		}
		
		return new int[]{v,u,effectiveLetterWidth};
	}
	
	/**
	 * Returns null only when both inputs are null, and returns the other array itself when just
	 * one is null. Otherwise it builds a new array, so {1,2} and {3} give {1,2,3}.
	 */
	public static float[] concatList(float[] a, float[] b) {
		   if(a == null && b == null) {
		       return null;
		   }

		   if(a != null) {
		       if(b == null) {
		           return a;
		       }
		   }
		   else {
		       return b;
		   }

		   float[] r = new float[a.length + b.length];
		   System.arraycopy(a, 0, r, 0, a.length);
		   System.arraycopy(b, 0, r, a.length, b.length);

		   return r;
		}

	
	
	/**
	 * Resets the whole matrix to identity first; in column-major order, indices 12 to 14 form the
	 * translation column.
	 */
	void matrixTranslate(float x, float y, float z, float[] matrix){
		Matrix.setIdentityM(matrix, 0);
		matrix[12] = x;
		matrix[13] = y;
		matrix[14] = z;
	}
	
	void matrixScale(float sx, float sy, float sz, float[] matrix){
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = sx;
		matrix[5] = sy;
		matrix[10] = sz;
	}
	
	/**
	 * Column-major layout, so index 6 is row 2, column 1.
	 */
	void matrixRotateX(float degrees, float[] matrix){
		double radians = (float)Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		// At 90 degrees, index 5 is about 0 and index 6 is 1, so the Y axis turns onto Z.
		matrix[5] = (float)Math.cos(radians);
		matrix[6] = (float) Math.sin(radians);
		matrix[9] = -matrix[6];
		matrix[10] = matrix[5];
	}
	
	/**
	 * Places -sin at index 2 (row 2, column 0).
	 */
	void matrixRotateY(float degrees, float[] matrix){
		double radians = (float)Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = (float)Math.cos(radians);
		matrix[2] = (float) -Math.sin(radians);
		// Index 8 (row 0, column 2) gets +sin, mirroring the -sin at index 2.
		matrix[8] = -matrix[2];
		matrix[10] = matrix[0];
	}
	
	/**
	 * Index 1 is row 1, column 0, so +sin there turns X toward Y; at 90 degrees the X axis maps to
	 * about (0, 1, 0).
	 */
	void matrixRotateZ(float degrees, float[] matrix){
		double radians = (float)Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = (float)Math.cos(radians);
		matrix[1] = (float) Math.sin(radians);
		matrix[4] = -matrix[1];
		matrix[5] = matrix[0];
	}
	
	/**
	 * Math.round rounds halves upward: 2.46 becomes 24.6, then 25, then 2.5, while -0.25 becomes
	 * -2.5, then -2, then -0.2.
	 */
	public static float roundOneDecimals(float f){
		float newF = Math.round((double)(f*10));
		return newF/10;
	}	

	/**
	 * Uses the same scheme with a factor of 100: 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	public static double roundTwoDecimals(double f){
		double newF = Math.round(f*100);
		return newF/100;
	}

	/**
	 * Builds the BigDecimal from the decimal string of the widened double; HALF_UP then rounds
	 * ties away from zero, so 1.25 at one place gives 1.3.
	 */
	public static float round(float value, int decimalPlace) {
	    BigDecimal bd = new BigDecimal(Double.toString(value));
	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
	    return bd.floatValue();
	}  
		
	/**
	 * Expects the raw resource to hold a serialized SerialModel3d array and returns its first
	 * element; an empty array, or any exception (logged, not rethrown), gives null.
	 */
	public static SerialModel3d getSerialModel(int modelId) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SerialModel3d serialModel = null;
		try{			
			InputStream in = ObjectRenderer.context.getResources().openRawResource(modelId);
			ObjectInputStream ois = new ObjectInputStream(in);
			SerialModel3d models[] = (SerialModel3d[]) ois.readObject();		
			in.close();
			ois.close();
			if(models.length>0)	
				serialModel = models[0];	
			MyLog.d(tag, "Zaladowano SerialModel3d. ModelId= " + modelId);
		} catch (Exception e) {
			MyLog.e(tag, "Blad podczas ladowania modelu " + modelId+": "+e.getMessage(), e);
		} 
		return serialModel;
	}

}
