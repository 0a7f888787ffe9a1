/*
 * Renders and maintains the avatar header. buildAvatarHeader merges the menu's "avatar" header
 * with values kept in preferences, and handleConsent decides whether it may be shown.
 * showAvatarView fills the image, label and container views and, when consent is required, makes a
 * tap open the consent dialog or the image crop. extractImageFromResult turns a crop result into a
 * scaled base64 JPEG; applyAvatarResult shows such a string, stores it and keeps it in the static
 * imageBase64, which findAvatarHeader then prefers over the menu image. clearAvatar resets the
 * static field and the stored image, label and subtitle.
 */
package com.meltalio.ambjriscore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.MenuItemView;
import com.meltalio.ambjriscore.gui.animation.TouchAnimationListener;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Utility for the avatar (profile photo) feature.
 *
 * Covers consent gating, base64 image persistence,
 * image processing, and the header view render.
 */
public class AvatarUtils {

	private static final String IMAGE_KEY = "avt_img_b64";
	public static final String LABEL_KEY     = "avt_lbl";
	public static final String SUBTITLE_KEY  = "avt_subt";
	/**
	 * Matched case-insensitively against header names in findAvatarHeader, and also part of the
	 * consent preference key.
	 */
	public static final String AVATAR_NAME   = "avatar";

	/**
	 * storeConsent writes TRUE_VALUE and isConsentGiven compares against ALT_TRUE_VALUE; both hold
	 * "1", so a stored consent reads back as given.
	 */
	private static final String  TRUE_VALUE    = "1";
	private static final String  ALT_TRUE_VALUE = "1";
	/**
	 * Error code that applyAvatarResult treats as success.
	 */
	private static final String  NO_ERROR_CODE  = "0";
	private static final String CONSENT_SUFFIX = "_" + AVATAR_NAME + "_acconsento";
	/**
	 * Side length used for both dimensions when computeSize is asked not to resize or has no
	 * bitmap.
	 */
	private static int avatarSize = 450;
	/**
	 * Upper bound on each side of a resized image.
	 */
	private static int maxImageDimension = 1024;
	/**
	 * Image set during the current process; findAvatarHeader copies it onto the menu's avatar
	 * header, and clearAvatar resets it.
	 */
	private static String imageBase64;
	// -------------------------------------------------------------------------
	// Persistence
	// -------------------------------------------------------------------------

	public static boolean isConsentGiven() {
		String val = Utils.getDecryptedPreference(consentKey(), null);
		// A missing preference gives null and so false; the comparison ignores case.
		return val != null && ALT_TRUE_VALUE.equalsIgnoreCase(val);
	}

	/**
	 * Does nothing for a null header. A non-"0" error code shows a toast only when a message is
	 * present; with a null message the image path runs instead.
	 */
	public static void  applyAvatarResult(BaseActivity activity, FormField header, String imageBase64) {
		if(header != null) {
			if(header.getErrorCode() != null && !NO_ERROR_CODE.equals(header.getErrorCode()) && header.getErrorMessage() != null) {
				Toast.makeText(activity, header.getErrorMessage(), Toast.LENGTH_LONG).show();
			} else {
				try {
					ImageView avatarImageView = (ImageView) activity.findViewById(R.id.avatarImageView);
					byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
					Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					avatarImageView.setImageBitmap(bm);
					// Storing happens only after decoding; if Base64.decode throws on bad input,
					// the catch below leaves both the preference and the static field unchanged.
					saveAvatarImage(imageBase64, activity);
					AvatarUtils.imageBase64 = imageBase64;
				} catch(Exception e) {
				}
			}
		}
	}

	public static void storeConsent(BaseActivity activity) {
		// After this, isConsentGiven returns true, so later taps open the crop directly.
		Utils.saveStringPair(consentKey(), TRUE_VALUE);
	}

	public static void saveAvatarImage(String imageBase64, BaseActivity activity) {
		Utils.saveStringPair(IMAGE_KEY, imageBase64);

	}

	/**
	 * Consent is not cleared here, so a user who agreed once is not asked again.
	 */
	public static void clearAvatar() {
		// the image set in the session ends with it
		imageBase64 = null;
		Utils.clearStoredPreference(IMAGE_KEY);
		Utils.clearStoredPreference(LABEL_KEY);
		Utils.clearStoredPreference(SUBTITLE_KEY);
	}

	// -------------------------------------------------------------------------
	// Header render
	// -------------------------------------------------------------------------

