/*
 * Holds one static look-at view matrix that follows the ball from a fixed height and distance and
 * animates quarter turns around it. calcPositionForBall aims at the ball, orbits the eye, advances
 * any turn begun by rotateCamera and rebuilds mViewMatrix; calcPosition only rebuilds the matrix
 * from the current fields.
 */
package com.alterex.sokoBall.renderTools;

import android.opengl.Matrix;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.menu.ControlEle;

public class Camera{
	public static float[] mViewMatrix = new float[16];
	private static float defDistanceFromBall=2.5f;
	public static float defCamHeight=3.2f;
	public static float eyeX=0;
	public static float eyeY=defCamHeight;
	public static float eyeZ=defDistanceFromBall;
	public static float lookX=0;
	public static float lookY=0;
	public static float lookZ=0;
	public static float upX=0;
	public static float upY=1;
	public static float upZ=0;
	public static float extraAngle=0;
	private static float angleY=0;
	private static float angleDestination;
	private static int angleYDirectionChange=0;
	
	public static void setAngleY(float value){
		angleY=value;
	}
	
	public static float getAngleY(){
		return angleY;
	}
	public static void resetPos(){
		eyeX=0;
		eyeY=defCamHeight;
		eyeZ=defDistanceFromBall;
		lookX=0;
		lookY=1;
		lookZ=0;
		upX=0;
		upY=1;
		upZ=0;
		extraAngle=0;
	}
	private static void setEyePostion(){
		// Angle 0 puts the eye 2.5 units along +Z from the ball and 90 puts it 2.5 along +X; eyeY
		// is left unchanged.
		eyeX= (float) (Ball.pos[0]+ (defDistanceFromBall* Math.sin(Math.toRadians(angleY+extraAngle))));
		eyeZ= (float) (Ball.pos[2]+ (defDistanceFromBall* Math.cos(Math.toRadians(angleY+extraAngle))));
	}
	public static void calcPositionForBall(float deltaT) {
		lookX=Ball.pos[0];
		lookZ=Ball.pos[2];
		setEyePostion();
		if (angleYDirectionChange!=0){
			calcRotateEvent(deltaT);
		}
		Matrix.setLookAtM(mViewMatrix, 0, eyeX,eyeY,eyeZ, lookX, lookY, lookZ, upX, upY, upZ); 
	}
	public static void calcPosition() {
		Matrix.setLookAtM(mViewMatrix, 0, eyeX,eyeY,eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

	}
	
	/**
	 * Targets stay in 0..270 while angleY may run to -90 or 360 mid-turn: from 0 with -1 the
	 * target is 270, the animation descends to -90, then snaps to 270.
	 */
	public static void rotateCamera(int direct){
		angleYDirectionChange=direct;
		if (angleYDirectionChange==-1){
			angleDestination=angleY-90;
			if (angleDestination==-90){
				angleDestination=270;
			}
		} 
		if (angleYDirectionChange==1){
			angleDestination=angleY+90;
			if (angleDestination==360){
				angleDestination=0;
			}
		}
		
	}
	static void calcRotateEvent(float deltaT){
		// Advances 90 degrees per Ball.angleYChangeSpeed seconds, with deltaT in milliseconds.
		setAngleY(angleY+ (angleYDirectionChange*90)*deltaT/1000/Ball.angleYChangeSpeed);
		if (
		(angleYDirectionChange==1 && ((angleDestination!=0 && angleY>=angleDestination )||( angleDestination==0 && angleY>=360)))
		||
		(angleYDirectionChange==-1&& ((angleDestination!=270 && angleY<=angleDestination)||(angleDestination==270 && angleY<=-90)))
		){
			// A held left or right control chains the next quarter turn from the snapped angle.
			setAngleY(angleDestination);
			if (ControlEle.isPushLeft()){
				rotateCamera(1);
			}else if (ControlEle.isPushRight()){
				rotateCamera(-1);
			} else {
				angleYDirectionChange=0;
			}
		}
		
	}
	public static boolean isRotated() {
		return angleYDirectionChange!=0;
	}
}
