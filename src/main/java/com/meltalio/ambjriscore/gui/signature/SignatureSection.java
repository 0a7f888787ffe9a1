/*
 * Builds a signature pad for one form field inside a given LinearLayout, and handles the buttons
 * attached to that field. build() places a RelativeLayout holding a SignatureView and a bottom
 * layout. When the field has buttons, it also adds a button row and a hidden status TextView. Each
 * button click is routed by its action and method: share the drawn image as a JPEG file, clear the
 * pad, PUT the image as Base64 through formBuilder.loadImage, or send a GET through
 * sendDefaultRequest. Clicks and showResult do nothing until build() has created signatureView and
 * statusView.
 */
package com.meltalio.ambjriscore.gui.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SignatureSection {
	private LinearLayout container;
	private RelativeLayout fieldLayout;
	private SignatureView signatureView;
	/**
	 * Supplies the subtype, styling and buttons, and on a PUT click receives the Base64-encoded
	 * signature as its text.
	 */
	private FormField element;
	private Activity activity;
	private FormBuilder formBuilder;
	/**
	 * Created only when the field has at least one button, so without buttons it stays null and
	 * showResult does nothing.
	 */
	private TextView statusView;
	public static final String SECTION_SUBTYPE = "section";
	public static final String HEADER_SUBTYPE = "header";
	private ServiceRequest pendingRequest;

	public SignatureSection(LinearLayout layout, FormField el, Activity act,
			FormBuilder formbuilder) {
		container = layout;
		element = el;
		activity = act;
		this.formBuilder = formbuilder;
	}

	/**
	 * Adds one clickable RelativeLayout per ButtonItem. The label TextView is added only for a
	 * non-null, non-empty label, and the click listener uses the action and method read here when
	 * the button is built.
	 */
	private void addButton(LinearLayout layout, final ButtonItem c) {
		RelativeLayout buttonOuterLayout = new RelativeLayout(activity);
		new SignatureWidget(c.getSubtype(), element, 3)
				.decorate(buttonOuterLayout);
		layout.addView(buttonOuterLayout);
		final String action = c.getAction();
		final String method = c.getMethod();
		c.getActionParams();
		if (c.getLabel() != null && !"".equals(c.getLabel())) {
			final TextView view = new TextView(activity);
			new SignatureWidget(c.getSubtype(), element, 4)
					.decorate(view);
			buttonOuterLayout.addView(view);
			view.setText(c.getLabel());
		}
		buttonOuterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before build() has created the pad is ignored.
				if (signatureView != null) {
					// "share_view" is tested first, so this button's method is never consulted.
					if (action != null && "share_view".equals(action)) {
						Bitmap image = signatureView.getImage();
						String state = Environment.getExternalStorageState();
						// If external storage is not mounted, a share click does nothing.
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							try {
								// The file name is fixed from AppSettings.appName, so each share
								// overwrites the previous image in the app's external files
								// directory.
								File f = new File(activity
										.getExternalFilesDir(null),
										AppSettings.appName + ".jpeg");
								// If the file already exists, createNewFile leaves it in place,
								// and the FileOutputStream below then replaces its contents.
								f.createNewFile();
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								image.compress(Bitmap.CompressFormat.JPEG, 100,
										bytes);
								FileOutputStream fo = new FileOutputStream(f);
								fo.write(bytes.toByteArray());
								fo.close();
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
										AppSettings.appName);
								sharingIntent.setType("image/png");
								Uri uri = Uri.parse("file://"
										+ f.getAbsolutePath());
								sharingIntent.putExtra(Intent.EXTRA_STREAM,
										uri);
								activity.startActivity(sharingIntent);
							} catch (IOException e) {
							}
						}
					} else {
						// Calling equals on the literal lets a null action fall through to the
						// method check instead of throwing.
						if ("clear_signature".equals(action)) {
							signatureView.clear();
						} else {
							// Every action other than share or clear lands here: PUT uploads the
							// image, and any other method, null included, sends a plain GET.
							if (method != null && "PUT".equals(method)) {
								// the base64 image is put straight into the
								// form field
								Bitmap image = signatureView.getImage();
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								image.compress(Bitmap.CompressFormat.JPEG, 100,
										stream);
								byte[] byte_arr = stream.toByteArray();
								String encodedImage = Base64.encodeToString(
										byte_arr, Base64.DEFAULT);
								element.setTextset(encodedImage);
								// The field is nested as FieldsRowGroup, then FieldsetPage, then
								// MenuEntry, then FunctionsMenu, so the request carries only this
								// one signature field.
								final FieldsRowGroup field = new FieldsRowGroup();
								field.addField(element);
								final FieldsetPage fieldset = new FieldsetPage();
								fieldset.addRow(field);
								fieldset.setSubtype("fieldset");
								fieldset.setLabel("");
								MenuEntry formPage = new MenuEntry();
								formPage.setButtonBack("disable");
								formPage.setButtonMenu("enable");
								ArrayList<FieldsetPage> fieldsets = new ArrayList<FieldsetPage>() {
									{
										add(fieldset);
									};
								};
								formPage.setFieldsets(fieldsets);
								FunctionsMenu function = new FunctionsMenu();
								function.setFunctionElements(formPage);
								ServiceRequest request = new ServiceRequest();
								// Function name, mac and session are copied from
								// formBuilder.getErrorInfo(), so the request reuses that context.
								request.setFunctionName(formBuilder
										.getErrorInfo().getFunctionName());
								request.setMac(formBuilder.getErrorInfo()
										.getMac());
								request.setSession(formBuilder.getErrorInfo()
										.getSession());
								request.setFunction(function);
								formBuilder.loadImage(request, action,
										"signature");
							} else {
								// This GET path sends the button's action params and no image.
								formBuilder.sendDefaultRequest(
										c.getActionParams(), false, action,
										"GET", null);
							}
						}
					}
				}

			}
		});
	}

	/**
	 * Does nothing when element is null. The same decorator styles the outer layout, the pad and
	 * the bottom layout before each is added, so children stack in the order added.
	 */
	public void build() {
		if (element != null) {
			fieldLayout = new RelativeLayout(activity);
			container.addView(fieldLayout);
			BaseTextStyle decorator = new SignatureWidget(element.getSubtype(),
					element);
			decorator.decorate(fieldLayout);
			signatureView = new SignatureView(activity, formBuilder);
			decorator.decorate(signatureView);
			fieldLayout.addView(signatureView);
			LinearLayout _signatureBottomlayout = new LinearLayout(activity);
			decorator.decorate(_signatureBottomlayout);
			fieldLayout.addView(_signatureBottomlayout);

			ArrayList<ButtonItem> buttons = element.getButtons();
			// A null or empty button list leaves out both the button row and the status view.
			if (buttons != null && buttons.size() > 0) {
				LinearLayout buttonsLayout = new LinearLayout(activity);
				BaseTextStyle buttLayoutStyle = new SignatureWidget(
						element.getSubtype(), element, 2);
				buttLayoutStyle.decorate(buttonsLayout);
				for (ButtonItem c : buttons) {
					addButton(buttonsLayout, c);
				}
				fieldLayout.addView(buttonsLayout);
				statusView = new TextView(activity);
				new SignatureWidget(element.getSubtype(), element, 5)
						.decorate(statusView);
				statusView.setVisibility(View.GONE);
				fieldLayout.addView(statusView);

			}
		}
	}

	/**
	 * Chooses the sent or not-sent message from failed, then plays the slide animation on the
	 * status view.
	 */
	public void showResult(final boolean failed) {
		if (statusView != null) {
			if (failed) {
				statusView
						.setText(activity
								.getResources()
								.getString(
										R.string.signature_widget_signature_sent_ko));
			} else {
				statusView
						.setText(activity
								.getResources()
								.getString(
										R.string.signature_widget_signature_sent));
			}
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.traslaterightleft);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only a successful send clears the pad, so a failed signature stays drawn.
					if (!failed) {
						signatureView.clear();
					}
					statusView.setVisibility(View.GONE);
				}
			});
			statusView.startAnimation(animation);
			// The view is made visible as the animation starts, and onAnimationEnd hides it again.
			statusView.setVisibility(View.VISIBLE);
		}
	}
}
