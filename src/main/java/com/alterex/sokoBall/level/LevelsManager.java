/*
 * Holds the single current level as static state. It loads that level's text file from the assets
 * and parses it into maps that go to a new Level. loadCurrLevelCoods reads key=value settings and
 * map rows. For each floor-like cell it records grid coordinates and an optional key box. From the
 * cell's eight neighbours it picks a tile in a 7x7 ground texture atlas and a border-type group.
 * The three lazy getters start that parse, clearLevel drops the maps so the next getter parses
 * again, and setNextLevelId and nextLevelExist move through worlds 1 to 3.
 */
package com.alterex.sokoBall.level;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.menu.ControlEle;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.Render2dModel;
import com.alterex.sokoBall.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so one level at a time is loaded, parsed and drawn for the whole game.
 */
public class LevelsManager {
	private static Map<String, float[]> currGroundCoords = null; // map <id, coords>
	private static Map<String, float[]> currGroundTexturesCoords = null; // map <id, coords>
	/**
	 * Key box positions keyed "k0", "k1", ... in scan order, each holding {column, row} like the
	 * ground map.
	 */
	private static Map<String, float[]> currKeyBoxCoords = null;
	/**
	 * Border-type code mapped to the ids of every ground cell that got that code, filled in scan
	 * order.
	 */
	private static Map<String, List<String>> currGroundBorderType = null;

	/**
	 * {column, row} of the last '@' or '+' cell scanned. It is not reset by a load, so a level
	 * with neither keeps the previous value.
	 */
	private static float[] startPos = new float[2];

	/**
	 * 1-based level number inside currentWorldName. It selects the asset file "level<id>".
	 */
	private static int currentLevelId = 1;
	/**
	 * Indexed by world number minus one, so only worlds 1 to 3 are valid here.
	 */
	private static int[] levelsCountInWorld = {30, 30, 30}; // tutaj wpisywać ilość leveli w danym świecie

	private static Level currLevel = null;
	private static String currentLevelName = "";
	private static String currentWorldName = "world1";
	private static float deaultBallAngleY = 0;
	private static int currentStepsLimit = 0;
	private static int currentRevertLimit = 0;

	/**
	 * The ground atlas is a 7x7 grid of tiles. The U count turns a tile index into a {row, column}
	 * pair.
	 */
	public static int groundTextureVcount = 7;
	public static int groundTextureUcount = 7;
	public static float groundTextureSmallTextureMargin = 3;

	private static int levelHeight = 0;
	private static int levelWidth = 0;

	public static int getLevelWidth() {
		return levelWidth;
	}

	public static int getLevelHeight() {
		return levelHeight;
	}

	public static Map<String, List<String>> getGroundBorderType() {
		return currGroundBorderType;
	}

	/**
	 * worldNr is 1-based. For example, 2 reads index 1 and returns 30, while 0 or 4 fall outside
	 * the three-entry array.
	 */
	public static int getLevelsCountInWorld(int worldNr) {
		return levelsCountInWorld[worldNr-1];
	}

	/**
	 * Strips "world" and parses the rest, so "world3" gives 3 and then 30. A name without a number
	 * after "world" throws NumberFormatException.
	 */
	public static int getLevelsCountInWorld(String world) {
		int worldNr = Integer.valueOf(world.replace("world", ""));
		return getLevelsCountInWorld(worldNr);
	}

	private static String tag = "[LevelsManager]";
	
	public static float[] getCurrStartPos() {
		return startPos;
	}
	
	/**
	 * Parses lazily. One loadCurrLevelCoods call fills all four maps, so the first getter call
	 * loads everything and later calls return the same map until clearLevel sets it to null.
	 */
	static Map<String, float[]> getGroundCoord()
	{
		if (currGroundCoords == null)
			loadCurrLevelCoods();
		
		return currGroundCoords;
	}
	
	static Map<String, float[]> getKeyBoxCoord()
	{
		if (currKeyBoxCoords == null)
			loadCurrLevelCoods();
		
		return currKeyBoxCoords;
	}	
	
