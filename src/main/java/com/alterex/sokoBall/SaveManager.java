/*
 * Keeps each world's level progress in a private file named "<world>.sv", one line per level
 * holding "status;steps;reverts", and keeps the sound setting in GameConfig.sv. loadLevelSave
 * turns a world file into a map keyed "levelNstatus", "levelNstepsCount" and "levelNrevertCount",
 * with N starting at 1, and creates the file first if it is missing. changeLevelStatus loads that
 * map, merges in a new result, unlocks the next level and writes the map back. getSumWorldStars
 * caches the star totals of three worlds in static fields, and changeLevelStatus clears that cache
 * so the next call recounts from disk.
 */
package com.alterex.sokoBall;

import android.content.Context;

import com.alterex.sokoBall.Level.LevelsManager;
import com.alterex.sokoBall.Others.MyLog;
import com.alterex.sokoBall.RenderTools.ObjectRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SaveManager {

	static String tag = "[SaveManager]";
	/**
	 * Holds the cached star total, where -1 means not yet counted; all three fields are always set
	 * together and cleared together.
	 */
	private static int sumWorld1Stars = -1;
	private static int sumWorld2Stars = -1;
	private static int sumWorld3Stars = -1;
	
	/**
	 * Testing only sumWorld1Stars is enough because the three totals change as a group. Statuses
	 * map to stars as 1→1, 2 or 3→2, 4→3, and anything else (0 or -1) gives 0, so statuses 4, 2
	 * and 0 add up to 3+2+0=5. The world is chosen by the last character of its name, so any name
	 * not ending in "1" or "2" reads the third total.
	 */
	public static int getSumWorldStars(String worldName){
		if(sumWorld1Stars == -1){
			sumWorld1Stars=0;
			sumWorld2Stars=0;
			sumWorld3Stars=0;
			Map<String, Integer> world1Save = loadLevelSave("world1");
			Map<String, Integer> world2Save = loadLevelSave("world2");
			Map<String, Integer> world3Save = loadLevelSave("world3");
			for(int i=0; i<LevelsManager.getLevelsCountInWorld(); i++){
				// A level missing from a save file that failed to load counts as locked.
				int world1status = world1Save.containsKey("level"+(i+1)+"status") ? world1Save.get("level"+(i+1)+"status") : -1;
				int world2status = world2Save.containsKey("level"+(i+1)+"status") ? world2Save.get("level"+(i+1)+"status") : -1;
				int world3status = world3Save.containsKey("level"+(i+1)+"status") ? world3Save.get("level"+(i+1)+"status") : -1;
				
				int starsCountWorld1 = 0;
				if(world1status == 1) starsCountWorld1 = 1;
				if(world1status == 2 || world1status == 3) starsCountWorld1 = 2;
				if(world1status == 4) starsCountWorld1 = 3;
				
				int starsCountWorld2 = 0;
				if(world2status == 1) starsCountWorld2 = 1;
				if(world2status == 2 || world2status == 3) starsCountWorld2 = 2;
				if(world2status == 4) starsCountWorld2 = 3;
				
				int starsCountWorld3 = 0;
				if(world3status == 1) starsCountWorld3 = 1;
				if(world3status == 2 || world3status == 3) starsCountWorld3 = 2;
				if(world3status == 4) starsCountWorld3 = 3;
				
				sumWorld1Stars+=starsCountWorld1;
				sumWorld2Stars+=starsCountWorld2;
				sumWorld3Stars+=starsCountWorld3;
			}
		}
		
		if(worldName.endsWith("1")){
			return sumWorld1Stars;
		}else if(worldName.endsWith("2")){
			return sumWorld2Stars;
		}else{
			return sumWorld3Stars;
		}
	}
	
	/**
	 * Exceptions are only logged, so on a read or parse failure the returned map may be empty or
	 * only partly filled. Each line must hold three integers separated by ";"; a shorter line
	 * throws, and parsing stops at that line.
	 */
	public static Map<String, Integer> loadLevelSave(String worldName){
		Map<String, Integer> worldSave = new HashMap<String, Integer>();
		try {
			File file = ObjectRenderer.context.getFileStreamPath(worldName+".sv");
			if(!file.exists()){
				MyLog.d(tag, "Create save file. World: " + worldName);
				String[] initData = new String[LevelsManager.getLevelsCountInWorld()];
				Arrays.fill(initData, "-1;0;0");
				initData[0]="0;0;0"; //tylko pierwszy otwarty, wszystkie zablokowane
				writeInternalFile(worldName+".sv", initData);
			}
			MyLog.d(tag, "Load save file. World: " + worldName);
			FileInputStream in = ObjectRenderer.context.openFileInput(worldName+".sv");
			String txt = Tools.convertStreamToString(in);
			// split drops trailing empty strings, so the "\n" written after the last line adds no
			// extra entry.
			String result[] = txt.split("\n");
			for(int i=0; i< result.length; i++){
				int levelStatus = Integer.valueOf(result[i].split(";")[0]);
				int levelStepsCount = Integer.valueOf(result[i].split(";")[1]);
				int levelRevertCount = Integer.valueOf(result[i].split(";")[2]);
				worldSave.put("level"+(i+1)+"status", levelStatus);
				worldSave.put("level"+(i+1)+"stepsCount", levelStepsCount);
				worldSave.put("level"+(i+1)+"revertCount", levelRevertCount);
			}
			// Levels added since the file was written count as locked.
			for(int i=result.length; i<LevelsManager.getLevelsCountInWorld(); i++){
				worldSave.put("level"+(i+1)+"status", -1);
				worldSave.put("level"+(i+1)+"stepsCount", 0);
				worldSave.put("level"+(i+1)+"revertCount", 0);
			}
			in.close();
			MyLog.d(tag, txt);
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return worldSave;
	}	
	
	/**
	 * Returns null when the file is absent or cannot be opened; isSoundOn takes null to mean there
	 * is no config yet.
	 */
	private static String[] readInternalFile(String fileName){
		File file = ObjectRenderer.context.getFileStreamPath(fileName);
		String result[]=null;
		if(file.exists()){
			MyLog.d(tag, "Load file: " + fileName);
			try {
				FileInputStream in;
				in = ObjectRenderer.context.openFileInput(fileName);
				String txt = Tools.convertStreamToString(in);
				result = txt.split("\n");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * Each entry is followed by "\n", and MODE_PRIVATE replaces any earlier content; a failure is
	 * only logged.
	 */
	private static void writeInternalFile(String fileName, String[] textToSave){
		OutputStreamWriter out;
		try {
			out = new OutputStreamWriter(ObjectRenderer.context.openFileOutput(fileName, Context.MODE_PRIVATE));
			for(String string : textToSave){
				out.write(string);
				out.write("\n");
			}
			out.close();
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
	/**
	 * Builds exactly getLevelsCountInWorld lines from the map. If any level key is missing,
	 * unboxing throws before anything is written, so the old file is left as it was.
	 */
	private static void writeInternalFile(String fileName, Map<String, Integer> worldSaveData){
		try {
			String[] textToSave =  new String[LevelsManager.getLevelsCountInWorld()];
			for(int i=0; i<LevelsManager.getLevelsCountInWorld(); i++){
					int status = worldSaveData.get("level"+(i+1)+"status");
					int stepsCount = worldSaveData.get("level"+(i+1)+"stepsCount");
					int revertCount = worldSaveData.get("level"+(i+1)+"revertCount");
					textToSave[i] = Integer.valueOf(status) + ";" + stepsCount + ";" + revertCount;
			}
			writeInternalFile(fileName,textToSave);
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * levelNr is 1-based, matching the map keys. If that level is absent from the map, unboxing
	 * throws and the catch leaves the file untouched.
	 */
	public static void changeLevelStatus(String worldName, int levelNr, int newStatus, int newStepsCount, int newRevertCount) {
		MyLog.d(tag, "changeLevelStatus()");
		try {
			Map<String, Integer> worldSaveData = SaveManager.loadLevelSave(worldName);
			int oldStatus = worldSaveData.get("level"+levelNr+"status");
			int oldStepsCount = worldSaveData.get("level"+levelNr+"stepsCount");
			// The new result is kept when it has more stars, or as many stars and fewer steps.
			if(oldStatus<newStatus || (oldStatus==newStatus && newStepsCount<oldStepsCount)){ //lepszy wynik
				worldSaveData.put("level"+levelNr+"status", newStatus);
				worldSaveData.put("level"+levelNr+"stepsCount", newStepsCount);
				worldSaveData.put("level"+levelNr+"revertCount", newRevertCount);
			}
			//Odblokuj nastepny level, jesli jest zablokowany
			if(LevelsManager.getLevelsCountInWorld()>levelNr && worldSaveData.get("level"+(levelNr+1)+"status")==-1){
				worldSaveData.put("level"+(levelNr+1)+"status", 0);
				worldSaveData.put("level"+(levelNr+1)+"stepsCount", 0);
				worldSaveData.put("level"+(levelNr+1)+"revertCount", 0);
			}
			//Resetowanie ilosci gwiazdek
			sumWorld1Stars= -1;
			sumWorld2Stars= -1;
			sumWorld3Stars= -1;
			//Zapis
			writeInternalFile(worldName+".sv", worldSaveData);
        } catch (Exception e) {
        	MyLog.e(tag, e.getMessage(), e);
        }
	}

	public static void saveSoundStatus(boolean soundIsOn) {
        MyLog.d(tag, "saveSoundStatus()");
        if(soundIsOn){
        	writeInternalFile("GameConfig.sv",new String[]{"sound:on"});
        }else{
        	writeInternalFile("GameConfig.sv",new String[]{"sound:off"});
        }
	}

	/**
	 * If the file is missing it is created with sound on, and the method returns true. Otherwise
	 * only a first line exactly equal to "sound:on" gives true, and any other content reads as
	 * off.
	 */
	public static boolean isSoundOn() {
        MyLog.d(tag, "isSoundOn()");
		boolean soundOn = true;
		String fileName = "GameConfig.sv";
		String[] response = readInternalFile(fileName);
		if(response == null){
			MyLog.d(tag, "Create save file. GameConfig: " + fileName);
	        String[] initData = {"sound:on"};
	        writeInternalFile(fileName, initData);
		}else{
			if(response[0].compareTo("sound:on")==0){
				soundOn = true;
			}else{
				soundOn = false;
			}
		}
		return soundOn;
	}
}
