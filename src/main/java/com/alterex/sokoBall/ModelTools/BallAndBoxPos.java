/*
 * Snapshot of one undoable move: a copy of the ball position, its heading and, when a box moved,
 * that box's id and position.
 */
package com.alterex.sokoBall.ModelTools;

import com.alterex.sokoBall.level.LevelsManager;

class BallAndBoxPos {
	float [] ballPos;
    String keyBoxId;
    float [] keyBoxPos = null;
    float angleY;
    
    BallAndBoxPos(float[]pBallPos, String keyBoxId, float[] keyBoxPos, float angleY){
    	this.keyBoxId = keyBoxId;
    	this.ballPos = pBallPos.clone();
    	this.angleY = angleY;
    	if (keyBoxId!=null){
    		// A given position is reduced to its x and z; otherwise the level's current box
    		// position is copied.
    		if (keyBoxPos != null){
    			this.keyBoxPos = new float[2];
    			this.keyBoxPos[0] = keyBoxPos[0];
    			this.keyBoxPos[1] = keyBoxPos[2];
    		} else {
    			this.keyBoxPos = LevelsManager.getCurrLevel().getKeyBoxPos(keyBoxId).clone();
    		}
    	}
    }
}
