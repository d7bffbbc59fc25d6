/*
 * Stores game progress and settings in the app's private internal storage. Each world has a file
 * "<world>.sv" with one line per level in the form "status;stepsCount;revertCount". loadLevelSave
 * creates that file when it is missing and rebuilds it when the line count differs from the
 * world's level count. Callers get a flat map keyed "levelNstatus", "levelNstepsCount" and
 * "levelNrevertCount". changeLevelStatus reads, updates and rewrites a world, and clears the
 * cached star totals that getSumWorldStars builds from all three worlds. The sound flag sits in a
 * one-line config file, and the app version in SharedPreferences. Every method reaches storage
 * through ObjectRenderer.context.
 */
package com.alterex.sokoBall.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SaveManager {

	private static final String CONFIG_FILE_NAME = "GameConfig.sv";
	static String tag = "[SaveManager]";

    /**
     * -1 means the totals are not computed; the three fields are filled together and cleared
     * together, so world 1 alone marks the cache state.
     */
    private static int sumWorld1Stars = -1;
    private static int sumWorld2Stars = -1;
    private static int sumWorld3Stars = -1;

    //***********************************************************
	public static int getSumWorldStars(String worldName) {
        // Totals for all three worlds are built in one pass the first time any world is asked for,
        // and are reused until changeLevelStatus clears them.
        if (sumWorld1Stars == -1) {
            sumWorld1Stars = 0;
            sumWorld2Stars = 0;
            sumWorld3Stars = 0;

            Map<String, Integer> world1Save = loadLevelSave("world1");
            Map<String, Integer> world2Save = loadLevelSave("world2");
            Map<String, Integer> world3Save = loadLevelSave("world3");

            int world1status, world2status, world3status;
            int starsCountWorld1, starsCountWorld2, starsCountWorld3;

            // Levels are numbered from 1 in the save keys, so index i reads level i+1; levels with
            // no saved entry add nothing.
            for (int i = 0; i < LevelsManager.getLevelsCountInWorld("world1"); i++) {
                if (world1Save.containsKey("level" + (i + 1) + "status")) {
                    world1status = world1Save.get("level" + (i + 1) + "status");

                    starsCountWorld1 = 0;
                    // A status of 1 gives 1 star, 2 or 3 give 2 stars, 4 gives 3 stars, and 0 or
                    // -1 give none. For example, statuses 4, 2 and -1 add up to 3+2+0 = 5 stars.
                    if ((world1status == 1)) starsCountWorld1 = 1;
                    if ((world1status == 2) || (world1status == 3)) starsCountWorld1 = 2;
                    if (world1status == 4) starsCountWorld1 = 3;

                    sumWorld1Stars += starsCountWorld1;
                }
            }

            for (int i = 0; i < LevelsManager.getLevelsCountInWorld("world2"); i++) {
                if (world2Save.containsKey("level" + (i + 1) + "status")) {
                    world2status = world2Save.get("level" + (i + 1) + "status");

                    starsCountWorld2 = 0;
                    if ((world2status == 1)) starsCountWorld2 = 1;
                    if ((world2status == 2) || (world2status == 3)) starsCountWorld2 = 2;
                    if (world2status == 4) starsCountWorld2 = 3;

                    sumWorld2Stars += starsCountWorld2;
                }
            }


            for (int i = 0; i < LevelsManager.getLevelsCountInWorld("world3"); i++) {
                if (world3Save.containsKey("level" + (i + 1) + "status")) {
                    world3status = world3Save.get("level" + (i + 1) + "status");

                    starsCountWorld3 = 0;
                    if ((world3status == 1)) starsCountWorld3 = 1;
                    if ((world3status == 2) || (world3status == 3)) starsCountWorld3 = 2;
                    if (world3status == 4) starsCountWorld3 = 3;

                    sumWorld3Stars += starsCountWorld3;
                }
            }
        }

        // Only the last character is checked: "world1" picks world 1, "world2" picks world 2, and
        // any other name falls through to world 3.
        return  worldName.endsWith("1") ? sumWorld1Stars : (worldName.endsWith("2") ? sumWorld2Stars : sumWorld3Stars);
	}

	//***********************************************************
	/**
	 * Loads the save file of a world, creating it if missing.
	 * Each line holds "status;stepsCount;revertCount" of one level.
	 *
	 * @return map with "levelNstatus", "levelNstepsCount" and "levelNrevertCount" entries
	 */
	public static Map<String, Integer> loadLevelSave(String worldName) {
		
		Map<String, Integer> worldSave = new HashMap<String, Integer>();
		
		try {
			File file = ObjectRenderer.context.getFileStreamPath(worldName + ".sv");
			if (file.exists() == false) {
				MyLog.d(tag, "Create save file. World: " + worldName);
				// A new world starts with every level at "-1;0;0" and level 1 at "0;0;0", since
				// changeLevelStatus raises a -1 status to 0 to open the next level.
				String[] initData = new String[LevelsManager.getLevelsCountInWorld(worldName)];
				Arrays.fill(initData, "-1;0;0");
				initData[0] = "0;0;0";
				writeInternalFile(worldName + ".sv", initData);
			}
			
            MyLog.d(tag, "Load save file. World: " + worldName);
			FileInputStream in = ObjectRenderer.context.openFileInput(worldName + ".sv");
            String txt = Utils.convertStreamToString(in);
			String[] result = txt.split("\n");
			in.close();
			
			// A line count that differs from the world's current level count, for example after
			// levels are added or removed, causes the file to be rewritten to the right length
			// before it is parsed.
			if (result.length != LevelsManager.getLevelsCountInWorld(worldName)) {
				result = rebuildSaveFile(worldName, result);
			}
			
			for (int i = 0; i < result.length; i++) {
				// Each line must hold three integers separated by ';'; a bad line throws, the
				// error is logged below, and the map holds only the levels parsed before it.
				int levelStatus = Integer.valueOf(result[i].split(";")[0]);
				int levelStepsCount = Integer.valueOf(result[i].split(";")[1]);
				int levelRevertCount = Integer.valueOf(result[i].split(";")[2]);
				
				worldSave.put("level" + (i+1) + "status", levelStatus);
				worldSave.put("level" + (i+1) + "stepsCount", levelStepsCount);
				worldSave.put("level" + (i+1) + "revertCount", levelRevertCount);
			}

            MyLog.d(tag, txt);
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e); 
		}
		
		return worldSave;
	}

    //***********************************************************
	private static String[] rebuildSaveFile(String worldName, String[] currentSave){
        MyLog.d(tag, "Rebuild save file. World: " + worldName);

		String[] newSaveData = new String[LevelsManager.getLevelsCountInWorld(worldName)];
		// Rows not filled from the old save default to the initial "-1;0;0" state.
		Arrays.fill(newSaveData, "-1;0;0");
		
		for (int i = 0; i < currentSave.length; i++)
		{
			// Extra old lines beyond the current level count are dropped.
			if (i<=(newSaveData.length - 1)) {
				newSaveData[i] = currentSave[i];
			}
		}
		
		// If the last kept old level has a status above 0, the first new level is opened. For
		// example, 3 saved lines with the third at status 2, in a world now holding 5 levels, give
		// level 4 "0;0;0" and level 5 "-1;0;0".
		int levelStatus = Integer.valueOf(currentSave[currentSave.length - 1].split(";")[0]);
		if (levelStatus > 0 && currentSave.length < newSaveData.length) {
			newSaveData[currentSave.length] = "0;0;0";
		}
		
		// The rebuilt data is written back at once, so the next load finds the correct line count.
		writeInternalFile(worldName + ".sv", newSaveData);
		
		return newSaveData;
	}
	
	//***********************************************************
	/**
	 * Reads a file from internal storage and returns its lines,
	 * or null if the file does not exist.
	 */
	private static String[] readInternalFile(String fileName) {

		String[] result = null;
		
		File file = 
							ObjectRenderer.context.getFileStreamPath(fileName);
		// A missing file is reported by returning null; isSoundOn relies on this to create its
		// default config.
		if (file.exists()) {
			
			MyLog.d(tag, "Load file: " + fileName);
			
			try {
				FileInputStream in = ObjectRenderer.context.openFileInput(fileName);

				String txt = Utils.convertStreamToString(in);
				result = txt.split("\n");
			}
			catch (FileNotFoundException e) {
				MyLog.e(tag, e.getMessage(), e);
			}
		}
		
		return result;
	}
	
	//***********************************************************
	/**
	 * This method will write file in internal storage,
	 * one line per array element.
	 */
	private static void writeInternalFile(String fileName, String[] textToSave) {
		try {
			// MODE_PRIVATE replaces any existing content, so each call writes the whole file
			// again, one line per element with a trailing newline.
			OutputStreamWriter out = 
					new OutputStreamWriter(ObjectRenderer.context.openFileOutput(fileName, Context.MODE_PRIVATE));
						
			for (String string: textToSave) {
				out.write(string);		
				out.write("\n");
			}
			
			out.close();
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
	//***********************************************************
	/**
	 * This method will write file in internal storage
	 * and as parameter will convert Map<String, Integer> data.  
	 */
	private static void writeInternalFile(String worldName, Map<String, Integer> worldSaveData) {
		try {
			// Each level takes three map entries, so a map for 10 levels has 30 entries and gives
			// 10 lines.
			String[] textToSave = new String[worldSaveData.size()/3];
			
			for (int i = 0; i < textToSave.length; i++) {
				
				int status = worldSaveData.get("level" + (i+1) + "status");
				int stepsCount = worldSaveData.get("level" + (i+1) + "stepsCount");
				int revertCount = worldSaveData.get("level" + (i+1) + "revertCount");
				
				textToSave[i] = String.valueOf(status) + ";" + stepsCount + ";" + revertCount;
			}
			
			writeInternalFile(worldName + ".sv", textToSave);
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	

    //***********************************************************
	public static void changeLevelStatus(String worldName, int levelNr, int newStatus, int newStepsCount, int newRevertCount) {
		MyLog.d(tag, "changeLevelStatus()");
		try {
			int oldStatus;
			int oldStepsCount;
			int oldRevertCount;
			
			// The world is read fresh from disk, so the update starts from the saved state and
			// never from a cached copy.
			Map<String, Integer> worldSaveData = loadLevelSave(worldName);
			
			oldStatus = worldSaveData.get("level" + levelNr + "status");
			oldStepsCount = worldSaveData.get("level" + levelNr + "stepsCount");
			oldRevertCount = worldSaveData.get("level" + levelNr + "revertCount");
			
			// The new result is kept only when it is better: a higher status, or the same status
			// with fewer steps, or the same status and steps with fewer reverts. For example, old
			// 2/40/3 against new 2/35/5 is kept because it has fewer steps.
			if ((oldStatus < newStatus) 
					|| (oldStatus == newStatus && newStepsCount<oldStepsCount) 
					|| (oldStatus == newStatus && newStepsCount==oldStepsCount && newRevertCount<oldRevertCount)) {
				
				worldSaveData.put("level" + levelNr + "status", newStatus);
				worldSaveData.put("level" + levelNr + "stepsCount", newStepsCount);
				worldSaveData.put("level" + levelNr + "revertCount", newRevertCount);
			}
			
			// Levels are 1-based, so a following level exists only when levelNr is below the level
			// count. It is opened only if still at -1, so a played level's saved record is never
			// reset.
			if (LevelsManager.getLevelsCountInWorld(worldName) > levelNr) {	
				if (worldSaveData.get("level" + (levelNr + 1) + "status") == -1){
					worldSaveData.put("level" + (levelNr + 1) + "status", 0);
					worldSaveData.put("level" + (levelNr + 1) + "stepsCount", 0);
					worldSaveData.put("level" + (levelNr + 1) + "revertCount", 0);					
				}
			}

			// Progress may have changed, so the cached star totals are cleared and rebuilt on the
			// next getSumWorldStars call.
			sumWorld1Stars = -1;
            sumWorld2Stars = -1;
            sumWorld3Stars = -1;

			writeInternalFile(worldName, worldSaveData);
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
	public static void saveSoundStatus(boolean soundIsOn) {
		MyLog.d(tag, "saveSoundStatus()");
		if (soundIsOn) {
			// The config file always holds a single line, either "sound:on" or "sound:off".
			writeInternalFile(CONFIG_FILE_NAME, new String[] {"sound:on"});
		}
		else {
			writeInternalFile(CONFIG_FILE_NAME, new String[] {"sound:off"});
		}
	}
	
	public static boolean isSoundOn() {
		
		MyLog.d(tag, "isSoundOn()");
		
		// A missing config file means a first run, so a file with sound on is created and true is
		// returned.
		String[] response = readInternalFile(CONFIG_FILE_NAME);
		
		if (response == null) {
			MyLog.d(tag, "Create save file. GameConfig: " + CONFIG_FILE_NAME);
			
			String[] initData = new String[1];
			initData[0] = "sound:on";
			
			writeInternalFile(CONFIG_FILE_NAME, initData);
			return true;
		}
		else {
			// Only an exact "sound:on" first line counts as on; any other content reads as off.
			return response[0].compareTo("sound:on") == 0;
		}
	}
		
	// ************************************

    public static final String PREFS_NAME = "SokoBall_prefs";

    /**
     * Stores the installed versionName under the "version" key; failures are logged and the stored
     * value is left as it was.
     */
    public static void seveAppVersionInPrefs(){
        try {
            setPrefabsValue("version", ObjectRenderer.context.getPackageManager().
                    getPackageInfo(ObjectRenderer.context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Returns the stored version. It returns an empty string when none is stored and no config
     * file exists, and null when none is stored but the config file already exists, so callers can
     * tell these two cases apart.
     */
    public static String getAppVersionFromPrefs(){
        SharedPreferences settings = ObjectRenderer.context.getSharedPreferences(PREFS_NAME, 0);
        String appVersion = settings.getString("version", "");

        if (appVersion.equals("") && ObjectRenderer.context.getFileStreamPath(CONFIG_FILE_NAME).exists()){
            appVersion = null;
        }

        return  appVersion;
    }

    public static String getPrefabsValue(String key){
        SharedPreferences settings = ObjectRenderer.context.getSharedPreferences(PREFS_NAME, 0);
        // An unknown key gives an empty string, never null.
        return settings.getString(key, "");
    }

    public static void setPrefabsValue(String key, String value){
        try {
            SharedPreferences settings = ObjectRenderer.context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(key, value);
            // commit writes the preferences to disk before returning, so the value is saved once
            // the call ends.
            editor.commit();
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage(), e);
        }
    }
}
