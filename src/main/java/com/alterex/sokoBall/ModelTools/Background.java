/*
 * Draws a sky box that moves with the ball. Construction first builds per-world texture paths from
 * the current world name. It then reads a serialized SerialModel3d array from a raw resource,
 * wraps each entry in a VboModel and registers it in StaticVboModels under a face key chosen from
 * its texture name. draw builds a model matrix from the ball position and uploads the matrices
 * through ObjectRenderer's shared handles and matrices. It then renders five faces, each with its
 * own texture path; createVboModels, changeSkyMapName and draw each log a caught exception and
 * rethrow it.
 */
package com.alterex.sokoBall.ModelTools;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alterex.sokoBall.R;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class Background {
	private String tag = "[BackGround]";

	/**
	 * Holds the world whose texture paths are currently built, so changeSkyMapName can skip
	 * rebuilding them when asked for the same world again.
	 */
	String loadedWorldName = "";
	String skyFrontName = "";
	String skyLeftName = "";
	String skyRightName = "";
	String skyBackName = "";
	String skyBottomName = "";

	/**
	 * Reused on every draw and reset to identity first.
	 */
	float[] mModelMatrix = new float[16];

	public Background() throws StreamCorruptedException, Exception {
		changeSkyMapName(LevelsManager.getWorldName());
		createVboModels();
	}

	public void createVboModels() throws Exception {
		try {
			// Pobieranie obiektów z plików zserialiowanych
			InputStream in = ObjectRenderer.context.getResources().openRawResource((R.raw.background_clobj));
			ObjectInputStream ois = new ObjectInputStream(in);
			// The resource must hold an array of SerialModel3d, or the cast fails and the
			// exception is logged and rethrown.
			SerialModel3d[] models = (SerialModel3d[]) ois.readObject();
			in.close();
			ois.close();

			// Jeśli wczytało przynajmniej jeden obiekt
			if (models.length != 0) {
				for (int i = 0; i < models.length; i++) {
					// Pobieranie danych obiektu
					float[] orgPosition = models[i].getVertexCoords();
					float[] orgTextureCoords = models[i].getTextureCoords();
					float[] orgNormalCoords = models[i].getNormalCoords();
					int faceCount = models[i].getFaceCount();
					// The checks below are independent substring tests, so a name matching several
					// words registers the same model under each matching key.
					String textureName = models[i].getMap_Kd();

					// Tworzenie obiektu
					VboModel background = new VboModel(faceCount, orgPosition, orgNormalCoords, orgTextureCoords);

					// Rejestrowanie modelu według nazwy tekstury
					if (textureName.contains("front"))
						StaticVboModels.addModel("background_front", background);
					if (textureName.contains("left"))
						StaticVboModels.addModel("background_left", background);
					if (textureName.contains("right"))
						StaticVboModels.addModel("background_right", background);
					if (textureName.contains("back"))
						StaticVboModels.addModel("background_back", background);
					if (textureName.contains("bottom"))
						StaticVboModels.addModel("background_bottom", background);
				}
				MyLog.d(tag, "Zaladowano background");
			}

		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			throw e;
		}
	}

	public void changeSkyMapName(String worldName) throws Exception {
		try {
			if (!loadedWorldName.equals(worldName)) {
				// For example, world "forest" gives "levels/forest/sky_front.jpg" and the matching
				// paths for the other four faces.
				loadedWorldName = worldName;

				// Przygotowują nazwy tekstur boksu nieba
				skyFrontName = "levels/" + loadedWorldName + "/sky_front.jpg";
				skyLeftName = "levels/" + loadedWorldName + "/sky_left.jpg";
				skyRightName = "levels/" + loadedWorldName + "/sky_right.jpg";
				skyBackName = "levels/" + loadedWorldName + "/sky_back.jpg";
				skyBottomName = "levels/" + loadedWorldName + "/sky_bottom.jpg";
			}
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			throw e;
		}
	}

	public void draw() throws Exception {
		try {
			// Resetting first keeps translations from adding up across frames.
			Matrix.setIdentityM(mModelMatrix, 0);
			// A ball at x=50, z=-20 gives a translation of (5, 0, -2); height stays 0, so the box
			// follows only horizontally.
			Matrix.translateM(mModelMatrix, 0, Ball.pos[0] / 10, 0f, Ball.pos[2] / 10);

			// Mnożenie macierzy widoku kamery i macierzy modelu (mnożenie od lewej untranslated * modelMatrix)
			Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);
			// Przesłanie macierzy MV do shadera-vertexa
			GLES20.glUniformMatrix4fv(ObjectRenderer.mMVMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

			// Mnożenie macierzy MV = (widok * Model), z macierzą projekcji
			Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, ObjectRenderer.mProjectionMatrix, 0, ObjectRenderer.mMVPMatrix, 0);
			// Przesłanie macierzy MVP do shadera-vertexa
			GLES20.glUniformMatrix4fv(ObjectRenderer.mMVPMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

			// Ustawianie rodzaju rysowanego obiektu
			GLES20.glUniform1i(ObjectRenderer.mObjType, 3);

			// Ponowne wczytanie modeli tła, jeśli nie są załadowane
			if (!StaticVboModels.isModelLoaded("background_front")) {
				// Only the front key is checked, and reloading registers every face again under
				// its key.
				createVboModels();
			}
			StaticVboModels.getVboModel("background_front").render(skyFrontName, true);
			StaticVboModels.getVboModel("background_left").render(skyLeftName, true);
			StaticVboModels.getVboModel("background_right").render(skyRightName, true);
			StaticVboModels.getVboModel("background_bottom").render(skyBottomName, true);
			StaticVboModels.getVboModel("background_back").render(skyBackName, true);
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			throw e;
		}

	}
}