	static Map<String, float[]> getGroundTextures()
	{
		if (currGroundTexturesCoords == null)
			loadCurrLevelCoods();
		
		return currGroundTexturesCoords;
	}

	public static String getLevelName() {
		return currentLevelName;
	}

	public static float getBallAngleY() {
		return deaultBallAngleY;
	}

	public static int getStepsLimit() {
		return currentStepsLimit;
	}

	public static int getRevertLimit() {
		return currentRevertLimit;
	}

	/**
	 * Rebuilds every map for currentLevelId in currentWorldName. It resets width, height, ball
	 * angle and limits first, so values from the previous level do not carry over; startPos is the
	 * one exception.
	 */
	private static void loadCurrLevelCoods()
	{
		levelHeight = 0;
		levelWidth = 0;
		if (currGroundCoords==null)
			currGroundCoords = new HashMap<String, float[]>();
		else
			currGroundCoords.clear();
		
		if (currKeyBoxCoords==null)
			currKeyBoxCoords = new HashMap<String, float[]>();
		else
			currKeyBoxCoords.clear();
		
		if (currGroundTexturesCoords==null)
			currGroundTexturesCoords = new HashMap<String, float[]>();
		else
			currGroundTexturesCoords.clear();

		if (currGroundBorderType==null)
			currGroundBorderType = new HashMap<String, List<String>>();
		else
			currGroundBorderType.clear();
		
		// Any exception, such as a missing asset or a bad number, stops parsing partway. The maps
		// are then left non-null and part filled, so the lazy getters will not retry until
		// clearLevel runs.
		try {
			deaultBallAngleY = 0f;
			// These large limits act as the values when the file has no stepsLimit or revertLimit
			// line.
			currentStepsLimit = 9000000;
			currentRevertLimit = 9000000;
			
			String levelName = "level"+currentLevelId;

			// Example: world "world1" and level id 3 read the asset "levels/world1/level3".
			String txtLevel = Utils.getStringFromAssetFiles("levels/" + currentWorldName + "/" +levelName);
			
			// Lines must end with CRLF. A file with only LF line ends comes back as one element
			// and would be parsed as a single row.
			String txtLevelTab[] = txtLevel.split("\r\n");
			// Height is every line of the file minus five non-map lines. For example, a 15-line
			// file gives a height of 10.
			levelHeight = txtLevelTab.length - 2 - 3; // 2 pierwszy i ostatni wier pusty
			for (int i=0; i < txtLevelTab.length; i++)
			{
				String groundCoordLine = txtLevelTab[i];

				// Keys are matched with contains, so a key may appear anywhere in the line. Any
				// line that holds none of the five keys is treated as a map row.
				if (groundCoordLine.contains("levelName=")) {
					currentLevelName = groundCoordLine.replace("levelName=", "");
				} else if (groundCoordLine.contains("worldName=")) {
					currentWorldName = groundCoordLine.replace("worldName=", "");
				} else if (groundCoordLine.contains("ballDirection=")) {
					// Direction letters map to Y angles in degrees: n=0, w=90, s=180, e=270. Any
					// other value keeps the 0 set at the start of the load.
					String ballDir = groundCoordLine.replace("ballDirection=", "");

					if (ballDir.equalsIgnoreCase("n"))
						deaultBallAngleY = 0f;
					if (ballDir.equalsIgnoreCase("w"))
						deaultBallAngleY = 90f;
					if (ballDir.equalsIgnoreCase("s"))
						deaultBallAngleY = 180f;
					if (ballDir.equalsIgnoreCase("e"))
						deaultBallAngleY = 270f;

				} else if (groundCoordLine.contains("stepsLimit=")) {
					// A value that is not an integer throws here and ends the whole parse through
					// the catch below.
					currentStepsLimit = Integer.valueOf(groundCoordLine.replace("stepsLimit=", ""));
				} else if (groundCoordLine.contains("revertLimit=")) {
					currentRevertLimit = Integer.valueOf(groundCoordLine.replace("revertLimit=", ""));
				} else {

					// Width is the longest raw row minus two characters, measured before trimming.
					// For example, "  #  @ #" (8 chars) gives 6.
					if (groundCoordLine.length()-2 > levelWidth) {
						levelWidth = (groundCoordLine.length()-2);
					}
					// Rows are trimmed below, and this index of the first '#' is added back so
					// that column numbers match the untrimmed text. For this to hold, the first
					// non-blank character of a row must be '#'.
					int leftTrim = groundCoordLine.indexOf("#");
					groundCoordLine = groundCoordLine.trim();
					
					// In the trimmed row any space is interior floor. The checks below widen this
					// span to the first and last of ' ', '@', '.', '$', '*' and '+'.
					int firstGroundPos = groundCoordLine.indexOf(' ');
					int lastGroundPos = groundCoordLine.lastIndexOf(' ');
					
					int firstLetterPos = groundCoordLine.indexOf('@');
					if (firstLetterPos != -1 && (firstGroundPos == -1 || firstLetterPos < firstGroundPos))
						firstGroundPos = firstLetterPos;
					
					firstLetterPos = groundCoordLine.indexOf('.');
					if (firstLetterPos != -1 && (firstGroundPos == -1 || firstLetterPos < firstGroundPos))
						firstGroundPos = firstLetterPos;
					
					firstLetterPos = groundCoordLine.indexOf('$');
					if (firstLetterPos != -1 && (firstGroundPos == -1 || firstLetterPos < firstGroundPos))
						firstGroundPos = firstLetterPos;
					
					firstLetterPos = groundCoordLine.indexOf('*');
					if (firstLetterPos != -1 && (firstGroundPos == -1 || firstLetterPos < firstGroundPos))
						firstGroundPos = firstLetterPos;		
					
					firstLetterPos = groundCoordLine.indexOf('+');
					if (firstLetterPos != -1 && (firstGroundPos == -1 || firstLetterPos < firstGroundPos))
						firstGroundPos = firstLetterPos;					
					
					int lastLetterPos = groundCoordLine.lastIndexOf('@');
					if (lastLetterPos != -1 && (lastGroundPos == -1 || lastLetterPos > lastGroundPos))
						lastGroundPos = lastLetterPos;
					
					lastLetterPos = groundCoordLine.lastIndexOf('.');
					if (lastLetterPos != -1 && (lastGroundPos == -1 || lastLetterPos > lastGroundPos))
						lastGroundPos = lastLetterPos;	
					
					lastLetterPos = groundCoordLine.lastIndexOf('$');
					if (lastLetterPos != -1 && (lastGroundPos == -1 || lastLetterPos > lastGroundPos))
						lastGroundPos = lastLetterPos;			
					
					lastLetterPos = groundCoordLine.lastIndexOf('*');
					if (lastLetterPos != -1 && (lastGroundPos == -1 || lastLetterPos > lastGroundPos))
						lastGroundPos = lastLetterPos;
					
					lastLetterPos = groundCoordLine.lastIndexOf('+');
					if (lastLetterPos != -1 && (lastGroundPos == -1 || lastLetterPos > lastGroundPos))
						lastGroundPos = lastLetterPos;
					
					// Shifts the span from trimmed positions to columns of the raw row, the same
					// frame as j+leftTrim.
					firstGroundPos += leftTrim;
					lastGroundPos += leftTrim;
					
					for (int j=0; j < groundCoordLine.length(); j++)
					{
						char letter = groundCoordLine.charAt(j);

						// Handles space (floor), '@' (start), '.' (destination), '$' (key box),
						// '*' (key box on destination), '+' (start on destination) and '#' (wall).
						// Any other character makes no entry.
						if (letter == ' ' || letter == '@' || letter == '.' || letter == '$' || letter=='#' || letter=='*' || letter=='+') // w 0 kolumnie jest linią żeby lewo było równo
						{
							if (letter=='#')
							{
								boolean groundExist = false;
								
								if (i != 0 && i != (txtLevelTab.length - 1) && j+leftTrim >= firstGroundPos && j+leftTrim <= lastGroundPos)
								{
									int k = i-1;
									while (k != 0)
									{
										char upLetter = txtLevelTab[k].charAt(j+leftTrim);
										
										if (upLetter == ' ' || upLetter == '@' || upLetter == '.' || upLetter == '$' || upLetter == '*' || upLetter == '+')
										{
											groundExist = true;
											break;
										}
										k--;
									}
									
									if (groundExist)
									{
										k = i+1;
										groundExist = false;
										
										while (k < txtLevelTab.length)
										{
											char downLetter = txtLevelTab[k].charAt(j+leftTrim);
											
											if (downLetter == ' ' || downLetter == '@' || downLetter == '.' || downLetter == '$' || downLetter == '*' || downLetter == '+')
											{
												groundExist = true;
												break;
											}
											k++;
										}

									}
								}
							}
							else
							{
								// Every non-wall character below sets id, so each recorded cell
								// gets a ground entry, a texture entry and a border-group entry
								// under the same id.
								String id = "";
								
								if (letter == ' ') // dolphin = ziemia
								{
									// The numeric part comes from the ground map size before the
									// put, so "g" and "gd" ids share one counter. For example, a
									// floor, then a destination, then a floor give g0, gd1, g2.
									id = "g"+currGroundCoords.size();
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
								}
								
								
								// Start cells are ordinary ground. When a level has several '@' or
								// '+' cells, the last one in row-major order becomes startPos.
								if (letter == '@') // dolphin = ziemia
								{
									startPos = new float[]{j+leftTrim, i};
									
									id = "g"+currGroundCoords.size();
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
								}
								
								if (letter == '.') // triangle (dolphin) = destination
								{
									id = "gd"+currGroundCoords.size();
		
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
								}
								
								if (letter == '*') // triangle (dolphin) = destination with key
								{
									id = "gd"+currGroundCoords.size();
									
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
									// The key box gets its own "k" counter but the same
									// coordinates as its destination ground cell.
									currKeyBoxCoords.put("k"+currKeyBoxCoords.size(), new float[]{j+leftTrim, i});
								}
								
								if (letter == '$') // triangle (dolphin) = key
								{
									id = "g"+currGroundCoords.size();
									
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
									currKeyBoxCoords.put("k"+currKeyBoxCoords.size(), new float[]{j+leftTrim, i});
								}								
								
								if (letter == '+') // triangle (dolphin) = start with destination
								{
									startPos = new float[]{j+leftTrim, i};
									id = "gd"+currGroundCoords.size();
									
									currGroundCoords.put(id, new float[]{j+leftTrim, i});
								}				
								
								// sprawdź co znajduja się dookoła
								boolean[] isG = new boolean[8];
								// isG holds the 8 neighbours clockwise from up-left: 0 up-left, 1
								// up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7
								// left. A neighbour counts as ground when its character is not
								// '#'. Neighbours in row 0 or column 0 count as non-ground.
								int newI = i -1;
								int newJ = j+leftTrim -1;
								if (newI > 0 && newJ > 0 && txtLevelTab[newI].charAt(newJ) != '#') // LEFT UP
									isG[0] = true;
								
								newI = i -1;
								newJ = j+leftTrim;
								if (newI > 0 && newJ > 0 && txtLevelTab[newI].charAt(newJ) != '#') // UP
									isG[1] = true;							
								
								newI = i -1;
								newJ = j+leftTrim+1;
								if (newI > 0 && newJ < txtLevelTab[newI].length() && txtLevelTab[newI].charAt(newJ) != '#') // RIGHT UP
									isG[2] = true;
								
								newI = i;
								newJ = j+leftTrim+1;
								if (newI > 0 && newJ < txtLevelTab[newI].length() && txtLevelTab[newI].charAt(newJ) != '#') // RIGHT
									isG[3] = true;													
								
								newI = i +1;
								newJ = j+leftTrim+1;
								if (newI < txtLevelTab.length && newJ < txtLevelTab[newI].length() && txtLevelTab[newI].charAt(newJ) != '#') // RIGHT DOWN
									isG[4] = true;	
								
								newI = i +1;
								newJ = j+leftTrim;
								if (newI < txtLevelTab.length && newJ > 0 && txtLevelTab[newI].charAt(newJ) != '#') // DOWN
									isG[5] = true;	
								
								newI = i +1;
								newJ = j+leftTrim-1;
								if (newI < txtLevelTab.length && newJ > 0 && txtLevelTab[newI].charAt(newJ) != '#') // LEFT DOWN
									isG[6] = true;									
								
								newI = i;
								newJ = j+leftTrim-1;
								if (newI > 0 && newJ > 0 && txtLevelTab[newI].charAt(newJ) != '#') // LEFT
									isG[7] = true;					

								// Tile 43 is the default when none of the patterns below match,
								// for example a cell with all eight neighbours open. Its atlas
								// position is {6, 1}.
								int nrTexturyWDuzejTexturze = 43; 	// 7x7

								// przedmiot w dół
								// 0x X0 X0
								// x1 x1 x1
								// 00 00 X1
                                // usuniete - np "00 10 11" i "X1 11 00"

								// przedmiot w dół
								// XO O0 OX
								// 0x OX 0x
								// 0X O0 OX
								// usuniete - np "XX 0X XX", "XX X0 XX", "XX X0 0X" i "0X 0X XX" i "0X 0X XO"

								String borderType = "";

								// Only the first matching branch is taken, so the order matters:
								// the broad one-side tests 10 to 13 sit after the more specific
								// corner and slope cases. Example: wall above and all other
								// neighbours open gives isG=[F,F,F,T,T,T,T,T]. Every earlier
								// branch fails on isG[1], isG[7], isG[4] or isG[6], and the
								// "!isG[1] && isG[3] && isG[5] && isG[7]" branch gives tile 10,
								// border "10".
								if (!isG[1] && isG[3] && isG[4] && isG[5] && !isG[7]) { // wystaje w lewa (01)    wystaje w prawo(14)
									nrTexturyWDuzejTexturze = 0;
									borderType = "0";
								} else if (!isG[1] && !isG[3] && isG[5] && isG[6] && isG[7])  { // wystaje w prawo(07)    wystaje w lewa(15)
									nrTexturyWDuzejTexturze = 1;
									borderType = "1";
								} else if (isG[0] && isG[1] && !isG[3] && !isG[5] && isG[7]) { // wystaje w dół (02)   wystaje w dół (16)
									nrTexturyWDuzejTexturze = 2;
									borderType = "2";
								} else if (isG[1] && isG[2] && isG[3] && !isG[5] && !isG[7]) {  // wystaje w góre (00)  wystaje w góre (17)
									nrTexturyWDuzejTexturze = 3;
									borderType = "3";
								} else if ( !isG[1] && !isG[3] && isG[5] && !isG[7]) { // ostry w prawo przedmiot w dół  (04)
									nrTexturyWDuzejTexturze = 4;
									borderType = "4";
								} else if ( !isG[1] && !isG[3] && !isG[5] && isG[7]) { // ostry w lewo przedmiot w dół  (05)
									nrTexturyWDuzejTexturze = 5;
									borderType = "5";
								} else if ( isG[1] && !isG[3] && !isG[5] && !isG[7]) { // ostry w lewo przedmiot w góre  (08)
									nrTexturyWDuzejTexturze = 6;
									borderType = "6";
								} else if ( !isG[1] && isG[3] && !isG[5] && !isG[7]) { // ostry w prawo przedmiot w góre  (06)
									nrTexturyWDuzejTexturze = 7;
									borderType = "7";
								} else if ( isG[1] && !isG[3] && isG[5] && !isG[7]) { // ostry w prawo przedmiot w lewo  (03)
									nrTexturyWDuzejTexturze = 8;
									borderType = "8";
								} else if ( !isG[1] && isG[3] && !isG[5] && isG[7]) { // ostry w lewo przedmiot w prawo  (09)
									nrTexturyWDuzejTexturze = 9;
									borderType = "9";
								} else if ( !isG[1] && isG[3] && !isG[4] && isG[5] && !isG[7]) { // wystaje w lewa 2x2 (14)
									nrTexturyWDuzejTexturze = 14;
									borderType = "0";
								} else if (!isG[1] && !isG[3] && isG[5] && !isG[6] && isG[7]) {  // wystaje w prawo 2x2(15)
									nrTexturyWDuzejTexturze = 15;
									borderType = "1";
								} else if (!isG[0] && isG[1] && !isG[3] && !isG[5] && isG[7]) {  // wystaje w dół 2x2 (16)
									nrTexturyWDuzejTexturze = 16;
									borderType = "2";
								} else if (isG[1] && !isG[2] && isG[3] && !isG[5] && !isG[7]) {  // wystaje w góre  2x2(17)
									nrTexturyWDuzejTexturze = 17;
									borderType = "3";
								} else if (!isG[0] && isG[1] && isG[2] && isG[3] && isG[4] && isG[5] && isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 18;
								} else if (isG[0] && isG[1] && !isG[2] && isG[3] && isG[4] && isG[5] && isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 19;
								} else if (isG[0] && isG[1] && isG[2] && isG[3] && !isG[4] && isG[5] && isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 20;
								} else if (isG[0] && isG[1] && isG[2] && isG[3] && isG[4] && isG[5] && !isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 21;
								} else if (!isG[0] && isG[1] && !isG[2] && isG[3] && isG[4] && isG[5] && isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 22;
								} else if (isG[0] && isG[1] && !isG[2] && isG[3] && !isG[4] && isG[5] && isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 23;
								} else if (isG[0] && isG[1] && isG[2] && isG[3] && !isG[4] && isG[5] && !isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 24;
								} else if (!isG[0] && isG[1] && isG[2] && isG[3] && isG[4] && isG[5] && !isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 25;
								} else if (!isG[0] && isG[1] && !isG[2] && isG[3] && !isG[4] && isG[5] && !isG[6] && isG[7]) {  // wystaje w jeden pix napraw
									nrTexturyWDuzejTexturze = 26;
								} else if ( !isG[0] && isG[1] && isG[2] && isG[3] && !isG[5] && isG[7]) { 	// up, right, left 	  // górka (27) przedmiot w dół
									nrTexturyWDuzejTexturze = 27;
									borderType = "12";
								} else if ( isG[0] && isG[1] && !isG[2] && isG[3] && !isG[5] && isG[7]) { // górka (28) przedmiot w dół
									nrTexturyWDuzejTexturze = 28;
									borderType = "12";
								} else if ( isG[1] && !isG[2] && isG[3] && isG[4] && isG[5] && !isG[7] ) { // górka (29) przedmiot w lewo
									nrTexturyWDuzejTexturze = 29;
									borderType = "13";
								} else if ( isG[1] &&  isG[2] && isG[3] && !isG[4] && isG[5] && !isG[7]) { // górka (30) przedmiot w lewo
									nrTexturyWDuzejTexturze = 30;
									borderType = "13";
								} else if ( !isG[1] && isG[3] && isG[4] && isG[5] && !isG[6] && isG[7]) { // górka (31) przedmiot w prawo
									nrTexturyWDuzejTexturze = 31;
									borderType = "10";
								} else if ( !isG[1] && isG[3] && !isG[4] && isG[5] && isG[6] && isG[7]) { // górka (32) przedmiot w prawo
									nrTexturyWDuzejTexturze = 32;
									borderType = "10";
								} else if ( !isG[0] && isG[1] && !isG[3] && isG[5] && isG[6] && isG[7] ) { // górka (33) przedmiot w lewo
									nrTexturyWDuzejTexturze = 33;
									borderType = "11";
								} else if ( isG[0] && isG[1] && !isG[3] && isG[5] && !isG[6] && isG[7]) { // górka (34) przedmiot w lewo
									nrTexturyWDuzejTexturze = 34;
									borderType = "11";
								} else if ( !isG[1] && isG[3] && !isG[4] && isG[5] && !isG[6] && isG[7]) { // górka (35) przedmiot w prawo
									nrTexturyWDuzejTexturze = 35;
									borderType = "10";
								} else if ( !isG[0] && isG[1] && !isG[3] && isG[5] && !isG[6] && isG[7]) { // górka (36) przedmiot w lewo
									nrTexturyWDuzejTexturze = 36;
									borderType = "11";
								} else if ( !isG[0] && isG[1] && !isG[2] && isG[3] && !isG[5] && isG[7]) { // górka (37) przedmiot w dół
									nrTexturyWDuzejTexturze = 37;
									borderType = "12";
								} else if ( isG[1] && !isG[2] && isG[3] && !isG[4] && isG[5] && !isG[7] ) { // górka (38) przedmiot w lewo
									nrTexturyWDuzejTexturze = 38;
									borderType = "13";
								} else if ( !isG[0] && isG[1] && !isG[2] && isG[3] && isG[4] && isG[5] && !isG[6] && isG[7]) {  // dziura (39)
									nrTexturyWDuzejTexturze = 39;
								} else if ( !isG[0] && isG[1] && !isG[2] && isG[3] && !isG[4] && isG[5] && isG[6] && isG[7]) {  // deska  (40)
									nrTexturyWDuzejTexturze = 40;
								} else if ( isG[0] && isG[1] && !isG[2] && isG[3] && !isG[4] && isG[5] && !isG[6] && isG[7]) {  // pionowa deska (41)
									nrTexturyWDuzejTexturze = 41;
								} else if ( !isG[0] && isG[1] && isG[2] && isG[3] && !isG[4] && isG[5] && !isG[6] && isG[7]) {  // pionowa deska (42)
									nrTexturyWDuzejTexturze = 42;
								} else if ( !isG[1] && isG[3] && isG[5] && isG[7]) { // przedmiot w lewo
									nrTexturyWDuzejTexturze = 10;
									borderType = "10";
								} else if ( isG[1] && !isG[3] && isG[5] && isG[7]) {
									nrTexturyWDuzejTexturze = 11;
									borderType = "11";
								} else if ( isG[1] && isG[3] && !isG[5] && isG[7]) {
									nrTexturyWDuzejTexturze = 12;
									borderType = "12";
								} else if ( isG[1] && isG[3] && isG[5] && !isG[7]) {
									nrTexturyWDuzejTexturze = 13;
									borderType = "13";
								} else if ( !isG[0] && isG[1] && isG[2] && isG[3] && !isG[4] && isG[5] && isG[6] && isG[7]) {  // skos w prawo (44)
									nrTexturyWDuzejTexturze = 44;
								} else if ( isG[0] && isG[1] && !isG[2] && isG[3] && isG[4] && isG[5] && !isG[6] && isG[7] ) {  // skos w lewo (45)
									nrTexturyWDuzejTexturze = 45;
								}

								// Row-major lookup in the 7-wide atlas. For example, tile 10 gives
								// v = 10/7 = 1 and u = 10%7 = 3, stored as {1, 3}; tile 43 gives
								// {6, 1}.
								int vPosition = nrTexturyWDuzejTexturze / groundTextureUcount;
								int uPosition = nrTexturyWDuzejTexturze % groundTextureUcount;

								// Texture positions use the same id as the ground map entry, so a
								// ground cell and its tile are matched by id.
								currGroundTexturesCoords.put(id, new float[]{vPosition, uPosition});

								// Groups ids by border type and creates the list the first time a
								// type is seen. Ids are appended in scan order.
								if (!currGroundBorderType.containsKey(borderType)) {
									List<String> borderList = new ArrayList<>();
									borderList.add(id);
									currGroundBorderType.put(borderType, borderList);
								} else {
									currGroundBorderType.get(borderType).add(id);
								}

							}
						}
					}
				}
			}
		}catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}

	}
	
	/**
	 * Does nothing until createCurrLevel has built a level or after clearLevel has dropped it.
	 */
	public static void drawCurrLevel() throws Exception {
		if (currLevel!=null)
			currLevel.draw();
		
	}
	
	/**
	 * The maps are cleared first, so the getGroundCoord argument starts a fresh parse.
	 */
	public static void createCurrLevel() throws Exception {
		clearLevel();
		
		// Java evaluates arguments left to right. getGroundCoord runs the parse before
		// getLevelName, getWorldName, getGroundBorderType and getCurrStartPos are read, and those
		// three have no lazy load of their own. Moving getGroundCoord later would pass stale
		// values.
		currLevel = new Level(LevelsManager.getGroundCoord(), LevelsManager.getGroundTextures(), LevelsManager.getKeyBoxCoord(), getLevelName(), getWorldName(), getGroundBorderType(), LevelsManager.getCurrStartPos());
		MyLog.d(tag, "Stworzono level o id "+currentLevelId);
	}

	public static Level getCurrLevel() {
		return currLevel;
	}

	/**
	 * Advancing past a world's last level switches world. For example, world1 level 30 becomes 31,
	 * equal to 30+1, so play moves to world2 level 1 and the textures are released. From world3,
	 * or from world2 when world3 is locked, the id is left one past the last level and nothing is
	 * cleared.
	 */
	public static void setNextLevelId() {
		currentLevelId++;

		if (currentLevelId == getLevelsCountInWorld(currentWorldName)+1) {
			if (getWorldName().equals("world1")) {
				currentLevelId = 1;
				setWorldName("world2");
				clearFullLevelData();
			} else if (getWorldName().equals("world2") && MenuWorldSelectScreen.isWorld3Avaible()) {
				currentLevelId = 1;
				setWorldName("world3");
				clearFullLevelData();
			}
		} else {
			clearLevel();
		}

	}

	/**
	 * Returns false only at the last level of world3, or at the last level of world2 while world3
	 * is locked. The last level of world1 counts as having a next level because setNextLevelId
	 * moves to world2.
	 */
	public static boolean nextLevelExist() {
		if ((getWorldName().equals("world2") && currentLevelId == getLevelsCountInWorld(currentWorldName) && !MenuWorldSelectScreen.isWorld3Avaible())
				|| (getWorldName().equals("world3") && currentLevelId == getLevelsCountInWorld(currentWorldName))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only the Level object is dropped; the parsed maps stay until clearLevel. createCurrLevel
	 * calls clearLevel first, so the new id is what gets parsed.
	 */
	public static void setLevelId(int levelId) {
		currentLevelId = levelId;
		currLevel = null;
	}

	private static void clearLevel() {
		currLevel = null;

		// clear() empties the map object itself before the field is set to null. Any other
		// reference to the same map sees it empty, and the null makes the next lazy getter parse
		// again.
		if (currGroundCoords !=null)
		{
			currGroundCoords.clear();
			currGroundCoords = null;
		}

		if (currGroundTexturesCoords !=null)
		{
			currGroundTexturesCoords.clear();
			currGroundTexturesCoords = null;
		}

		if (currKeyBoxCoords !=null)
		{
			currKeyBoxCoords.clear();
			currKeyBoxCoords = null;
		}

		if (currGroundBorderType !=null)
		{
			currGroundBorderType.clear();
			currGroundBorderType = null;
		}

		currentLevelName = "";

		// Removes by key the on-screen texts tied to the finished level, then resets the control
		// elements, so the next level starts without them.
		Render2dModel.removeStaticText("best_revert_score");
		Render2dModel.removeStaticText("best_revert_score_count");
		Render2dModel.removeStaticText("finished_level_name");
		Render2dModel.removeStaticText("steps_count");
		Render2dModel.removeStaticText("reverts_count");

		ControlEle.clearData();
	}

	public static void clearFullLevelData() {
		// Switches the engine to the loading status before clearing, so a world change runs
		// through loading before the next level is built.
		GameEngine.changeStatus(GameStatus.LOADING);

		Object[] os = new Object[]{"levels/"+currentWorldName+"/ground.png", "levels/"+currentWorldName+"/border.png", "levels/"+currentWorldName+"/destination.png", "levels/"+currentWorldName+"/green_box.jpg", "levels/"+currentWorldName+"/red_box.jpg"};

		clearLevel();
	}

	/**
	 * Example: world "world2" with level id 5 gives "2-5".
	 */
	public static String getShortLevelName() {
		return getWorldName().replace("world", "")+"-"+getCurrentLevelId();
	}

	public static int getCurrentLevelId() {
		return currentLevelId;
	}

	public static void setWorldName(String name) {
		currentWorldName = name;
	}

	public static String getWorldName() {
		return currentWorldName;
	}

}
