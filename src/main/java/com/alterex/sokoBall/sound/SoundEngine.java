/*
 * Plays short sound effects through a SoundPool and loops background music through an AsyncPlayer,
 * and keeps the sound button's icon matched to the on/off flag. initSoundPool must run first,
 * because it creates both players and reads the saved flag through SaveManager. Every other method
 * uses those static players. gameOnPause starts true, so music that initialisation starts is
 * stopped again until gameResume clears the pause. changeSoundStatus flips the flag, updates icon
 * and music together, and writes the new flag back to SaveManager.
 */
package com.alterex.sokoBall.sound;

import android.content.res.AssetManager;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;

import com.alterex.sokoBall.menu.LogoScreen;
import com.alterex.sokoBall.menu.MenuComponents;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.tools.SaveManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundEngine {

    private static String tag = "[SoundEngine]";

    /**
     * Default only; initSoundPool replaces it with the saved value before any sound is played.
     */
    static boolean soundOn = true;
    /**
     * Starts true so the music started during initialisation is stopped until gameResume runs.
     */
    static boolean gameOnPause = true;
    private static Map<String, Integer> soundsMap;
    /**
     * Holds the most recent stream id per sound name, so stopSound can stop only the last stream
     * started for that name.
     */
    private static Map<String, Integer> streamsMap = new HashMap<String, Integer>();

    private static Uri musicUri = Uri.parse("android.resource://com.alterex.sokoBall/raw/puzzle1a");
	private static SoundPool soundPool = null;
    private static AsyncPlayer mAsync = null;


//***********************************************************
	public static void initSoundPool() throws IOException {
		MyLog.d(tag, "** initSoundPool() **");
		
		// Allows up to 4 sounds playing at once on the music stream; the third argument is the
		// sample-rate quality setting, which SoundPool ignores.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mAsync = new AsyncPlayer("Music");

		soundOn = SaveManager.isSoundOn();
		// Besides setting the icon, this starts the looped music when sound is on, which is why
		// the pause check below may have to stop it again.
		setSoundIconTexture();
		loadDefSounds();

		// When the game is still paused, the music just started by setSoundIconTexture is stopped
		// at once.
		if (gameOnPause){
			mAsync.stop();
		}
	}

//***********************************************************
	public static void loadDefSounds() throws IOException {
		MyLog.d(tag, "** loadDefSounds() **");
		soundsMap = new HashMap<String, Integer>();
		OnLoadCompleteListener completionListener = new OnLoadCompleteListener() {
			@Override
		    public void onLoadComplete(SoundPool soundPool, int soundId,
		             int status) {
				MyLog.i("OnLoadCompleteListener", "Sound " + soundId + " loaded.");
				// Each finished sample load adds 10 to the logo screen's progress, so one loaded
				// sample moves the bar by 10.
				LogoScreen.addProgresPercent(10);
		    }
		};
		// The listener must be set before load is called, so the completion of this first load is
		// reported.
		soundPool.setOnLoadCompleteListener(completionListener);
		AssetManager am = ObjectRenderer.context.getAssets();
		// load returns a sample id right away while decoding goes on in the background; the id is
		// stored under "click" for playSound to look up.
		soundsMap.put("click", soundPool.load(am.openFd("sounds/beep.wav"), 1));
	}

//***********************************************************
    public static void stopSound(String soundName) {
		MyLog.d(tag, "** stopSound() **");
        // Stopping a name that was never played finds no entry, so nothing happens.
        Integer streamId = streamsMap.get(soundName);
        if (streamId != null) soundPool.stop(streamId);
    }

//***********************************************************
    public static void playSound(String soundName) {
        // Only this overload checks the sound flag; calling the two-argument version directly
        // plays even when sound is off.
        if (SoundEngine.soundOn) {
    		MyLog.d(tag, "** playSound(String soundName) **");
            playSound(soundName, false);
        }
    }

	
//***********************************************************
	public static void playSound(String soundName, boolean playInLoop) {
		MyLog.d(tag, "** playSound(String soundName, boolean playInLoop) **");
		
		try {
            // A loop value of 0 plays the sample once, and -1 repeats it until stopped; each play
            // replaces the stored stream id for that name.
            if (playInLoop == false)
                streamsMap.put(soundName, soundPool.play(soundsMap.get(soundName), 1f, 1f, 1, 0, 1.0f));
            if (playInLoop == true)
                streamsMap.put(soundName, soundPool.play(soundsMap.get(soundName), 1f, 1f, 1, -1, 1.0f));
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
//***********************************************************
	public static void setSoundIconTexture() {
		MyLog.d(tag, "** setSoundIconTexture() **");
		try {
            if (soundOn) {
                MenuComponents.getBtnSound().setTextureName("others/soundOn.png", "others/soundOn.png");
                // The final true loops the music track; calling play again restarts it from the
                // beginning.
                mAsync.play(ObjectRenderer.context, musicUri, true, AudioManager.STREAM_MUSIC);
            }
            else {
                MenuComponents.getBtnSound().setTextureName("others/soundOff.png", "others/soundOff.png");
                mAsync.stop();
            }
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		
	}

//***********************************************************
	public static void changeSoundStatus() {
		MyLog.d(tag, "** changeSoundStatus() **");
		try {
			// The flag is flipped before the icon and music are updated, and only then saved, so
			// all three agree on the new value.
			soundOn = !soundOn;
			setSoundIconTexture();
			SaveManager.saveSoundStatus(soundOn);
		}
		catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}

//***********************************************************
    public static void gameOnPause() {
		MyLog.d(tag, "** gameOnPause() **");
        gameOnPause = true;
        // The null check lets this run safely when the activity pauses before initSoundPool has
        // created the player.
        if(mAsync != null){
            mAsync.stop();
        }
    }

//***********************************************************
    public static void gameResume() {
		MyLog.d(tag, "** gameResume() **");
        gameOnPause = false;
        // Music resumes only when sound is on and the player exists; otherwise only the pause flag
        // is cleared.
        if ((soundOn) && (mAsync != null)){
            mAsync.play(ObjectRenderer.context, musicUri, true, AudioManager.STREAM_MUSIC);
        }
    }
}
