package com.meltalio.ambjriscore.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.documentfile.provider.DocumentFile;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.biometric.BiometricHelper;
import com.meltalio.ambjriscore.gui.token.Token;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.crypto.keystore.innerLayout;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.protocol.model.SessionInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe di utility.
 *
 */
public class Utils {
	
	public static final String TAG = "e7didy0o7fz0a0quiycor9ned5drmr5658u8clmq6cg62c7r0plxoy1st4pl21xx";

	public static final String OPEN_TAG_REGEX = "\\#\\#\\[";
	
	private static String bluetoothName;

	public static final String CLOSE_TAG_REGEX = "\\]\\#\\#";

	/**
	 * Prima parte della chiave usata per il calcolo della firma.
	 */	
	public static final byte ENCODED_KEY[] = "ENCODED_KEY_PLACEHOLDER".getBytes();
	
	private static final byte SECONDARY_KEY[] = "SECONDARY_KEY_PLACEHOLDER".getBytes();
	
	/**
	 * Oggetto utilizzato per la cifratura e la decodifica dei dati.
	 */
	public static final SymmetricCrypter cipher = new SymmetricCrypter();

	private static Bitmap fixOrientation(Bitmap bitmap, Uri uri) throws IOException {
        // Reads EXIF data from the URI path, which works only for URIs that map to a file path.
        ExifInterface ei = new ExifInterface(uri.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

	/**
	 * Ruota un bitmap e ricicla l'originale.
	 * @param bitmap	- bitmap da ruotare
	 * @param degrees	- gradi di rotazione
	 * @return il bitmap ruotato
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		// Rotates about the origin; createBitmap shifts the result so the rotated image starts at
		// zero.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The source bitmap is recycled, so callers must not use it after this call.
		bitmap.recycle();
		return rotated;
	}
     
    public static Uri saveBitmapToGallery(Bitmap bitmap, String pathname) {
         
    	Uri imageUri = null;
    	
        try {
            //save image file to gallery
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && bitmap != null && pathname !=  null) {
                ContentResolver resolver = App.getAppContext().getContentResolver();

                //setup meta data
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pathname);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + AppSettings.APP_PACKAGE_NAME);
                Uri imageContentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                //put data
                OutputStream os = resolver.openOutputStream(Objects.requireNonNull(imageContentUri));
                // The data is PNG even though the MIME type says JPEG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                Objects.requireNonNull(os).close();

                imageUri = imageContentUri;
            }

        } catch (Exception e) {
        }
         
        return imageUri;
         
    }
	
	/**
	 * Salva una preferenza.
	 * @param key	- chiave
	 * @param value	- valore
	 */
	public static void putPreference(String key, Object value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
		SharedPreferences.Editor editor = preferences.edit();
		// Only String, Integer and Boolean are stored; other types commit without writing
		// anything.
		if(value instanceof String) {
			editor.putString(key, (String)value);	
		}
		else if(value instanceof Integer) {
			editor.putInt(key, (Integer)value);	
		}
		else if(value instanceof Boolean) {
			editor.putBoolean(key, (Boolean)value);
		}
		// commit writes synchronously, so the value is on disk before the method returns.
		editor.commit();
	}
	
	/**
	 * Salva una preferenza in modalita' sicura, cifrando chiave e valore della preferenza.
	 * @param key	- chiave
	 * @param value	- valore
	 */
	public static void saveStringPair(String key, String value) {
		try {
			if(key!=null && value!=null) {
				// Key and value are both encrypted, so the same key must be encrypted the same way
				// to read or remove it later.
				putPreference(cipher.encrypt(key, innerLayout.getKey()),
						cipher.encrypt(value, innerLayout.getKey()));
			}
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * Scrive un array di byte in un nuovo file PDF nella cartella specificata.
	 * @param activity	-	activity chiamante
	 * @param directory	-	cartella in cui creare il file
	 * @param fileBytes	-	array di byte da scrivere su file
	 * @return	true		- scrittura OK
	 * 			false		- scrittura KO
	 */
	public static boolean writeBytesToFileSafe(BaseActivity activity, DocumentFile directory,
										  byte[] fileBytes) {		
		boolean result = false;
		DocumentFile documentFile = null;
		String mime = "";
		String filename = "";
		ContentResolver resolver;
		OutputStream os;
		
		// Arrays with at most one byte are rejected without creating a file.
		if(fileBytes==null || fileBytes.length<=1) {
			return result;
		}
		
		try {
			 		
			// The file name is the active user token followed by the date, so a second export on
			// the same day uses the same base name.
			filename = AppSettings.ACTIVE_USER_TOKEN + new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			
			mime = "application/pdf";
						
			documentFile = directory.createFile(mime, filename);					
			
			if (documentFile != null) {
				resolver = activity.getContentResolver();
				os = resolver.openOutputStream(documentFile.getUri());
				os.write(fileBytes);
				os.close();
				activity.openPdfDocument(documentFile);
				result = true;
			}
		}
		catch(Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Scala un bitmap.
	 * @param bitmap	- bitmap da scalare
	 * @param newWidth	- nuovo width
	 * @param newHeight	- nuovo height
	 * @return il bitmap scalato
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {  
		
		int width = bitmap.getWidth();  
		int height = bitmap.getHeight();   
		float scaleWidth = ((float) newWidth) / width;  
		float scaleHeight = ((float) newHeight) / height; 
		
		// calculate the scale  
	    Matrix matrix = new Matrix();  
	    // Scaling around the target centre combines with the centred draw below to fit the whole
	    // source into newWidth x newHeight.
	    matrix.setScale(scaleWidth, scaleHeight, newWidth / 2f, newHeight / 2f);
	   
	    // create a bitmap screen size and write the original bitmap into new bitmap. 
	    Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(output);
		canvas.setMatrix(matrix); 
		// The source dimensions are halved with integer division, so odd sizes shift the image by
		// half a pixel.
		canvas.drawBitmap(bitmap, newWidth / 2f - bitmap.getWidth() / 2, newHeight / 2f - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
		
		return output;  
	}

	/**
	 * Riduce un bitmap alla larghezza massima indicata, mantenendo le proporzioni.
	 * @param bitmap	- bitmap da scalare
	 * @param maxWidth	- larghezza massima
	 * @return il bitmap scalato
	 */
	public static Bitmap scaleToMaxWidth(Bitmap bitmap, int maxWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Ratio of current width to the limit; a maxWidth of zero makes this Infinity and the
		// height collapses to zero.
		float ratio = (float) width / maxWidth;
		if (ratio > 1.0F) {
			height = (int) (height / ratio);
		}
		else {
			maxWidth = width;
		}
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
	}
	
	/**
	 * Invia il logcat tramite intent.
	 * @param activity	- activity chiamante
	 */
	public static void sendLogcat(final Activity activity) {
		// The Handler is bound to the calling thread's looper, so this must be called from a
		// thread that has one.
		Handler handler = new Handler();  
		Runnable r = new Runnable() {  
			 
			@Override
			public void run() {
				
				//generate logcat
				String fileName = "download/logcat.txt"; 
				File exportDir = Environment.getExternalStorageDirectory();  
				File logFile = new File(exportDir, fileName);  
				try {  
					// exec starts logcat asynchronously, so the file may be incomplete when read
					// 200 ms later.
					Runtime.getRuntime().exec("logcat -d -f " + logFile.getAbsolutePath());  
				}  
				catch (Exception e) {
					//nothing to do
				}  
				
				Intent mailIntent = new Intent(Intent.ACTION_SEND);  
				mailIntent.setType("text/html");
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Logcat"); 
				
				// Read logcat file and save inside a string  
				try {  
					BufferedReader buf = new BufferedReader(new FileReader(logFile));  
					String line;  
					StringBuilder log = new StringBuilder();  
					String separator = System.getProperty("line.separator");  
					while ((line = buf.readLine()) != null) {  
						log.append(line);  
						log.append(separator);  
					}  

					//put logcat string as text extra  
					mailIntent.putExtra(Intent.EXTRA_TEXT, log.toString());  
					activity.startActivity(mailIntent);
					buf.close();
				}
				 
				catch (Exception e) {  
					//nothing to do
				}  
				 
			}  
		 
		};  
		
		handler.postDelayed(r, 200);
	}
	
	/**
	 * Estrae il JSON di un oggetto.
	 * @param object - l'oggetto  
	 * @return il JSON dell'oggetto
	 */
	public static String toJson(Object object) {
		// Any serialisation failure returns null.
		String jsonString = null;
		
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.disableHtmlEscaping();
			//esclusione di campi transient e static
			builder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
			Gson gson = builder.create();
			jsonString = gson.toJson(object);
		}
		catch (Exception e) {
			//nothing to do
		}
		
		return jsonString;
	}
	
	/**
	 * Set getContentDescription
	 * @param view     - view
	 * @param text     - text
	 */
	public static void setContentDesc(View view, String text) {
	 
		if (view!=null && text!=null) {
			view.setContentDescription(text);
		}
	}
	
	/**
	 * Colora un drawable.
	 * @param drawable
	 * @param argb
	 */
	public static void tintDrawable(Drawable drawable, int argb) {		
		if (drawable!=null) {	
			// Dividing by 65535 and 255 shifts the red and green bytes down only approximately;
			// e.g. red 0xFF gives 0xFF0000/65535 = 255, but 0x80 gives 0x800000/65535 = 128, and
			// green 0xFF00/255 = 256.
			int red   = (argb & 0x00FF0000) / 65535;
			int green = (argb & 0x0000FF00) / 255;
			int blue  =  argb & 0x000000FF;
			// The matrix drops the source colour and writes the constant RGB while keeping the
			// source alpha, so the drawable becomes a flat tint of its own shape.
			float[] colorMatrix = new float[] {
					0, 0, 0, 0, red,
					0, 0, 0, 0, green,
					0, 0, 0, 0, blue,
					0, 0, 0, 1, 0
			};
			drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
	}
	
	public static boolean containsString(String value, String values[]) {
		boolean found = false;
		
		if (values != null) {	
			// The loop stops at the first match; null matches a null element.
			for (int i = 0, length = values.length; !found && i < length; i++) {
				if (value != null) {
					found = value.equals(values[i]);
				}
				else {
					found = (values[i] == null);
				}
			}
		}
		
		return found;
	}
	
	/**
	 * Abilita/disabilita le view recursivamente
	 * 
	 * @param view
	 * @param enabled
	 */
	public static void setEnabledRecursive(View view, boolean enabled) {
		
        view.setEnabled(enabled);
 
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
 
            for (int i=0; i<group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
        
    }
	
	/**
	 * Scrive un array di byte in un file.
	 * @param file 		- il file
	 * @param bytes 	- array di byte da scrivere
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final void writeBytesToFile(File file, byte[] bytes) throws FileNotFoundException, IOException {
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes);
		fos.flush();
		fos.close();
	}
	
	public static int parseIntSafe(String number, int defaultValue) {
		int res = defaultValue;
		
		try {
			res = Integer.parseInt(number);
 		}
		catch (Exception ex) {
		}
		
		return res;
	} 
	
	public static Integer parseInteger(String number, Integer defaultValue) {
		Integer res = defaultValue;		
		
		try {
			res = new Integer(number);
 		}
		catch (Exception ex) {
		}
		
		return res;
	} 
	
	public static long parseLong(String number, long defaultValue) {
		long res = defaultValue;
		
		try {
			res = Long.parseLong(number);
		}
		catch (Exception ex) {
		}

		return res;
	}
	 	
	public static Long parseLongObject(String number, Long defaultValue) {
		Long res = defaultValue;
		
		try {
			res = new Long(number);
		}
		catch (Exception ex) {
		}
		
		return res;
	}
 	 
	public static double parseDouble(String number, double defaultValue) {
		double res = defaultValue;
		
		try {
			// A comma is read as the decimal point, so "1,5" gives 1.5; thousands separators make
			// parsing fail and return the default.
			res = Double.parseDouble(number.replace(',', '.'));
 		}
		catch (Exception ex) {
		}
		
		return res;
	}
	
	public static Double parseDoubleObject(String number, Double defaultValue) {
		Double res = defaultValue;
		
		try {
			res = new Double(number.replace(',', '.'));
 		}
		catch (Exception ex) {
		}
		
		return res;
	}
	
	public static BigDecimal parseBigDecimal(String number, BigDecimal defaultValue) {
		BigDecimal res = defaultValue;
		
		try {
			String s = number.replace(',', '.');
			res = new BigDecimal(s);
 		}
		catch (Exception ex) {
		}
		
		return res;
	}

	public static boolean parseBoolean(String str, boolean defaultValue) {
		// Accepts Italian and English forms, e.g. "SI", "sì", "VERO", "1"; anything else, or null,
		// gives the default.
		return parseBooleanFlexible(str, null, null, defaultValue);
	}

	public static Boolean parseBooleanObject(String str, Boolean defaultValue) {
		boolean res = parseBooleanFlexible(str, null, null, true);
		return res == parseBooleanFlexible(str, null, null, false) ? Boolean.valueOf(res) : defaultValue;
	}

	public static boolean parseBooleanFlexible(String str,
			String trueValue, String falseValue, boolean defaultValue) {

		boolean res = defaultValue;

		if (str != null) {
			if (
					str.equalsIgnoreCase("Y")
							|| str.equalsIgnoreCase("S")
							|| str.equalsIgnoreCase("YES")
							|| str.equalsIgnoreCase("SI")
							|| str.equalsIgnoreCase("s\u00ec")
							|| str.equals("1")
							|| str.equalsIgnoreCase("TRUE")
							|| str.equalsIgnoreCase("VERO")
							|| str.equalsIgnoreCase("T")
							|| str.equalsIgnoreCase("V")
							|| str.equalsIgnoreCase(trueValue)
							) {
				res = true;
			}
			else if (
					str.equalsIgnoreCase("N")
							|| str.equalsIgnoreCase("NO")
							|| str.equals("0")
							|| str.equalsIgnoreCase("FALSE")
							|| str.equalsIgnoreCase("FALSO")
							|| str.equalsIgnoreCase("F")
							|| str.equalsIgnoreCase(falseValue)
							) {
				res = false;
			}
		}

		return res;
	}
	
	public static String getPreference(String key, String defaultValue) {
		String value = defaultValue;
		
		try {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
			value = prefs.getString(key, defaultValue);
		}
		catch(Exception e) {
		}
		
		return value;
	}
	
	public static String getDecryptedPreference(String key, String defaultValue) {
		String decriptedValue = defaultValue;
		String encriptedKey = "";
		String encryptedValue = "";
		byte[] decodedValue;
		try {
			encriptedKey = cipher.encrypt(key, innerLayout.getKey());
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
			// A missing or empty stored value keeps defaultValue.
			encryptedValue = prefs.getString(encriptedKey, "");
			if(encryptedValue!=null && !"".equals(encryptedValue)) {
				decodedValue = HexUtils.hexToBytes(encryptedValue);
				decriptedValue = new String(cipher.decrypt(decodedValue, innerLayout.getKey()));
			}
		}
		catch(Exception e) {
		}
		
		return decriptedValue;
	}
	
	public static String truncateString(String str,
	                                    char paddingChar,
	                                    boolean truncateRight, int truncation,
	                                    boolean formatParam, int size) {

		String res = null;

		// truncation not allowed < 0.
		if (truncation < 0) {
			truncation = 0;
		}

		if (str != null) {
			res = str.trim();

			// string must get longer than truncation length.
			int length = res.length();
			// Number of characters beyond the truncation length; the padding built from it
			// replaces those characters.
			int repeat = length - truncation;

			if (length > truncation) {

				// string must get truncated!
				String padding = padString("", paddingChar, repeat, !truncateRight);

				// When formatParam is set the padding is capped at size characters, so the result
				// can be shorter than the trimmed input.
				if (formatParam && (padding.length() > size)) {
					padding = padding.substring(0, size);
				}

				if (truncateRight) {
					// ...add padded string.
					res = padding + res.substring(repeat);
				}
				else {
					// ...append padded string.
					res = res.substring(0, truncation) + padding;
				}
			}
		}

		return res;
	}

	/**
	 * Pads a string.
	 *
	 * @param str Input string.
	 * @param padChar Padding character.
	 * @param maxSize Maximum size.
	 * @param left Padding direction.
	 *
	 * @return Padded string.
	 */
	public static String padString(String str, char padChar, int maxSize, boolean left) {

		int strLength = str.length();

		// A string already at or over maxSize is cut to maxSize rather than left unchanged.
		if (strLength < maxSize) {

			// Despite the name, "left" appends padding to the right of the text, and the other
			// branch prepends it.
			if (left) {

				StringBuffer sb = new StringBuffer(str);

				for (int i = 0, count = maxSize - strLength; i < count; i++) {
					sb.append(padChar);
				}

				str = sb.toString();
			}
			else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0, count = maxSize - strLength; i < count; i++) {
					sb.append(padChar);
				}
				sb.append(str);
				str = sb.toString();
			}
		}
		else {
			str = str.substring(0, maxSize);
		}

		return str;
	}

	/**
	 * Pads a string to make its length a multiple of size
	 *
	 * @param str
	 * @return
	 */
	public static String padToMultiple(final String str, int size) {

		int len = str.length();

		// Rounds the length up to the next multiple of size; e.g. length 10 and size 8 give 16. A
		// size of zero throws ArithmeticException.
		if (len % size != 0) {
			len = ( (len / size) + 1 ) * size;
		}

		StringBuilder sb = new StringBuilder();
		// The "%1$-Ns" format left-justifies the string, padding it with spaces on the right up to
		// N characters.
		sb.append("%1$-");
		sb.append(len);
		sb.append("s");

		return String.format(sb.toString(), str);
	}

	/**
	 * Verifica se il testo, non vuoto, corrisponde interamente all'espressione regolare specificata.
	 *
	 * @param regexp
	 * @param text
	 * @return
	 */
	public static boolean matchesPattern(final String regexp, String text) {

		// An empty text never matches, even when the pattern would accept it; a null text throws.
		if (text.length() == 0) {
			return false;
		}

		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(text);

		if (m.matches()) {
			return true;
		}

		return false;
	}
	
	/**
	 * Rende maiuscola la prima lettera di ogni parola
	 * 
	 * @param text
	 * @return
	 */
	public static String capitalizeWords(String text) {
	 
		StringBuilder result = new StringBuilder();
	 
		char ch = ' '; 
		for (int i = 0; i < text.length(); i++) { 
	 		// A letter is capitalised only when the previous character is a space; tabs and other
	 		// whitespace do not start a word.
	 		if (ch == ' ' && text.charAt(i) != ' ') {
				result.append(Character.toUpperCase(text.charAt(i)));
			}
			else {
				result.append(text.charAt(i));
			}
			ch = text.charAt(i); 
		}
	    
		// Leading and trailing whitespace is removed only after the capitalisation pass.
		result = new StringBuilder(result.toString().trim());
		
		return result.toString();
	 
	}
	
	/**
	 * Append asterisky to required fields
	 * @param mandatory
	 * @param label
	 * @return
	 */
	public static String appendAsterisk(boolean mandatory, String label) {
		String result = label;
		if (mandatory && !label.endsWith("*")) {
			result = result + "*";
		}
		return result;
	}
	
	/**
	 * Converte i dp in pixel
	 * @param dp
	 * @param context
	 * @return
	 */
	public static int dpToPx(float dp, Context context){  
	    float density = context.getResources().getDisplayMetrics().densityDpi;  
	    // DENSITY_DEFAULT is 160 dpi, so 10 dp on a 480 dpi screen gives 30 px; the cast truncates
	    // toward zero.
	    float px = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
	    return (int) px;  
	}
	
	/**
	 * Controlla se la stringa di firma è valida
	 * @param signature
	 * @param context
	 * @return 0 valido, 2 non valido
	 */
	public static int computeSignatureState(String signature, Context context) {
		int signState;
		String packageName = context.getPackageName();
		// The signature is a hash of the decoded prefix, package name and decoded suffix, compared
		// without regard to case.
		String prefix = Base64Extractor.extract(ENCODED_KEY);
		String suffix = Base64Extractor.extract(SECONDARY_KEY);
		String computedSignature = Md5Hasher.getInstance().hash(prefix + packageName + suffix);
		// A null or mismatching signature yields 2, and only an exact match yields 0.
		if(signature==null || !signature.equalsIgnoreCase(computedSignature)) {
			signState = 2;
		} else {
			signState = 0;
		}
		return signState;
	}
	
	/**
	 * Rimuove una preferenza.
	 * @param key
	 */
	public static void removePreference(String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * Rimuove una preferenza salvata con la saveStringPair().
	 * @param key
	 */
	public static void clearStoredPreference(String key) {
		try {
			if(key!=null) {
				removePreference(cipher.encrypt(key, innerLayout.getKey()));
			}
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * Converte il testo in uno Spanned, dopo averne fatto l'escape html e sostituito i marcatori ##[ e ]## con < e >.
	 * @param html
	 * @return
	 */
	public static Spanned fromHtmlText(String html) {
		// Escaping first neutralises any real markup in the input, so only the ##[ and ]## markers
		// become tags.
		html = (html != null ? Html.escapeHtml(html) : "");
		return Html.fromHtml(html
				.replaceAll(Utils.OPEN_TAG_REGEX, "<")
				.replaceAll(Utils.CLOSE_TAG_REGEX, ">"));
	}

	// "0": biometria non supportata, "1": supportata, "2": supportata e attiva
	public static String getAuthLevel() {
		// Returns "2" only when biometrics are supported, enrolled and enabled in the app.
		return BiometricHelper.isSupported(App.getAppContext()) ? (BiometricHelper.hasEnrolled(App.getAppContext()) && BiometricHelper.isBiometricEnabled() ? "2" : "1") : "0";
	}
	
	/**
	 * Controlla se il token è abilitato.
	 * @param context	- il contesto chiamante
	 * @return			- true se il token è abilitato, false altrimenti
	 */
	public static boolean isTokenEnabled(Context context) {
		boolean result = false;
		String key = getDecryptedPreference("vrtTokenKeyDEF", "");
		// The macro value is consulted only when the stored preference is empty and macro
		// parameters are in use.
		if( (key==null || "".equals(key)) && AppSettings.useMacroParams) {
			CachedParamSource params = new CachedParamSource(context, false, null);
			ButtonItem macroValue = params.load("vrtTokenKeyDEF");
			if(macroValue!=null) {
				key = macroValue.getValue();
			}
		}
		// Only the exact value "1" enables the token.
		if(key!=null && !"".equals(key) && "1".equals(key)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Controlla se l'accessibilità è abilitata.
	 * 
	 * @param context	- il contesto chiamante
	 * @return			- true se l'accessibilità è abilitata, false altrimenti
	 */
	public static boolean isTokenEnabledAccessibility(Context context) {
		
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
	}
	
	public static Token getToken(Context context) {
		Token token = new Token();
		if(AppSettings.useMacroParams) {
			CachedParamSource params = new CachedParamSource(context, false, null);
			ButtonItem macroValue = params.load("vrtTokenKey");
			if(macroValue!=null) {
				token.setValue(macroValue.getValue());
				token.setFromMacro(true);
			}
		}
		// A stored preference is used only when the macro gives no value or only whitespace; the
		// macro value always wins when present.
		if(token.getValue()==null || token.getValue().trim().length()==0) {
			String value = getDecryptedPreference("vrtTokenKey", "");
			if(value!=null && !"".equals(value)) {
				token.setValue(value);
				token.setFromMacro(false);
			}
		}
		return token;
	}
	
	/**
	 * Controlla se l'orientamento del device in uso è portrait.
	 * @param activity	- l'activity chiamante
	 * @return			- true se l'orientamento del device in uso è portrait, false altrimenti
	 */
	public static boolean isPortrait(Activity activity) {
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Equal width and height counts as portrait.
		return dm.widthPixels<=dm.heightPixels; //some device have non-portrait width==height
	}
	
	/**
	 * Controlla se l'elemento è hidden.
	 * @param field	- l'elemento da controllare
	 * @return		- true se l'elemento è hidden, false altrimenti
	 */
	public static boolean isHiddenElement(FormField field) {
		
		boolean result = false;
		if(field!=null) {
			String element = field.getElement();
			// Boolean.parseBoolean accepts only "true" in any case; other truthy words used
			// elsewhere in this class count as false here.
			boolean autoSend = (field.getAutoSend()!=null && Boolean.parseBoolean(field.getAutoSend()));
			// An element is hidden if its type is "hidden", or if it is flagged hidden and not
			// auto-sent.
			result = (field.getHidden()!=null && Boolean.parseBoolean(field.getHidden()) && !autoSend) || "hidden".equals(element);
		}
		return result;
	}
 	
	/**
	 * Estrae la lista dei file contenuti nel percorso degli asset specificato.
	 * @param activity 	- activity corrente
	 * @param path 		- percorso all'asset da leggere
	 * @return lista (array) dei nomi dei file
	 */
	public static String[] listAssets(Activity activity, String path) {
		
		String[] list = null;
		try {
			AssetManager mngr = activity.getAssets();
			list = mngr.list(path);
		}
		catch (IOException e) {
			//nothing to do
		}
		
		return list;
	}
	
	/**
	 * Crea una REQUEST con un fieldset contenente il campo specificato.
	 * @param request	- request
	 * @param fn		- nome della funzione
	 * @param field		- field
	 * @return request
	 */
	public static ServiceRequest createSection (ServiceRequest request, String fn, FormField field) {
		
		ServiceRequest r = new ServiceRequest();
		FieldsRowGroup p = new FieldsRowGroup();
		if(field!=null) {
			p.addField(field);
		}
		FieldsetPage fs = new FieldsetPage();
		fs.addRow(p);
		fs.setSubtype("fieldset");
		fs.setLabel("");
		
		MenuEntry el = new MenuEntry();
		el.setButtonBack("disable");
		el.setButtonMenu("enable");
		// The anonymous ArrayList subclass captures fs, which must stay effectively final.
		el.setFieldsets(new ArrayList<FieldsetPage>(){{
			add(fs);
		}});
		
		FunctionsMenu f = new FunctionsMenu();
		f.setFunctionElements(el);
		if(fn!=null) {
			r.setFunctionName(fn);
		}
		
		r.setFunction(f);
 		// Mac and session come from the given request; without one they are read from the app
 		// settings.
 		if(request!=null) {
			r.setMac(request.getMac());
			r.setSession(request.getSession());
		}
		else {
			r.setMac(AppSettings.getMac(null));
			SessionInfo s = new SessionInfo();
			s.setSessionID(AppSettings.getSessionId(null));
			r.setSession(s);				
		}
		
		return r;
	}
			
	/**
	 * Estrae i dati dell'oggetto chiave-valore dalla stringa specificata, secondo il separatore indicato.
	 * @param s 		- stringa da analizzare 
	 * @param keySeparator 		- separatore delle coppie chiave-valore
	 * @return dati dell'oggetto chiave-valore
	 */
	public static HashMap splitToMap(String s, String keySeparator) {
		
		HashMap v = null;
		List e;
		String kv;
		String k;
		String val;
		int idx;
		
		e = Utils.splitString(s, keySeparator);
		if (e != null) {
			v = new HashMap();
			
			Iterator i = e.iterator();
			while (i.hasNext()) {
				kv = (String)i.next();
				// Only the first '=' splits key from value, so "a=b=c" maps "a" to "b=c"; entries
				// without '=' are skipped and a repeated key keeps the last value.
				idx = kv.indexOf('=');
				if (idx > -1) {
					k = kv.substring(0, idx);
					idx++;
					val = kv.substring(idx);
					v.put(k, val);
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Estrae i dati dell'oggetto chiave-valore dalla stringa specificata, secondo i separatori indicati.
	 * @param s 		- stringa da analizzare 
	 * @param keySeparator 	- separatore delle coppie chiave-valore
	 * @param valueSeparator 	- separatore dei valori
	 * @return dati dell'oggetto chiave-valore
	 */
	public static Hashtable splitToHashtable(String s, String keySeparator, String valueSeparator) {
		
		Hashtable v = null;
		List e;
		String kv;
		String k;
		List val;
		int idx;
		
		e = Utils.splitString(s, keySeparator);
		if (e != null) {
			v = new Hashtable();
			
			Iterator i = e.iterator();
			while (i.hasNext()) {
				kv = (String)i.next();
				// Unlike splitToMap, an entry without '=' is kept as a key mapped to an empty
				// list, and the value part is split again by valueSeparator.
				idx = kv.indexOf('=');
				if (idx > -1) {
					k = kv.substring(0, idx);
					idx++;
					val = Utils.splitString(kv.substring(idx), valueSeparator);
				}
				else {
					k = kv;
					val = null;
				}
				
				if (k != null) {
					// Hashtable rejects null values, so a missing value list is replaced by an
					// empty one.
					if (val == null) {
						val = new LinkedList();
					}
					v.put(k, val);
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Estrae la stringa corrispondente alla mappa specificata come parametro.
	 * @param map		 	- la mappa chiave-valore
	 * @param keySeparator 	- separatore della chiave
	 * @param separator 	- separatore per i dati
	 * @return stringa corrispondente alla mappa
	 */
	public static String joinMap (HashMap<String, String> map, String keySeparator, String separator) {
		
		String k;
		String v;
		StringBuilder sb;
		boolean first;
		
		if (map != null) {
			first = true;
			sb = new StringBuilder();
			
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (first) {
					first = false;
				}
				else {
					sb.append(separator);
				}
				
				k = e.getKey();
				v = e.getValue();
				
				sb.append(k);
				sb.append(keySeparator);
				sb.append(v);
			}
			
			k = sb.toString();
		}
		else {
			k = null;
		}
		
		return k;
	}
	
	/**
	 * Esegue lo "split" della stringa, restituendo la lista di stringhe corrispondenti.
	 * @param s 		- stringa in input 
	 * @param separator - Il separatore per i dati
	 * @return lista di stringhe.
	 */
	public static List splitString (String s, String separator) {
		
		LinkedList l;
		String[] v;
		int i;
		
		if (s != null) {	
			l = new LinkedList();
			if (separator != null) {
				// The separator is a regular expression here, so characters such as "|" or "."
				// must be escaped by the caller.
				v = s.split(separator);
				for (i = 0; i < v.length; i++) {
					l.addLast(v[i]);
				}
				// String.split drops trailing empty strings, so a trailing separator is restored
				// as one final empty element; e.g. "a;b;" with ";" gives [a, b, ""]. The separator
				// is used as a regex in split but as plain text in endsWith.
				if (s.endsWith(separator)) {
					l.addLast("");
				}
			}
			else {
				l.addLast(s);
			}
		}
		else {
			l = null;
		}
		
		return l;
	}
	
	/**
	 * Esegue il JOIN del vettore di dati specificato, unendoli tramite il separatore, e produce la stringa corrispondente.
	 * @param v 		- vettore della lista di stringhe in input 
	 * @param separator - separatore per l'unione degli elementi
	 * @return stringa corrispondente al vettore dei dati. 
	 */
	public static String join (List v, String separator) {	
		
		ListIterator li;
		boolean first;
		Object parte;
		String s;
		
		if (v != null) {
			first = true;
			s = "";
			li = v.listIterator();
			if (li != null) {
				while (li.hasNext()) {
					parte = li.next();
					// Null elements are skipped entirely and do not produce an empty slot between
					// separators.
					if (parte != null) {
						if (first) {
							first = false;	
						}
						else {
							s += separator;
						}
						s += parte.toString();
					}
				}
			}
		}
		else {
			s = null;
		}
		
		return s;
	}
	 
	/**
	 * Esegue lo split della stringa secondo il primo separatore e, se indicato, di ogni parte secondo il secondo separatore.
	 * 
	 * @param e dati da analizzare
	 * @param s1 primo separatore
	 * @param s2 secondo separatore
	 * @return
	 */
	public static List splitNested (String e, String s1, String s2) {
		
		LinkedList v;
		Object o;
		LinkedList l;
		
		// With a null s2 the outer list is returned as is, so elements are plain strings rather
		// than nested lists.
		v = (LinkedList)Utils.splitString(e, s1);
		if (v != null && s2 != null) {
			l = new LinkedList();
			for (int i = 0; i < v.size(); i++) {
				o = v.get(i);
				l.addLast(Utils.splitString((String)o, s2));
			}
			v = l;
		}
		
		return v;
	}
	
	/**
	 * Crea la mappa chiave -> {valore, tipo} per ogni riga.
	 * @param rows - dati della riga
	 * @param activity	- l'activity chiamante
	 * @return la mappa chiave -> {valore, tipo}
	 */
	public static HashMap<String, ArrayList<String>> buildRowMap(List<com.meltalio.ambjriscore.core.model.FormField> rows,
															 Activity activity) {
		
		String key;
		String value;
		String type;
		ArrayList<String> values;
		HashMap<String, ArrayList<String>> result = null;
		
		if (rows != null) {
			result = new HashMap<String, ArrayList<String>>();
			for (com.meltalio.ambjriscore.core.model.FormField row : rows) {
				if (row.getKey() != null && !"".equals(row.getKey())) {
					key = row.getKey();
					// Blank values are replaced by a localised "not available" text and blank
					// types by "default"; rows with a blank key are dropped and a repeated key
					// keeps the last row.
					value = row.getValue() != null && !"".equals(row.getValue()) ? row.getValue() : activity.getResources().getString(R.string.msg_not_available);
					type = row.getTypeValue() != null && !"".equals(row.getTypeValue()) ? row.getTypeValue() : "default";
					values = new ArrayList<String>();
					values.add(value);
					values.add(type);
					result.put(key, values);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Controlla se la risposta contiene i dati di un errore.
	 * @param rows	- righe della risposta
	 * @return		- true se è un errore o se non ci sono righe, false altrimenti
	 */
	public static boolean hasErrorEntry(List<com.meltalio.ambjriscore.core.model.FormField> rows) {
		
		// A null or empty list counts as an error, as does any row whose key is "error".
		boolean result = true;
		if (rows != null && rows.size() > 0) {
			result = false;
			for (com.meltalio.ambjriscore.core.model.FormField row : rows) {
				if ("error".equals(row.getKey())) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Controlla se la stringa non termina con un'estensione d'immagine fra quelle gestite: jpeg, jpg, gif, tiff, tif, png e bmp.
	 * @param s
	 * @return
	 */
	public static boolean isNotImageFile(String s) {
		// The match is case sensitive and needs no dot, so "photo.JPG" counts as not an image
		// while "xpng" counts as one.
		return s != null && !s.matches(".*(?:jpe?g|gif|tiff?|png|bmp)$");
	}
	
	/**
	 * Controlla se la versione dell'SDK è minore o uguale a 10.
	 * @return	- true se la versione dell'SDK è minore o uguale a 10, false altrimenti
	 */
	public static boolean isOldSdk() {
		return Build.VERSION.SDK_INT <= 10;
	}
	
	/**
	 * Estrae il nome bluetooth del dispositivo, senza caratteri non alfanumerici.
	 * @return il nome bluetooth
	 */
	public static String getBluetoothName() {
		// The name is read once and cached for the process; a failure caches an empty string.
		if (bluetoothName == null) {
			try {
				bluetoothName = BluetoothAdapter.getDefaultAdapter().getName();
			}
			catch (Exception e) {
				bluetoothName = "";
			}
			// A null name from the adapter is cached as an empty string.
			bluetoothName = bluetoothName != null ? bluetoothName.replaceAll("[^A-Za-z0-9]",  "") : "";
		}
		return bluetoothName;
	}
	
	/**
	 * Legge tutti i bytes dallo stream Input stream.
	 *
	 * @param input Input stream.
	 * @return All bytes: it happens also basing of input stream implementation.
	 * @throws IOException
	 */
	public static byte [] readAllBytes(InputStream input) throws IOException {

		// For a ByteArrayInputStream available() is the exact remaining size, so a single read
		// suffices.
		if (input instanceof ByteArrayInputStream) {
			int n = input.available();
			byte [] bytes = new byte [n];
			n = input.read(bytes, 0, n);
			return bytes;
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte [] buffer = new byte [1024];
		int n;
		// Reads until end of stream in 1024-byte chunks; the stream is left open for the caller to
		// close.
		while ((n = input.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	/**
	 * Applica i valori predefiniti di ogni request di computazione dei dati.
	 *
	 * @param request - la request da computare.
	 */
	public static void applyRequestDefaults(ServiceRequest request) {

		// Clears list rows first, then fills session fields; every step does nothing when the
		// request or its session is null.
		clearFieldsetRows(request);
		setGpsLocation(request);
		setPlainPayFlag(request);
		setBioInfo(request);
		setTimezone(request);
	}

	private static void setBioInfo(ServiceRequest request) {
		if (request != null && request.getSession() != null) {
			String bioAbil = Utils.getAuthLevel();
			if (BiometricHelper.isSupported(App.getAppContext())) {
				request.getSession().setBioType(App.getAppContext().getResources().getString(R.string.menu_fingerprint_lbl));
			}
			request.getSession().setBioAbil(bioAbil);
		}
	}

	/**
	 * Applica la geolocalizzazione alla request.
	 *
	 * @param request - la request.
	 */
	private static void setGpsLocation(ServiceRequest request) {
		double lat;
		double lon;

		if (request != null && request.getSession() != null) {
			// set GPS position
			if (AppSettings.lastLocation != null) {
				lat = AppSettings.lastLocation.getLatitude();
				lon = AppSettings.lastLocation.getLongitude();
				request.getSession().setGpsLat(Double.toString(lat));
				request.getSession().setGpsLon(Double.toString(lon));
			}
		}

	}

	private static void setTimezone(ServiceRequest request){
		String id;
		if(request!=null && request.getSession()!=null) {
			TimeZone tz = TimeZone.getDefault();
			id = tz.getID();
			request.getSession().setTimezone(id);
		}
	}

	private static void setPlainPayFlag(ServiceRequest request) {
		if (request != null && request.getSession() != null) {
			request.getSession().setPlainpayInstalled(BaseActivity.isPlainPayInstalled()?"true":"false");
		}
	}

	public static void handleEmptyList(List<com.meltalio.ambjriscore.core.model.FormField> rows) {
	}

	public static String stripSlashes(String value) {
		String stripped = "";

		if (value != null) {
			try {
				// Removes both backslashes and forward slashes; a null input yields an empty
				// string.
				stripped = value.replaceAll("[\\\\/]", "");
			}
			catch (Exception ex) {
			}
		}

		return stripped;
	}

	/**
	 * Azzera il contenuto delle liste presenti nei campi di tutti i rows della request
	 *
	 * @param request
	 */
	public static void clearFieldsetRows(ServiceRequest request)
	{
		List<FieldsetPage> fieldsets;
		List<FieldsRowGroup> rows;
		List<FormField> fieldsRow;
		ListTable listObject;
		if (request!=null && request.getFunction()!=null && request.getFunction().getFunctionElements()!=null && ((fieldsets=request.getFunction().getFunctionElements().getFieldsets())!=null)) {
			for (FieldsetPage fieldset:fieldsets) {
				if((rows=fieldset.getRows())!=null) {
					for(FieldsRowGroup row:rows) {
						if((fieldsRow=row.getFieldsRow())!=null) {
							for(FormField field:fieldsRow) {
								// Only the first list object of each field has its rows cleared.
								if(field.getListObjects()!=null && field.getListObjects().size()>0 && ((listObject=(ListTable)field.getListObjects().get(0))!=null)) {
									listObject.setListRows(null);
								}
							}
						}
					} 
				}
			}
		}
	}

	/**
	 * The text in the app's language: a text that names one of the app's string resources gives
	 * that string, any other text is shown as it is.
	 */
	public static String getLocalizedText(String text) {
		if (text == null || text.isEmpty() || App.getAppContext() == null) {
			return text;
		}
		int id = App.getAppContext().getResources().getIdentifier(text, "string", App.getAppContext().getPackageName());
		return id != 0 ? App.getAppContext().getString(id) : text;
	}
}
