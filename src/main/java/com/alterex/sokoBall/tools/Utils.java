/*
 * Static helpers for an Android OpenGL game. They build native-order buffers and column-major
 * matrices for GL, read text, assets and serialized models from the app package, and lay out text
 * from an 8x8 glyph atlas with a width for each glyph. They also show toasts, dialogs and a
 * promo-code prompt. The I/O and UI helpers take their Context from the static
 * ObjectRenderer.context, which must be non-null before they run. Load failures are logged through
 * MyLog and returned as an empty string, null or 0 rather than thrown.
 */
package com.alterex.sokoBall.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alterex.sokoBall.ModelTools.SerialModel3d;
import com.alterex.sokoBall.R;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;

public class Utils {

	private static String tag = "[TOOLS]";

	/**
	 * Scratch array returned by getLetterTextCord and overwritten on every call, so callers must
	 * copy the eight values before asking for another letter.
	 */
	private static float[] letterTextResponse = new float[8];
	/**
	 * Scratch array returned by getLetterInfo, shared the same way as letterTextResponse;
	 * getEffectiveLetterWidth reads one slot straight away, so it is not affected.
	 */
	private static int[] getLetterInfoResponse = new int[3];
	/**
	 * Holds the rotation matrix built inside rotateMatrix.
	 */
	private static float[] rotateMatrixBuf = new float[16];
	/**
	 * Holds the product separately because Android's multiplyMM gives undefined results when the
	 * result overlaps an input.
	 */
	private static float[] rotateMatrixResult = new float[16];

	/**
	 * The last toast shown, kept so the next showToast can cancel it.
	 */
	static Toast m_currentToast;

	/**
	 * Post-multiplies m (read from mOffset) by a rotation of a degrees about axis (x, y, z), so
	 * the rotation acts in the matrix's local frame. The product is copied back into m starting at
	 * index 0.
	 */
	public static void rotateMatrix(float[] m, int mOffset, float a, float x, float y, float z){
		Arrays.fill(rotateMatrixBuf, 0);
		Arrays.fill(rotateMatrixResult, 0);
		Matrix.setRotateM(rotateMatrixBuf, 0, a, x, y, z);
		Matrix.multiplyMM(rotateMatrixResult, 0, m, mOffset, rotateMatrixBuf, 0);
		System.arraycopy(rotateMatrixResult, 0, m, 0, 16);
	}

	/**
	 * Draws each string on its own line with a default Paint, stepping down one text size per
	 * line.
	 */
	public void drawText(List<String> text, Canvas canvas) {
		Paint paint = new Paint();
		// The first baseline sits one text size down so the top line is not clipped above the
		// canvas.
		float textY = paint.getTextSize();
		for (String line : text) {
			canvas.drawText(line, 0, textY, paint);
			textY += paint.getTextSize();
		}
	}

