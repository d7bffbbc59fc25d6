/*
 * Opens a fixed web page by sending a view intent through the renderer's shared context, so the
 * system chooses the app that shows it; any failure is logged and not thrown.
 */
package com.alterex.sokoBall.others;

import android.content.Intent;
import android.net.Uri;

import com.alterex.sokoBall.renderTools.ObjectRenderer;

/**
 * Opens the game's Facebook page in the browser.
 */
public class FbLink {
	private static String tag = "[FbLink]";
	private static final String FB_PAGE_URL = "http://puzzle-studio.example/sokoball/facebook";

	public void openBrowser() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FB_PAGE_URL));
			ObjectRenderer.context.startActivity(intent);
		} catch (Exception e) {
			MyLog.e(tag, e.getMessage(), e);
		}
	}
}
