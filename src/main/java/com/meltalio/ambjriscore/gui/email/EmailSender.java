package com.meltalio.ambjriscore.gui.email;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;

import com.meltalio.ambjriscore.gui.support.LockableScrollView;
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.data.model.TableColumn;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class EmailSender {

	private Activity activity;
	private String subject;

	public static final String IMAGE_PNG = "image/png";
	public static final String TEXT_HTML = "text/html";
	public static final String MESSAGE_RFC822 = "message/rfc822";

	/**
	 * Creates a {@link EmailSender} with the default Subject
	 * 
	 * @param parent
	 */
	public EmailSender(Activity parent) {
		this.activity = parent;
		this.setSubject(null);
	}

	/**
	 * Creates a {@link EmailSender} with Subject
	 * 
	 * @param parent
	 * @param subject
	 */
	public EmailSender(Activity parent, String subject) {
		this.activity = parent;
		this.setSubject(subject);
	}

	private void setSubject(String subject) {
		// A null subject falls back to the app title (AppSettings.titleApp).
		this.subject = (subject != null) ? subject : AppSettings.titleApp;
	}

	/**
	 * Creates a {@link ACTION_SENDTO} {@link Intent} and fill them with the
	 * parameters
	 * 
	 * @param body
	 * @param uri
	 */
	private void launchEmail(String body, Uri uri) {
		
		// create an email like intent
		Intent i = new Intent(Intent.ACTION_SENDTO);

		// Each setType call replaces the previous type, so only MESSAGE_RFC822 is kept on the
		// intent; setData below also clears the type, leaving only the mailto data.
		i.setType(IMAGE_PNG);
		i.setType(TEXT_HTML);
		i.setType(MESSAGE_RFC822);

		// mailto scheme without any address
		i.setData(Uri.parse("mailto:"));
		// fill email subject
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		// fill url attached (image screenshot for example)
		if (uri != null)
			i.putExtra(Intent.EXTRA_STREAM, uri);
		// fill any html content
		if (body != null)
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

		// With no activity nothing is started; a failure to start, such as no mail app, is
		// ignored.
		if (activity != null) {
			try {
				activity.startActivity(i);
			} catch (Exception e) {}
		}
	}

	/**
	 * 
	 * Given a {@link LockableScrollView} , {@link EmailSender} extracts the whole
	 * view and compress the related {@link Bitmap} in a {@link JPEG} format.
	 * Then the generated image is stored into the app external files directory and its
	 * {@link URI} is encapsulated into a {@link MESSAGE_RFC822} mail
	 * 
	 * @param itemLayout
	 */
	public void shareScreenshot(LockableScrollView itemLayout) {

		if (itemLayout != null) {

			// construct a the bitmap for the whole view
			itemLayout.buildDrawingCache(true);

			try {
				// The drawing cache is copied before destroyDrawingCache, because the cached
				// bitmap is released with it; a null cache throws and the outer catch ends the
				// share silently.
				Bitmap b = itemLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);

				itemLayout.destroyDrawingCache();

				// if the external storage is mounted
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

					try {

						/**
						 * The generated screenshot image is stored into the app specific
						 * external files directory.
						 */
						File folder = activity.getExternalFilesDir(null);
						File file = new File(folder, AppSettings.titleApp + ".jpeg");

						// compress the bitmap into the image
						file.createNewFile();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						byte[] bitmapdata = bos.toByteArray();

						// store on file
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bitmapdata);
						fos.close();

						// launch the email
						launchEmail(null, Uri.parse("file://" + file.getAbsolutePath()));

					} catch (IOException e) {}
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * 
	 * Given a list of {@link FormField} and a list of string related to each
	 * {@link FormField}, construct a {@link HTML} string to use into the email
	 * 
	 * @param formFields
	 * @param values
	 * @param title
	 */
	public void sendFormFields(List<TableColumn> formFields, List<String> values, String title) {

		List<KeyValuePair> formEntries = new ArrayList<KeyValuePair>();
		for (TableColumn formField : formFields) {
			try {
				// A missing or unparsable hidden or optional flag counts as false, since
				// Boolean.parseBoolean is false for anything but "true".
				boolean hidden = formField.getHidden() != null ? Boolean.parseBoolean(formField.getHidden()) : false;
				boolean optional = formField.getOptional() != null ? Boolean.parseBoolean(formField.getOptional()) : false;
				if (!hidden) {
					KeyValuePair formEntry = new KeyValuePair();
					// The field id is read as the index into values; a non-numeric id or an index
					// out of range throws, and the catch below silently drops only that field.
					int index = Integer.parseInt(formField.getId());
					String key = formField.getColumnText();
					String value = values.get(index);

					// if parameter optional is true and input string is void
					// -> skip
					if (optional && "".equals(value.trim()))
						continue;

					// if the column type is iban
					// -> mask it with '*'
					if (formField.getColumnType() != null && "iban".equals(formField.getColumnType())) {
						String ibanString = value;
						// IBAN values are masked through TextUtils.truncateString with '*' before
						// they reach the mail body.
						value = Utils.truncateString(ibanString, '*', true, 4, false, 0);
					}

					formEntry.setKey(key);
					formEntry.setValue(value);
					formEntries.add(formEntry);
				}
			}catch(Exception e){}
		}

		// No mail is launched when every field is hidden, skipped or failed.
		if (formEntries.size() > 0) {
			sendHtml(formEntries, title);
		}
	}

	/**
	 * 
	 * Given a {@link List} of {@link FormEntry}, build a {@link HTML} body to
	 * place into the mail
	 * 
	 * @param formEntries
	 * @param title
	 */
	public void sendHtml(List<KeyValuePair> formEntries, String title) {

		StringBuilder bodyHtml = new StringBuilder();
		if (formEntries != null && formEntries.size() > 0) {

			bodyHtml.append("<html>");
			if (title != null && !"".equals(title)) {
				// Title, keys and values are appended as raw HTML, so markup characters in them
				// are rendered rather than shown literally.
				bodyHtml.append("<h1>").append(title).append("</h1>").append("<br>");
			}

			for (KeyValuePair formEntry : formEntries) {
				if (formEntry.getKey() != null) {
					bodyHtml.append("<strong>").append(formEntry.getKey()).append("</strong>").append("<br>");
				}

				if (formEntry.getValue() != null && !"".equals(formEntry.getValue())) {
					bodyHtml.append(formEntry.getValue()).append("<br><br>");
				}
			}

			bodyHtml.append("</html>");

			Uri uri = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				/**
				 * The logo image for the mail aka the logo of the app, stored into the app
				 * specific external files directory.
				 */
				if (AppSettings.LOGO_DRAWABLE != null) {
					// The cast assumes LOGO_DRAWABLE is a BitmapDrawable; any other drawable type
					// throws ClassCastException, which is not caught here.
					Bitmap b = ((BitmapDrawable) AppSettings.LOGO_DRAWABLE).getBitmap();

					try {
						File folder = activity.getExternalFilesDir(null);
						// PNG bytes, so the file is named .png (and no longer overwrites the
						// screenshot's .jpeg).
						File file = new File(folder, AppSettings.titleApp + ".png");

						// compress the bitmap into the image
						file.createNewFile();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						b.compress(Bitmap.CompressFormat.PNG, 100, bos);
						byte[] bitmapdata = bos.toByteArray();

						// store on file
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bitmapdata);
						fos.close();

						uri = Uri.parse("file://" + file.getAbsolutePath());

					} catch (Exception e) {}
				}
			}

			// When storage is not mounted or the logo cannot be written, the mail is still sent,
			// with a null uri and no attachment.
			launchEmail(bodyHtml.toString(), uri);
		}
	}
}