	/**
	 * Wraps the array in a direct buffer for OpenGL ES, which reads vertex data from native
	 * memory.
	 */
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		// GL reads the bytes in the device's byte order, so the buffer must use native order.
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		// Rewinds to the start; otherwise the position is left after the last float and GL would
		// read from there.
		fb.position(0);
		return fb;
	}

	/**
	 * Builds a direct, native-order short buffer positioned at 0, for index data passed to GL.
	 */
	public static ShortBuffer makeShortBuffer(short[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer ib = bb.asShortBuffer();
		ib.put(arr);
		ib.position(0);
		return ib;
	}

	/**
	 * Reads a raw resource fully into a String through convertStreamToString.
	 */
	public static String readTextFileFromRawResource(final int resourceId) {
		final InputStream inputStream = ObjectRenderer.context.getResources()
				.openRawResource(resourceId);
		return convertStreamToString(inputStream);
	}

	/**
	 * Returns the asset's text, or an empty string if the asset cannot be opened or read.
	 */
	public static String getStringFromAssetFiles(String path) {
		String s = "";
		try {
			AssetManager am = ObjectRenderer.context.getAssets();
			InputStream is = am.open(path);
			s = convertStreamToString(is);
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return s;
	}

	/**
	 * Reads one byte at a time and decodes with the platform default charset, then closes the
	 * stream. On an IOException it returns whatever was read up to that point.
	 */
	public static String convertStreamToString(final InputStream is) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int i = is.read();
			while (i != -1) {
				baos.write(i);
				i = is.read();
			}
			is.close();
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return baos.toString();
	}

	/**
	 * Returns an open asset stream, or null if opening fails; the caller owns it and must close
	 * it.
	 */
	public static InputStream getInputSteramFromAssetFiles(String path) {
		InputStream is = null;
		try {
			AssetManager am = ObjectRenderer.context.getAssets();
			is = am.open(path);
		} catch (IOException e) {
			MyLog.e(tag, e.getMessage(), e);
		}
		return is;
	}

	/**
	 * Returns the four texture-coordinate pairs of the glyph's quad in the 8x8 atlas. Cells are
	 * 1/8 of the texture on each axis, and the glyph width is in 1/1024ths of the texture, so a
	 * full cell is 128. For 'A' (v=4, u=1, width 84): left 0.125, right 0.125+84/1024=0.20703125,
	 * top 0.5, bottom 0.625.
	 */
	public static float[] getLetterTextCord(char letter) {

		int[] letterInfo = getLetterInfo(letter);
		float v = letterInfo[0];
		float u = letterInfo[1];
		float effectiveLetterWidth = letterInfo[2];

		// The corners are written in the order row start/left, next row/left, next row/right, row
		// start/right.
		letterTextResponse[0] = u / 8f;
		letterTextResponse[1] = v / 8f;

		letterTextResponse[2] = u / 8f;
		letterTextResponse[3] = (v + 1) / 8f;

		letterTextResponse[4] = u / 8f + (effectiveLetterWidth) / 1024;
		letterTextResponse[5] = (v + 1) / 8f;

		letterTextResponse[6] = u / 8f + (effectiveLetterWidth) / 1024;
		letterTextResponse[7] = v / 8f;

		return letterTextResponse;
	}

	/**
	 * Sums the atlas widths of all characters, so the result is in the same 1/1024 units. For
	 * example "Hi" is 95+52=147, an empty string gives 0, and unmapped characters add 0.
	 */
	public static int getEffectiveTextWidth(String text) {
		int fullWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			fullWidth += getEffectiveLetterWidth(text.toCharArray()[i]);
		}
		return fullWidth;
	}

	/**
	 * Width of one glyph in 1/1024ths of the atlas texture.
	 */
	public static int getEffectiveLetterWidth(char letter) {
		return getLetterInfo(letter)[2];
	}

	/**
	 * Maps a character to its atlas row v, column u and visible width. Lower and upper case share
	 * one cell. Any character without a branch keeps v=0, u=0 and width 0, so it points at the
	 * space cell but takes no width.
	 */
	public static int[] getLetterInfo(char letter) {

		int v = 0;
		int u = 0;
		int effectiveLetterWidth = 0;

		// The branches run in ASCII order from space, eight per row, so a character's cell follows
		// from its code. The atlas has no separate lower-case cells.
		if (letter == ' ') {
			v = 0;
			u = 0;
			effectiveLetterWidth = 36;
		}
		if (letter == '!') {
			v = 0;
			u = 1;
			effectiveLetterWidth = 50;
		}
		if (letter == '"') {
			v = 0;
			u = 2;
			effectiveLetterWidth = 78;
		}
		if (letter == '#') {
			v = 0;
			u = 3;
			effectiveLetterWidth = 64;
		}
		if (letter == '$') {
			v = 0;
			u = 4;
			effectiveLetterWidth = 52;
		}

		if (letter == '%') {
			v = 0;
			u = 5;
			effectiveLetterWidth = 100;
		}
		if (letter == '&') {
			v = 0;
			u = 6;
			effectiveLetterWidth = 72;
		}
		if (letter == '\'') {
			v = 0;
			u = 7;
			effectiveLetterWidth = 34;
		}

		if (letter == '(') {
			v = 1;
			u = 0;
			effectiveLetterWidth = 48;
		}
		if (letter == ')') {
			v = 1;
			u = 1;
			effectiveLetterWidth = 48;
		}
		if (letter == '*') {
			v = 1;
			u = 2;
			effectiveLetterWidth = 67;
		}
		if (letter == '+') {
			v = 1;
			u = 3;
			effectiveLetterWidth = 66;
		}
		if (letter == ',') {
			v = 1;
			u = 4;
			effectiveLetterWidth = 42;
		}
		if (letter == '-') {
			v = 1;
			u = 5;
			effectiveLetterWidth = 46;
		}
		if (letter == '.') {
			v = 1;
			u = 6;
			effectiveLetterWidth = 45;
		}
		if (letter == '/') {
			v = 1;
			u = 7;
			effectiveLetterWidth = 76;
		}

		if (letter == '0') {
			v = 2;
			u = 0;
			effectiveLetterWidth = 85;
		}
		if (letter == '1') {
			v = 2;
			u = 1;
			effectiveLetterWidth = 52;
		}
		if (letter == '2') {
			v = 2;
			u = 2;
			effectiveLetterWidth = 64;
		}
		if (letter == '3') {
			v = 2;
			u = 3;
			effectiveLetterWidth = 71;
		}
		if (letter == '4') {
			v = 2;
			u = 4;
			effectiveLetterWidth = 82;
		}
		if (letter == '5') {
			v = 2;
			u = 5;
			effectiveLetterWidth = 68;
		}
		if (letter == '6') {
			v = 2;
			u = 6;
			effectiveLetterWidth = 71;
		}
		if (letter == '7') {
			v = 2;
			u = 7;
			effectiveLetterWidth = 80;
		}

		if (letter == '8') {
			v = 3;
			u = 0;
			effectiveLetterWidth = 71;
		}
		if (letter == '9') {
			v = 3;
			u = 1;
			effectiveLetterWidth = 71;
		}
		if (letter == ':') {
			v = 3;
			u = 2;
			effectiveLetterWidth = 46;
		}
		if (letter == ';') {
			v = 3;
			u = 3;
			effectiveLetterWidth = 46;
		}
		if (letter == '<') {
			v = 3;
			u = 4;
			effectiveLetterWidth = 65;
		}
		if (letter == '=') {
			v = 3;
			u = 5;
			effectiveLetterWidth = 66;
		}
		if (letter == '>') {
			v = 3;
			u = 6;
			effectiveLetterWidth = 65;
		}
		if (letter == '?') {
			v = 3;
			u = 7;
			effectiveLetterWidth = 63;
		}

		if (letter == '@') {
			v = 4;
			u = 0;
			effectiveLetterWidth = 88;
		}
		if (letter == 'a' || letter == 'A') {
			v = 4;
			u = 1;
			effectiveLetterWidth = 84;
		}
		if (letter == 'b' || letter == 'B') {
			v = 4;
			u = 2;
			effectiveLetterWidth = 91;
		}
		if (letter == 'c' || letter == 'C') {
			v = 4;
			u = 3;
			effectiveLetterWidth = 78;
		}
		if (letter == 'd' || letter == 'D') {
			v = 4;
			u = 4;
			effectiveLetterWidth = 80;
		}
		if (letter == 'e' || letter == 'E') {
			v = 4;
			u = 5;
			effectiveLetterWidth = 72;
		}
		if (letter == 'f' || letter == 'F') {
			v = 4;
			u = 6;
			effectiveLetterWidth = 70;
		}
		if (letter == 'g' || letter == 'G') {
			v = 4;
			u = 7;
			effectiveLetterWidth = 84;
		}

		if (letter == 'h' || letter == 'H') {
			v = 5;
			u = 0;
			effectiveLetterWidth = 95;
		}
		if (letter == 'i' || letter == 'I') {
			v = 5;
			u = 1;
			effectiveLetterWidth = 52;
		}
		if (letter == 'j' || letter == 'J') {
			v = 5;
			u = 2;
			effectiveLetterWidth = 75;
		}
		if (letter == 'k' || letter == 'K') {
			v = 5;
			u = 3;
			effectiveLetterWidth = 87;
		}
		if (letter == 'l' || letter == 'L') {
			v = 5;
			u = 4;
			effectiveLetterWidth = 65;
		}
		if (letter == 'm' || letter == 'M') {
			v = 5;
			u = 5;
			effectiveLetterWidth = 97;
		}
		if (letter == 'n' || letter == 'N') {
			v = 5;
			u = 6;
			effectiveLetterWidth = 81;
		}
		if (letter == 'o' || letter == 'O') {
			v = 5;
			u = 7;
			effectiveLetterWidth = 85;
		}

		if (letter == 'p' || letter == 'P') {
			v = 6;
			u = 0;
			effectiveLetterWidth = 87;
		}
		if (letter == 'q' || letter == 'Q') {
			v = 6;
			u = 1;
			effectiveLetterWidth = 86;
		}
		if (letter == 'r' || letter == 'R') {
			v = 6;
			u = 2;
			effectiveLetterWidth = 91;
		}
		if (letter == 's' || letter == 'S') {
			v = 6;
			u = 3;
			effectiveLetterWidth = 64;
		}
		if (letter == 't' || letter == 'T') {
			v = 6;
			u = 4;
			effectiveLetterWidth = 77;
		}
		if (letter == 'u' || letter == 'U') {
			v = 6;
			u = 5;
			effectiveLetterWidth = 79;
		}
		if (letter == 'v' || letter == 'V') {
			v = 6;
			u = 6;
			effectiveLetterWidth = 71;
		}
		if (letter == 'w' || letter == 'W') {
			v = 6;
			u = 7;
			effectiveLetterWidth = 114;
		}

		if (letter == 'x' || letter == 'X') {
			v = 7;
			u = 0;
			effectiveLetterWidth = 82;
		}
		if (letter == 'y' || letter == 'Y') {
			v = 7;
			u = 1;
			effectiveLetterWidth = 81;
		}
		if (letter == 'z' || letter == 'Z') {
			v = 7;
			u = 2;
			effectiveLetterWidth = 75;
		}
		if (letter == '[') {
			v = 7;
			u = 3;
			effectiveLetterWidth = 44;
		}
		if (letter == '\\') {
			v = 7;
			u = 4;
			effectiveLetterWidth = 76;
		}
		if (letter == ']') {
			v = 7;
			u = 5;
			effectiveLetterWidth = 44;
		}
		if (letter == '^') {
			v = 7;
			u = 6;
			effectiveLetterWidth = 50;
		}
		if (letter == '_') {
			v = 7;
			u = 7;
			effectiveLetterWidth = 65;
		}

		// The returned array is the shared scratch buffer, overwritten by the next lookup.
		getLetterInfoResponse[0] = v;
		getLetterInfoResponse[1] = u;
		getLetterInfoResponse[2] = effectiveLetterWidth;
		return getLetterInfoResponse;
	}

	/**
	 * Returns a new array holding a then b when both are non-null. If only one is non-null that
	 * same array is returned without copying, and if both are null the result is null.
	 */
	public static float[] concatList(float[] a, float[] b) {
		float[] r = null;
		if (a == null && b == null) {
			b = null;
		} else {
			if (a == null) {
				b = b;
			} else if (b == null) {
				b = a;
			} else {
				r = new float[a.length + b.length];
				System.arraycopy(a, 0, r, 0, a.length);
				System.arraycopy(b, 0, r, a.length, b.length);
				b = r;
			}
		}
		return b;
	}

	/**
	 * Overwrites matrix with a pure translation; in Android's column-major layout, indices 12-14
	 * are the fourth column.
	 */
	void matrixTranslate(float x, float y, float z, float[] matrix) {
		Matrix.setIdentityM(matrix, 0);
		matrix[12] = x;
		matrix[13] = y;
		matrix[14] = z;
	}

	/**
	 * Overwrites matrix with a pure scale on the diagonal.
	 */
	void matrixScale(float sx, float sy, float sz, float[] matrix) {
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = sx;
		matrix[5] = sy;
		matrix[10] = sz;
	}

	/**
	 * Overwrites matrix with a rotation about X in column-major order: cos at 5 and 10, sin at 6,
	 * -sin at 9.
	 */
	void matrixRotateX(float degrees, float[] matrix) {
		double radians = (float) Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		matrix[5] = (float) Math.cos(radians);
		matrix[6] = (float) Math.sin(radians);
		matrix[9] = -matrix[6];
		matrix[10] = matrix[5];
	}

	/**
	 * Rotation about Y, column-major, with -sin at index 2 and sin at 8.
	 */
	void matrixRotateY(float degrees, float[] matrix) {
		double radians = (float) Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = (float) Math.cos(radians);
		matrix[2] = (float) -Math.sin(radians);
		matrix[8] = -matrix[2];
		matrix[10] = matrix[0];
	}

	/**
	 * Rotation about Z. For 90 degrees, index 0 is about 0, index 1 is 1 and index 4 is -1, so the
	 * X axis maps onto Y.
	 */
	void matrixRotateZ(float degrees, float[] matrix) {
		double radians = (float) Math.toRadians(degrees);
		Matrix.setIdentityM(matrix, 0);
		matrix[0] = (float) Math.cos(radians);
		matrix[1] = (float) Math.sin(radians);
		matrix[4] = -matrix[1];
		matrix[5] = matrix[0];
	}

	/**
	 * Rounds by formatting to at most three decimals and parsing back. For example 1.23456 formats
	 * as "1.235" and 2.0 as "2".
	 */
	public static float roundThreeDecimals(float f) {
        if (threeDecimalFormat == null) {
            threeDecimalFormat = new DecimalFormat("#.###");
            DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();
            // Forcing '.' as the separator keeps Float.parseFloat working in locales whose default
            // separator is a comma.
            decimalFormatSymbol.setDecimalSeparator('.');
            threeDecimalFormat.setDecimalFormatSymbols(decimalFormatSymbol);
        }
		return Float.parseFloat(threeDecimalFormat.format(f));
	}

	/**
	 * Created lazily on the first call to roundThreeDecimals.
	 */
	private static DecimalFormat threeDecimalFormat = null;

	/**
	 * Deserializes a SerialModel3d array from a raw resource and returns its first element. An
	 * empty array gives null, and so does any exception, since all errors are caught and logged
	 * here and the declared exceptions do not reach the caller.
	 */
	public static SerialModel3d getSerialModel(int modelId)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		SerialModel3d serialModel = null;
		try {
			InputStream in = ObjectRenderer.context.getResources().openRawResource(modelId);
			ObjectInputStream ois = new ObjectInputStream(in);
			// The resource must hold a serialized SerialModel3d[] whose class matches the current
			// SerialModel3d; any other content ends in the catch block.
			SerialModel3d[] models = (SerialModel3d[]) ois.readObject();
			in.close();
			ois.close();
			if(models.length >0){
				serialModel = models[0];
			}
			MyLog.d(tag,"Zaladowano SerialModel3d. ModelId= " + modelId);
		} catch (Exception e) {
			MyLog.e(tag,"Blad podczas ladowania modelu " + modelId + ": " + e.getMessage(),e);
		}		
		return serialModel;
	}

	/**
	 * True when there is an active network that is connected or still connecting; with no active
	 * network the result is false.
	 */
	public static boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) ObjectRenderer.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Cancelling the previous toast makes a new message replace it at once rather than wait in the
     * queue.
     */
    public static void showToast(String msg) {
        if (m_currentToast != null) {
            m_currentToast.cancel();
        }
        m_currentToast = Toast.makeText(ObjectRenderer.context, msg, Toast.LENGTH_LONG);
        m_currentToast.show();
    }
	
	/**
	 * Shows a simple dialog whose OK button only closes it, since AlertDialog buttons dismiss the
	 * dialog after their listener runs.
	 */
	public static void showAlertDialog(String title, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(ObjectRenderer.context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Returns the first-install time of the named package, read by reflection from
	 * PackageInfo.firstInstallTime. If the lookup or the field access fails, the result is 0.
	 */
	public static long getInstaledTimestamp() {
		PackageManager pm = ObjectRenderer.context.getPackageManager();
		long timestamp=0;
		try {
			PackageInfo info = pm.getPackageInfo("com.alterex.sokoBall",
			    0);
          // Reading the field by reflection means a platform without it throws here and falls back
          // to 0, instead of failing to link.
          java.lang.reflect.Field field = PackageInfo.class.getField("firstInstallTime");
          timestamp = field.getLong(info);

		} catch (Exception e) {
			MyLog.e(tag,e.getMessage(),e);
		}
		return timestamp;
	}
	
    /**
     * Shows a non-cancelable prompt in which "Verify" compares the input with promoCode, ignoring
     * case. A match stores "true" under succesKeyPrefabs, unlocks world 3 and disables
     * interstitial ads. A mismatch opens an error dialog whose Retry builds and shows a fresh
     * prompt.
     */
    public static void showPromoCodePromptDialog(final String promoCode, final String succesKeyPrefabs) {
        LayoutInflater li = LayoutInflater.from(ObjectRenderer.context);
        final View promptsView = li.inflate(R.layout.promocode_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ObjectRenderer.context);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.promocode_prompt_input);

        // set dialog buttons
        alertDialogBuilder.setCancelable(false).setNegativeButton("Verify", new DialogInterface.OnClickListener() {
            public void onClick(
                    DialogInterface dialog,
                    int id) {
                        // get user input and compare it with the promo code
                       String user_text = userInput.getText().toString();
                       // On a match the success dialog is shown before the preference is saved and
                       // the unlocks are applied.
                       if(user_text.equalsIgnoreCase(promoCode))
                       {
                           showAlertDialog("Congratulations!", "Full version unlocked!");
                           SaveManager.setPrefabsValue(succesKeyPrefabs, "true");
                           InAppUtils.unlockWorld3();
                           Interstitial.setNoAds();
                       }
                       else
                       {
                           String message = "The promo code is incorrect. \n \nPlease try again!";

                           AlertDialog.Builder builder = new AlertDialog.Builder(ObjectRenderer.context);

                           builder.setTitle("Error");
                           builder.setMessage(message);

                           builder.setPositiveButton("Cancel", null);
                           builder.setNegativeButton("Retry",new DialogInterface.OnClickListener() 
                           {
                               public void onClick(DialogInterface dialog,int id) 
                               {
                                   // Retry calls this method again, so each attempt gets a new
                                   // dialog with an empty input field.
                                   showPromoCodePromptDialog(promoCode, succesKeyPrefabs);
                               }
                           });
                                 
                           AlertDialog alert = builder.create();
                           alert.show();
                       }
                    }
                })
            .setPositiveButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining only closes the prompt; nothing is stored.
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
