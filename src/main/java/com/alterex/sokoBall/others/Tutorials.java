/*
 * Opens the YouTube solution video for a level. startYtVideo needs a network connection. On first
 * use it fetches a remote JSON object that maps level keys to video ids and caches it in videoId.
 * It then launches a vnd.youtube view intent, or shows a toast when the key is missing or loading
 * failed.
 */
package com.alterex.sokoBall.others;

import android.content.Intent;
import android.net.Uri;

import com.alterex.sokoBall.renderTools.ObjectRenderer;
import com.alterex.sokoBall.tools.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Tutorials {
	private static String tag = "[Tutorials]";	
	/**
	 * Null until a fetch succeeds, so a failed fetch is retried on the next startYtVideo call.
	 */
	private static Map<String, String> videoId = null;

	public static void loadVideListFromBestToilegGamesCom() {
		try {
			URL url = new URL("http://puzzle-studio.example/sokoball/tutorialVideoIds.json");
			URLConnection urlConnection = url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			String jsonTxt = Utils.convertStreamToString(in);

			JSONObject jsonObject = new JSONObject(jsonTxt);
			// The map is created before the loop, so if a value is not a string the cast throws
			// and videoId keeps the entries added so far.
			videoId = new HashMap<String, String>();
			
			Iterator<String> jsonIterator = jsonObject.keys();
			while (jsonIterator.hasNext()){
				String key = jsonIterator.next();
				videoId.put(key,(String) jsonObject.get(key));
			}

			if (jsonTxt == null)
				videoId = null;

		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
	
	public static void startYtVideo(String movieId){
		try {
			if (!Utils.isOnline()) {
				Utils.showToast("Solution require internet connection.");
			} else {
				if (videoId == null)
					loadVideListFromBestToilegGamesCom();
				if (videoId != null){
					if (videoId.containsKey(movieId)){
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("vnd.youtube:" + videoId.get(movieId)));
								intent.putExtra("force_fullscreen", true);
								ObjectRenderer.context.startActivity(intent);
					}
					else{
						// A loaded map without this key means there is no video for the level yet.
						Utils.showToast("Solution coming soon...");
					}
				}
				else{
					Utils.showToast("Error loading solution.");
				}
			}
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
			Utils.showToast("Error loading solution.");
		}
	}
}
