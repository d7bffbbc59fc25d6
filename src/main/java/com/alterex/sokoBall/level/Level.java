/*
 * Turns one level's tile and box coordinate maps into GPU geometry and tracks where the boxes are
 * while it is played. The constructor copies the maps and splits ground ids into destination and
 * other tiles. It places the ball and camera, merges a template mesh once per tile into shared
 * VBOs stored in StaticVboModels, and then checks the level status. draw renders those VBOs each
 * frame and places the box models one by one, rebuilding the level VBOs if they have been removed.
 * Box positions are mutable [x, z] arrays; the setters re-run checkLevelStatus, which switches the
 * game to the level-completed screen once every destination holds a box.
 */
package com.alterex.sokoBall.level;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.ModelTools.SerialModel3d;
import com.alterex.sokoBall.ModelTools.StaticVboModels;
import com.alterex.sokoBall.ModelTools.VboModel;
import com.alterex.sokoBall.R;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Camera;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Level {
    static final int BYTES_PER_FLOAT = 4; //bajty
    private String tag="[Level]";
    /**
     * Every setSumCoords call overwrites this, so afterwards it holds the vertex count of the last
     * template merged, which is the destination plane.
     */
    int numberOfGroundVertex;
    /**
     * Box id to its [x, z] position. The arrays are clones of the input, so moving a box never
     * alters the caller's or LevelsManager's copy.
     */
    Map<String, float[]> keyBoxCoord = new HashMap<String, float[]>();
    /**
     * Fixes the order in which boxes are drawn and hit-tested.
     */
    List<String> keyBoxIds = new ArrayList<String>();
    /**
     * Rebuilt on each checkLevelStatus; draw uses it to pick the green texture for boxes that sit
     * on a destination.
     */
    List<String> keyBoxInDestPos = new ArrayList<String>();
    /**
     * Tile id to the [x, z] centre of a one-unit tile.
     */
    Map<String, float[]> groundCoord = new HashMap<String, float[]>();
    List<String> destGroundIds=new ArrayList<String>();
    List<String> allGroundIds=new ArrayList<String>();
    List<String> normalGroundIds=new ArrayList<String>();
    /**
     * Border type, as a decimal string from "0" to "13", to the ids of the tiles that take that
     * border mesh.
     */
    Map<String, List<String>> groundBorderType = new HashMap<String, List<String>>();

    String levelName;
    String groundTextureName="";
    String groundBorderTextureName="";
    String destinationTextureName="";
    String greenBoxName="";
    String redBoxName="";
    int   idTextureShadowBox;
    /**
     * Tile id to its [v cell, u cell] index in the ground texture atlas, as read by setSumCoords.
     */
    Map<String, float[]> groundTexturesCoord = new HashMap<String, float[]>();

    /**
     * draw translates this to each box and back again, so it is the identity between boxes.
     */
    float[] mKeyModelMatrix = new float[16];
    float[] mModelMatrix = new float[16];

    /**
     * startPos is [x, z]. The order of steps matters: the ids and box maps must be filled before
     * createVboLevelModels and checkLevelStatus read them. With no destination tiles,
     * checkLevelStatus reports the level as completed straight away. Any failure is logged and
     * rethrown.
     */
    public Level(Map<String, float[]> groundCoord, Map<String, float[]> groundTexturesCoord, Map<String, float[]> keyBoxCoord, String levelName,
                 String worldName, Map<String, List<String>> groundBorderType, float[] startPos) throws Exception{
        try {
            mKeyModelMatrix = new float[16];
            android.opengl.Matrix.setIdentityM(mKeyModelMatrix, 0);

            this.levelName=levelName;
            groundTextureName = "levels/"+worldName+"/ground.png";
            groundBorderTextureName = "levels/"+worldName+"/border.png";
            destinationTextureName = "levels/"+worldName+"/destination.png";
            greenBoxName = "levels/"+worldName+"/green_box.jpg";
            redBoxName = "levels/"+worldName+"/red_box.jpg";
            this.groundCoord.clear();
            this.groundCoord.putAll(groundCoord);
            this.groundTexturesCoord.clear();
            this.groundTexturesCoord.putAll(groundTexturesCoord);
            this.groundBorderType.clear();
            this.groundBorderType.putAll(groundBorderType);
            this.keyBoxCoord.clear();
            keyBoxIds.clear();
            Object[] keyKeys = keyBoxCoord.keySet().toArray();
            for (Object key : keyKeys) {
                keyBoxIds.add((String) key);
                this.keyBoxCoord.put((String) key, keyBoxCoord.get(key).clone());
            }

            allGroundIds.clear();
            destGroundIds.clear();
            Object[] keys = groundCoord.keySet().toArray();
            for (int i=0;i<keys.length;i++) {
                String modelName = (String) keys[i];
                allGroundIds.add(modelName);
                // A tile is a destination exactly when its id starts with "gd".
                if (modelName.indexOf("gd")==0){
                    destGroundIds.add(modelName);
                }else{
                    normalGroundIds.add(modelName);
                }
            }
            // The ball is placed at y = 0, on the tile plane.
            Ball.pos = new float[]{startPos[0],0f,startPos[1]};
            Ball.deaultAngleY = LevelsManager.getBallAngleY();
            Ball.setAngleY(LevelsManager.getBallAngleY());
            Camera.setAngleY(LevelsManager.getBallAngleY());

            createVboLevelModels();
            checkLevelStatus();
        }catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Concatenates one copy of a template mesh per id. Positions are shifted by the tile's x and
     * z. Texture coordinates are remapped into the tile's atlas cell, or repeated unchanged when
     * textureCords is null. Normals are repeated unchanged. Results go under the keys
     * "sumPosition", "sumTexture" and "sumNormal"; the last is null when the template has no
     * normals. On an exception the map can come back empty, so the caller's get calls return null.
     */
    private Map<String, float[]> setSumCoords(List<String> eleIds, Map<String, float[]> eleCords, Map<String, float[]> textureCords,
                                              float[] orgPosition, float[] orgTextureCoords, float[] orgNormalCoords) {
        Map<String, float[]> response = new HashMap<>();
        try {
            float[] sumPositionCoordsData = new float[orgPosition.length * eleIds.size()];
            int positionDataOffset = 0;
            float[] sumTextureCoordsData = new float[orgTextureCoords.length * eleIds.size()];
            int textureCoordsDataOffset = 0;
            float[] sumNormalData = null;
            int normalDataOffset = 0;
            if (orgNormalCoords != null) {
                sumNormalData = new float[orgNormalCoords.length * eleIds.size()];
            }

            // Assumes xyz triples.
            numberOfGroundVertex = (orgPosition.length / 3);

            for (int i = 0; i < eleIds.size(); i++) {
                String gId = eleIds.get(i);
                float[] groundPos = eleCords.get(gId);
                float[] thisCubePositionData = orgPosition.clone();
                for (int j = 0; j < thisCubePositionData.length; j++) {
                    // Index 0 of each triple is x and index 2 is z; y at index 1 is left as it is.
                    // Example: template vertex (0.5, 0, -0.5) on the tile at (3, 2) becomes (3.5,
                    // 0, 1.5).
                    if (j % 3 == 0) {
                        thisCubePositionData[j] = thisCubePositionData[j] + groundPos[0];
                    }
                    if (j % 3 == 2) {
                        thisCubePositionData[j] = thisCubePositionData[j] + groundPos[1];
                    }
                }
                System.arraycopy(thisCubePositionData, 0, sumPositionCoordsData, positionDataOffset, thisCubePositionData.length);
                positionDataOffset += thisCubePositionData.length;

                if(textureCords!=null) {
                    float[] texturePos = textureCords.get(gId);
                    float[] thisTextureCoords = new float[orgTextureCoords.length];

                    //przesuwanie
                    float marginSize = (1f/LevelsManager.groundTextureVcount)*(LevelsManager.groundTextureSmallTextureMargin/100f);
                    float vShift = (texturePos[0]/LevelsManager.groundTextureVcount) + marginSize;
                    float uShift = (texturePos[1]/LevelsManager.groundTextureUcount) + marginSize;
                    for (int j = 0; j < orgTextureCoords.length; j++) {
                        // Texture coordinates are read as (u, v) pairs: odd indices are v and even
                        // indices are u, each scaled into one cell and shrunk by the margin on
                        // both sides.
                        if(j%2==1){
                            float newVdiv = orgTextureCoords[j]/LevelsManager.groundTextureVcount;
                            float newV = newVdiv*(100f- LevelsManager.groundTextureSmallTextureMargin*2f)/100f + vShift;
                            thisTextureCoords[j] = newV;
                        }
                        if(j%2==0){
                            float newUdiv = orgTextureCoords[j]/LevelsManager.groundTextureUcount;
                            float newU = newUdiv*(100f- LevelsManager.groundTextureSmallTextureMargin*2f)/100f + uShift;
                            thisTextureCoords[j] = newU;
                        }
                    }
                    System.arraycopy(thisTextureCoords, 0, sumTextureCoordsData, textureCoordsDataOffset, thisTextureCoords.length);
                    textureCoordsDataOffset += thisTextureCoords.length;
                }else{
                    System.arraycopy(orgTextureCoords, 0, sumTextureCoordsData, textureCoordsDataOffset, orgTextureCoords.length);
                    textureCoordsDataOffset += orgTextureCoords.length;
                }

                if(sumNormalData!=null){
                    System.arraycopy(orgNormalCoords, 0, sumNormalData, normalDataOffset, orgNormalCoords.length);
                    normalDataOffset += orgNormalCoords.length;
                }
            }

            response.put("sumPosition", sumPositionCoordsData);
            response.put("sumTexture", sumTextureCoordsData);
            response.put("sumNormal", sumNormalData);
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
        return  response;
    }

    public void createVboLevelModels() throws Exception{
        try {
            //GROUND
            SerialModel3d oneGroundModel = Utils.getSerialModel(R.raw.ground_clobj); //Model not MVP
            if (oneGroundModel!=null) {
                int  i;
                //Zebranie poszczegolnych wspolrzednych jednego szescianu
                float[] orgPosition = oneGroundModel.getVertexCoords();//pozycje
                float[] orgTextureCoords = oneGroundModel.getTextureCoords();//tekstury
                float[] orgNormalCoords = oneGroundModel.getNormalCoords();//normalne

                //Zebranie wszystkich wspolrzednych wszystkich podlug do jednej wielkiej tablicy zmiennoprzecinkowej
                Map<String, float[]> coordsMap = setSumCoords(allGroundIds, groundCoord, groundTexturesCoord, orgPosition, orgTextureCoords, orgNormalCoords);
                float[] sumGroundPositionCoordsData = coordsMap.get("sumPosition");
                float[] sumGroundTextureCoordsData = coordsMap.get("sumTexture");
                float[] sumGroundNormalData = coordsMap.get("sumNormal");
                // The face count must match the merged arrays, which hold one template copy per
                // tile.
                int groundFaceCount = oneGroundModel.getFaceCount()*allGroundIds.size();

                //GROUND BORDER
                /** Przebiegi dla kazdego typu */
                float[] allBorderPositionCoordsData = new float[0];
                float[] allBorderTextureCoordsData = new float[0];
                float[] allBorderNormalData = new float[0];
                int allBorderFaceCount = 0;
                if(groundBorderType.size()>0){
                    // Probes border types 0 to 13 in order and loads the raw mesh resource whose
                    // name is built from the type number; getIdentifier returns 0 when no such
                    // resource exists.
                    for(i=0;i<=13;i++){
                        String sId = String.valueOf(i);
                        if(groundBorderType.containsKey(sId)){
                            List<String> groundIds = groundBorderType.get(sId);
                            SerialModel3d oneGroundBorderModel = Utils.getSerialModel(ObjectRenderer.context.getResources().getIdentifier("ground_border_" + sId + "_clobj", "raw", "com.alterex.sokoBall"));
                            if(oneGroundBorderModel!=null) {
                                float[] orgBorderPosition = oneGroundBorderModel.getVertexCoords();//pozycje
                                float[] orgBorderTextureCoords = oneGroundBorderModel.getTextureCoords();//tekstury
                                float[] orgBorderNormalCoords = oneGroundBorderModel.getNormalCoords();//normalne

                                //Zebranie wszystkich wspolrzednych wszystkich podlug do jednej wielkiej tablicy zmiennoprzecinkowej
                                Map<String, float[]> borderCoordsMap = setSumCoords(groundIds, groundCoord, null, orgBorderPosition, orgBorderTextureCoords, orgBorderNormalCoords);
                                float[] sumBorderPositionCoordsData = borderCoordsMap.get("sumPosition");
                                float[] sumBorderTextureCoordsData = borderCoordsMap.get("sumTexture");
                                float[] sumBorderNormalData = borderCoordsMap.get("sumNormal");
                                int borderFaceCount = oneGroundBorderModel.getFaceCount() * groundIds.size();

                                // Each type's merged arrays are appended, and the face count is
                                // summed alongside them, so the border VBO is built in type order.
                                // If no types are present, it gets zero faces and empty arrays.
                                allBorderPositionCoordsData = Utils.concatList(allBorderPositionCoordsData, sumBorderPositionCoordsData);
                                allBorderTextureCoordsData = Utils.concatList(allBorderTextureCoordsData, sumBorderTextureCoordsData);
                                allBorderNormalData = Utils.concatList(allBorderNormalData, sumBorderNormalData);
                                allBorderFaceCount += borderFaceCount;

                                oneGroundBorderModel.clear();
                            }else{
                                MyLog.w(tag, "Ground border model not exist");
                            }
                         }
                    }
                }

                VboModel levelGroundVbo = new VboModel(groundFaceCount, sumGroundPositionCoordsData, sumGroundNormalData, sumGroundTextureCoordsData);
                VboModel levelGroundBorderVbo = new VboModel(allBorderFaceCount, allBorderPositionCoordsData, allBorderNormalData, allBorderTextureCoordsData);

                // draw looks these models up under exactly these keys.
                StaticVboModels.addModel("levelGround", levelGroundVbo);
                StaticVboModels.addModel("levelBorderGround", levelGroundBorderVbo);

                //DESTINATIONS
                SerialModel3d destinationModel = Utils.getSerialModel(R.raw.plane_1x1_h002_clobj);
                orgPosition = destinationModel.getVertexCoords();
                orgTextureCoords = destinationModel.getTextureCoords();
                orgNormalCoords = destinationModel.getNormalCoords();

                //Zebranie wszystkich wspolrzednych wszystkich podlug do jednej wielkiej tablicy zmiennoprzecinkowej
                Map<String, float[]> destCoordsMap = setSumCoords(destGroundIds, groundCoord, null, orgPosition, orgTextureCoords, orgNormalCoords);
                float[] sumDestGroundPositionCoordsData = destCoordsMap.get("sumPosition");
                float[] sumDestGroundTextureCoordsData = destCoordsMap.get("sumTexture");
                float[] sumDestGroundNormalData = destCoordsMap.get("sumNormal");
                int destGroundFaceCount = destinationModel.getFaceCount()*destGroundIds.size();

                VboModel levelDestGroundVbo = new VboModel(destGroundFaceCount, sumDestGroundPositionCoordsData, sumDestGroundNormalData, sumDestGroundTextureCoordsData);

                StaticVboModels.addModel("levelDestGround", levelDestGroundVbo);

                // The templates are released only after all merged arrays have been built from
                // them.
                oneGroundModel.clear();
                destinationModel.clear();
            }else{
                MyLog.w(tag,"ground_clobj model not exist");
            }

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Uses one shared matrix buffer twice: it first holds view × model for the MV uniform, then it
     * is overwritten with projection × MV for the MVP uniform. Changing the order would upload the
     * wrong matrix.
     */
    public void draw() throws  Exception{
        try {
            //draw ground
            android.opengl.Matrix.setIdentityM(mModelMatrix, 0);
            android.opengl.Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, Camera.mViewMatrix, 0, mModelMatrix, 0);
            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);
            android.opengl.Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, ObjectRenderer.mProjectionMatrix, 0, ObjectRenderer.mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(ObjectRenderer.mMVPMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

            GLES20.glUniform1i(ObjectRenderer.mObjType, 0); //normalny obiekt

            //utworzenie skladowych modeli VBO
            if(StaticVboModels.isModelLoaded("levelGround")==false) {
                createVboLevelModels();
            }

            StaticVboModels.getVboModel("levelGround").render(groundTextureName,true,GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);

            //draw border
            StaticVboModels.getVboModel("levelBorderGround").render(groundBorderTextureName,true,GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);

            //draw destinations
            StaticVboModels.getVboModel("levelDestGround").render(destinationTextureName,true,GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);

            //draw keyboxs
            GLES20.glUniform1i(ObjectRenderer.mObjType, 0); //normalny obiekt
            for (int i = 0; i < keyBoxIds.size(); i++) {
                float[] pos = keyBoxCoord.get(keyBoxIds.get(i));
                // Boxes sit at y = 0, at their current [x, z] position.
                android.opengl.Matrix.translateM(mKeyModelMatrix, 0, pos[0], 0f, pos[1]);
                android.opengl.Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, Camera.mViewMatrix, 0, mKeyModelMatrix, 0);
                GLES20.glUniformMatrix4fv(ObjectRenderer.mMVMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);
                android.opengl.Matrix.multiplyMM(ObjectRenderer.mMVPMatrix, 0, ObjectRenderer.mProjectionMatrix, 0, ObjectRenderer.mMVPMatrix, 0);
                GLES20.glUniformMatrix4fv(ObjectRenderer.mMVPMatrixHandle, 1, false, ObjectRenderer.mMVPMatrix, 0);

                if (keyBoxInDestPos.contains(keyBoxIds.get(i))) {
                    StaticVboModels.getVboModel("junkbox_clobj").render(greenBoxName,true,GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
                }else{
                    StaticVboModels.getVboModel("junkbox_clobj").render(redBoxName,true,GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
                }
                // The shadow is drawn after the box, with a GL_DST_COLOR blend that multiplies it
                // onto what is already drawn.
                StaticVboModels.getVboModel("plane_1x1_h003_clobj").render("shadows/box_shadow1x1.jpg",true,GLES20.GL_DST_COLOR,GLES20.GL_ONE_MINUS_SRC_ALPHA);

                // Undoes the translation so the next box starts again from the identity.
                android.opengl.Matrix.translateM(mKeyModelMatrix, 0, -pos[0], 0f, -pos[1]);
            }
        }catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
            throw e;
        }

    }

    /**
     * point is [x, y, z]; only x and z are used. This returns the first tile, in allGroundIds
     * order, whose open unit square around its centre contains the point, or null if none does. A
     * point exactly on a tile edge matches no tile, because the bounds are strict.
     */
    public String getGroundId(float[] point){
        String id=null;
        try {
            float x = point[0];
            float z = point[2];
            Iterator<String> it = allGroundIds.iterator();
            while (it.hasNext()) {
                String groundId = it.next();
                float[] coord = groundCoord.get(groundId);
                float minX = (float)(coord[0] - 0.5);
                float maxX = (float)(coord[0] + 0.5);
                float minZ = (float)(coord[1] - 0.5);
                float maxZ = (float)(coord[1] + 0.5);
                if ((minX < x) && (maxX > x) && (minZ < z) && (maxZ > z)) {
                    id = groundId;
                    break;
                }
            }

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
        return id;
    }

    /**
     * Returns the live array, so writing to it moves the box without a status check.
     */
    public float[] getKeyBoxPos(String id){
      return keyBoxCoord.get(id);
    }

    /**
     * Same strict unit-square test as getGroundId, but over box positions.
     */
    public String getKeyBoxId(float[] point){
        String id=null;
        try {
            float x = point[0];
            float z = point[2];
            Iterator<String> it = keyBoxIds.iterator();
            while (it.hasNext()) {
                String groundId = it.next();
                float[] coord = keyBoxCoord.get(groundId);
                float minX = (float)(coord[0] - 0.5);
                float maxX = (float)(coord[0] + 0.5);
                float minZ = (float)(coord[1] - 0.5);
                float maxZ = (float)(coord[1] + 0.5);
                if ((minX < x) && (maxX > x) && (minZ < z) && (maxZ > z)) {
                    id = groundId;
                    break;
                }
            }

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
        return id;
    }

    /**
     * dir 0 adds step to x and dir 2 adds it to z, matching the point indices; other values do
     * nothing. Unlike setKeyBoxPos, this does not re-check the level status. An unknown id is
     * caught and logged.
     */
    public void moveKeyBox(String id, int dir, float step){
        try {
            if(dir == 0){
                float newPos =  keyBoxCoord.get(id)[0] + step;
                keyBoxCoord.get(id)[0]=newPos;
            }
            if(dir == 2){
                float newPos =  keyBoxCoord.get(id)[1] + step;
                keyBoxCoord.get(id)[1]=newPos;
            }

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }

    }

    /**
     * Writes an absolute coordinate on the same axis codes as moveKeyBox, then re-checks
     * completion.
     */
    public void setKeyBoxPos(String id, int dir, float val){
        try {
            if(dir == 0){
                keyBoxCoord.get(id)[0]=val;
            }
            if(dir == 2){
                keyBoxCoord.get(id)[1]=val;
            }
            checkLevelStatus();
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * val is [x, z].
     */
    public void setKeyBoxPos(String id, float[] val){
        try {
            keyBoxCoord.get(id)[0]=val[0];
            keyBoxCoord.get(id)[1]=val[1];
            checkLevelStatus();
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Reloads the box start positions from LevelsManager as clones, so later moves leave its map
     * unchanged.
     */
    public void resetLevel(){
        try {
            Map<String, float[]> orgCoordKeyBox = LevelsManager.getKeyBoxCoord();
            keyBoxCoord.clear();
            keyBoxIds.clear();
            Object[] keyKeys = orgCoordKeyBox.keySet().toArray();
            for (Object key : keyKeys) {
                keyBoxIds.add((String) key);
                keyBoxCoord.put((String) key, orgCoordKeyBox.get(key).clone());
            }
            checkLevelStatus();

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * For each destination, finds the first box whose rounded position equals the destination
     * centre. Example: a box at (2.6, 3.4) rounds to (3, 3) and counts for the destination at (3,
     * 3). The level is complete only when every destination is covered; extra boxes do not matter.
     * Each call on a completed level requests the status change again.
     */
    public void checkLevelStatus(){
        try {
            keyBoxInDestPos.clear();
            boolean levelFinished = true;

            for (int i = 0; i < destGroundIds.size(); i++) {
                float[] destPos = groundCoord.get(destGroundIds.get(i));
                boolean obsadzony=false;
                for (int j = 0; j < keyBoxIds.size(); j++) {
                    float[] keyBoxPos = keyBoxCoord.get(keyBoxIds.get(j));
                    if(Math.round(keyBoxPos[0])==destPos[0] && Math.round(keyBoxPos[1])==destPos[1]){
                        keyBoxInDestPos.add(keyBoxIds.get(j));
                        obsadzony=true;
                        break;
                    }
                }
                if(!obsadzony){
                    levelFinished=false;
                }
            }

            if(levelFinished==false){return;}
            GameEngine.changeStatus(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN); //plansza ukonczona

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }
}