	/**
	 * Finds the avatar header in menudata and renders it into avatarMainLayout
	 * when it may be shown.
	 *
	 * Avatar data priority: menudata, then the stored values (for image/label/subtype).
	 */
	public static void handleConsent(MenuRoot menudata, BaseActivity activity, String layoutSubtype) {


		// buildAvatarHeader always returns a new object, so what decides visibility is whether a
		// textset and a label were found in the menu or in storage.
		FormField header  = buildAvatarHeader(activity, menudata);

		// When consent is required, a header with an image and a label is always shown; otherwise
		// the section must be enabled and ByteUtils.isValid must accept the textset.
		if(header != null
			&& header.getTextset() != null
			&& header.getLabel() != null
		    && (AppSettings.isConsentRequired()
		        || (!AppSettings.isConsentRequired() &&
		    AppSettings.isSectionEnabled() && ByteUtils.isValid(header.getTextset())))) {
			showAvatarView(header, activity, layoutSubtype);

		}
	}

	/**
	 * Menu values win and are written to preferences; each field still null afterwards is read
	 * from storage. SubLabel and action come only from the menu, so without an avatar header the
	 * consent dialog cannot appear.
	 */
	public static FormField buildAvatarHeader(BaseActivity activity, MenuRoot menudata) {
		String imageBase64 = null;
		String label = null;
		String subtitle = null;
		FormField headerAvatar = new FormField();
		try {
			FormField av = findAvatarHeader(menudata);
			if(av != null) {
				imageBase64 = av.getTextset();
				label    = av.getLabel();
				// A menu header without a subtype is stored and styled as "default".
				subtitle = av.getSubtype() != null ? av.getSubtype() : "default";
				saveAvatarImage(imageBase64, activity);
				Utils.saveStringPair(LABEL_KEY, label);
				Utils.saveStringPair(SUBTITLE_KEY, subtitle);
				headerAvatar.setLabel(label);
				headerAvatar.setTextset(imageBase64);
				headerAvatar.setSubtype(subtitle);
				headerAvatar.setSubLabel(av.getSubLabel());
				headerAvatar.setAction(av.getAction());
			}
		} catch (Exception e) {
			// ignore
		}
		// Fall back to the stored values
		if(imageBase64 == null) {
			headerAvatar.setTextset(Utils.getDecryptedPreference(IMAGE_KEY, null));
		}
		if(label == null) {
			headerAvatar.setLabel(Utils.getDecryptedPreference(LABEL_KEY, null));
		}
		if(subtitle == null) {
			headerAvatar.setSubtype(Utils.getDecryptedPreference(SUBTITLE_KEY, null));
		}
		return headerAvatar;
	}

	/**
	 * Returns the first header named "avatar" in any case, or null; a null menu or menu top throws
	 * inside the try and also yields null.
	 */
	private static FormField findAvatarHeader(MenuRoot menu) {
		FormField headerAvatar = null;
		try {
			List<FormField> headers = menu.getMenuTop().getHeaders();
			if(headers != null && !headers.isEmpty()) {
				for(FormField header : headers) {
					if(header.getName() != null
						&& header.getName().equalsIgnoreCase(AVATAR_NAME)) {
						headerAvatar = header;
						break;
					}
				}
			}
			if(headerAvatar != null) {
				try {
					if (AvatarUtils.imageBase64 != null &&
							AvatarUtils.imageBase64.length() > 0) {
						// This changes the menu's own header object, so a session image replaces
						// the menu image and buildAvatarHeader then stores it.
						headerAvatar.setTextset(AvatarUtils.imageBase64);
					}
				} catch(Exception e){
				}
			}

		} catch (Exception e) {
			// ignore
		}
		return  headerAvatar;
	}

	private static void showAvatarView(FormField header, final BaseActivity activity, String layoutSubtype) {
		// These views must exist in the activity's layout; a missing one throws a
		// NullPointerException below.
		final ImageView avatarImageView = (ImageView) activity.findViewById(R.id.avatarImageView);
		final TextView avatarTextView   = (TextView)  activity.findViewById(R.id.avatarTextView);
		final LinearLayout avatarMainLayout = (LinearLayout) activity.findViewById(R.id.avatarMainLayout);

		if(header != null) {
			avatarMainLayout.setVisibility(View.VISIBLE);
			avatarTextView.setText(header.getLabel());
			// The header subtype styles both the label and the image, while layoutSubtype styles
			// the container.
			new LabelWidget(header.getSubtype()).decorate(avatarTextView);
			new MenuItemView(header.getSubtype(), MenuItemView.TYPE_IMAGE, header.getTextset()).decorate(avatarImageView);

			MenuItemView itemAvatar = new MenuItemView(layoutSubtype,MenuItemView.TYPE_AVATAR);
			itemAvatar.decorate(avatarMainLayout);

			avatarMainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			if(AppSettings.isConsentRequired()) {
				// The image opens the consent or crop flow only when consent is required. The flow
				// starts from the listener's onClick callback (a tap).
				avatarImageView.setOnTouchListener(new TouchAnimationListener(activity.getMainForm(), activity) {
					@Override
					public void onClick() {
						// handleConsentAction checks the setting again at tap time.
						AvatarUtils.handleConsentAction(activity, header);
					}
				});

			}

		} else {
			avatarMainLayout.setVisibility(View.GONE);
		}
	}

