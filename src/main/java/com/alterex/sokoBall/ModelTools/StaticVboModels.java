/*
 * Keeps a static cache of models ready to draw, keyed by name, and loads each one on first request
 * from an Android raw resource of that name. Loading deserializes an array of SerialModel3d, takes
 * its first element and uploads it as a VboModel. Removing an entry releases the stored model's
 * GPU buffers. Loading goes through ObjectRenderer.context, which must be set before the first
 * request.
 */
package com.alterex.sokoBall.ModelTools;

import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/*
* Klasa odpowiedzialna za zarzadzanie modelami w pamieci. Zaladowane 
* modele do pamiedcie moga byc reprezentowane jako vboModel np gdy bedzie
* renderowana dana kulka to wystarczy wybrac odpowiednio z mapy obiekt 
* VboModel i zrenderowac go
*/
public class StaticVboModels {
	private static String tag = "[StaticVboModels]";
	private static Map<String, VboModel> vboMap = new HashMap<String, VboModel>(); // przechowuje zaladowane vbo modele, czyli gotowe modele do zrenderowania
	
	private static VboModel createVboModel(int modelId) throws Exception {
		VboModel vboModel = null;
		try {
			
			InputStream in = ObjectRenderer.context.getResources().openRawResource(modelId);
			ObjectInputStream ois = new ObjectInputStream(in);
			SerialModel3d[] models = (SerialModel3d[])ois.readObject();
			SerialModel3d model = null;
			in.close();
			ois.close();
			
			// Only the first model in the array is used; an empty array or a null first element
			// leaves vboModel null, and that null is returned and cached.
			if (models.length > 0)
				model = models[0];
			if (model != null) {
				float[] orgPosition = model.getVertexCoords();
				float[] orgTextureCoords = model.getTextureCoords();
				float[] orgNormalCoords = model.getNormalCoords();
				int faceCount = model.getFaceCount();
				
				vboModel = new VboModel(faceCount, orgPosition, orgNormalCoords, orgTextureCoords);
			}

			return vboModel;
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			throw e;
		}
	}
	
	public static VboModel getVboModel(String modelName) throws StreamCorruptedException, IOException, ClassNotFoundException {
		try {
			if (!vboMap.containsKey(modelName)) {
				// getIdentifier returns 0 for an unknown name; openRawResource(0) then throws, the
				// error is logged below and nothing is stored, so the method returns null.
				int modelResId = ObjectRenderer.context.getResources().getIdentifier(modelName, "raw", "com.alterex.sokoBall");
				
				VboModel vboModel = StaticVboModels.createVboModel(modelResId);
				vboMap.put(modelName, vboModel);
			}
		} catch ( Exception e) {
			MyLog.e(tag, "Blad podczas ladowania modelu: " + modelName + ". ERROR:" + e.getMessage(), e);
		}
		
		return vboMap.get(modelName);
	}
	
	public static boolean isModelLoaded(String modelName) {
		return vboMap.containsKey(modelName);
	}
	
	public static void addModel(String modelName, VboModel vboModel) {
		// Replacing an existing name first releases the old model's GPU buffers.
		if (vboMap.containsKey(modelName))
			removeModel(modelName);
		vboMap.put(modelName, vboModel);
	}
	
	public static void removeModel(String modelName) {
		// Requires modelName to map to a non-null model, because release is called on the
		// looked-up value before the entry is removed.
		vboMap.get(modelName).release();
		vboMap.remove(modelName);
	}
	
	public static void removeAllModels() {
		Object[] keys = vboMap.keySet().toArray();
		for (Object modelId : keys) {
			if (vboMap.get(modelId) != null) vboMap.get(modelId).release();
			vboMap.remove(modelId);
			MyLog.d(tag, "Usunięto z pamięci model: " + modelId);
		}
	}
}