	// -------------------------------------------------------------------------
	// Active handlers
	// -------------------------------------------------------------------------
	private static void handleConsentAction(BaseActivity activity, FormField header) {
		if(AppSettings.isConsentRequired()) {
			if(isConsentGiven()) {
				activity.openImageCrop();

			} else {
				showConsentDialog(activity, header);
			}
		}
	}

	private static void showConsentDialog(final BaseActivity activity, final FormField header) {
		// Without a subLabel no dialog appears, so a tap before consent does nothing.
		if(header != null && header.getSubLabel() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(AppSettings.titleApp);
			builder.setMessage(header.getSubLabel());
			// There is no negative button; cancelling stores nothing and the next tap asks again.
			builder.setCancelable(true);

			builder.setIcon(R.drawable.launcher_icon);
			builder.setPositiveButton(activity.getString(R.string.button_acconsento), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Consent is saved before the crop opens, so it holds even if the crop is
					// abandoned.
					AvatarUtils.storeConsent(activity);
					activity.openImageCrop();
				}
			});
			builder.setNeutralButton(activity.getString(R.string.button_detail), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With no action the button only closes the dialog.
					if (header.getAction() != null) {
						activity.onPageTitleChanged(header.getAction());
					}
				}
			});
			AlertDialog alert = builder.create();
			if (activity != null) {
				activity.trackDialog(alert);
			}
			alert.show();
		}

	}

	/**
	 * Returns null unless the crop succeeded and the bitmap could be read; withoutResize makes the
	 * result 450x450 whatever the crop's aspect.
	 */
	public static String extractImageFromResult(Activity activity , Intent data, int resultCode, boolean withoutResize) {
		String imageBase64= null;
		CropImageView.CropResult result = CropImage.getActivityResult(data);
		if (result != null && resultCode == Activity.RESULT_OK) {
			Uri resultUri = result.getUri();
			try {
				// An IOException here leaves imageBase64 null.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
				Size size = computeSize(bitmap, withoutResize);
				Bitmap dummyRoundedBmp = Utils.scaleBitmap(bitmap, size.getWidth(), size.getHeight());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG quality on the 0 to 100 scale.
				int jpegQuality = 90;
				dummyRoundedBmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
				byte[] byteArray = baos.toByteArray();
				// NO_WRAP yields one line with no line breaks, suitable for a single preference
				// value.
				imageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

			} catch (IOException e) {

			}
		} else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
			// In the crop error case the method still returns null.
			result.getError();
		}
		return imageBase64;


	}


	// Fits the bitmap within maxImageDimension; without a bitmap or when no resize is wanted, avatarSize is used for both sides.
	private static Size computeSize(Bitmap bitmap, boolean withoutResize) {
		// For 3000x2000: height 2000 > 1024 gives width 1024/2000*3000 = 1536 and height 1024;
		// then width 1536 > 1024 gives height 1024/1536*1024 = 682 after truncation, so 1024x682.
		int  width = bitmap != null && !withoutResize ? bitmap.getWidth() : avatarSize;
		int height = bitmap != null && !withoutResize ? bitmap.getHeight() : avatarSize;
		if(bitmap != null && !withoutResize) {
			if (height > maxImageDimension) {
				// Height is checked first; the width check below then catches wide images the
				// first step left too wide.
				width  = (int) (((float) maxImageDimension / (float) height) * (float) width);
				height = maxImageDimension;
			}
			if (width > maxImageDimension) {
				height = (int) (((double) maxImageDimension / (double) width) * (double) height);
				width = maxImageDimension;
			}
		}
		return new Size(width, height);
	}
	// -------------------------------------------------------------------------
	// Private helpers
	// -------------------------------------------------------------------------

	private static String consentKey() {
		// The app-wide prefix plus "_avatar_acconsento" forms the preference key read by
		// isConsentGiven and written by storeConsent.
		return AppSettings.CONSENT_PREFIX + CONSENT_SUFFIX;
	}

}
