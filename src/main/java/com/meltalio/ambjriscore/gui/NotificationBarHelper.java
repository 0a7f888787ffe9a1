/*
 * Builds a notification bar from a service request's form fields. The constructor scans the first
 * row of the first fieldset for a bar field and any number of button fields, and
 * refreshNotificationBar later renders them. The bar icon sits in the FormBuilder's header
 * container and toggles the FormBuilder's content layout with a fade. Each button is inflated into
 * that content layout and sends its own request through the FormBuilder when tapped. Icons and
 * labels are styled by IconBadgeStyle from each field's subtype and a type string.
 */
package com.meltalio.ambjriscore.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationBarHelper {
	private BaseActivity activity;
	private FormField notificationBarItem;
	private ArrayList<FormField> notificationButtons;
	private FormBuilder formBuilder;
	
	public static ServiceRequest function;
	
	public NotificationBarHelper(BaseActivity activity, ServiceRequest function, FormBuilder formBuilder) {
		this.activity = activity;
		this.formBuilder = formBuilder;
		// Runs only here, so the bar and buttons come from the request given at construction, and
		// later refreshes reuse the fields found now.
		findNotificationItems(function);
	}
	
	private void findNotificationItems(ServiceRequest function) {
		// Any failure in the cast chain, or an empty list, is swallowed. That leaves
		// notificationBarItem and notificationButtons null, which the null checks in
		// buildNotificationButtons and refreshNotificationBar treat as nothing to show.
		try {
			// Verifica solo il primo fieldsTow
			FieldsRowGroup fieldsTow = (FieldsRowGroup) ((FieldsetPage) function.getFunction()
					.getFunctionElements().getFieldsets().get(0)).getRows().get(0);
			// Verifica tutti gli elementi del fields row
			List<FormField> fieldsRowItems = fieldsTow.getFieldsRow();
			for(FormField item : fieldsRowItems) {
				String element = item.getElement();
				if("notification_bar".equals(element)) {
					// If several fields are notification_bar, the last one found wins.
					this.notificationBarItem = item;
				}
				else if("notification_button".equals(element)) {
					// The list is created lazily, so it stays null when no button field exists.
					if(notificationButtons==null) notificationButtons = new ArrayList<FormField>();
					notificationButtons.add(item);
				}
			}
		}
		catch (Exception e) {}		
	}
	
	public void setupNotificationItem(RelativeLayout notification, FormField field, String type) {
		if(notification!=null && field!=null) {
			final ImageView notificationImageView = (ImageView) notification.findViewById(R.id.notificationImageView);			
			new IconBadgeStyle(field.getSubtype(), type).decorate(notificationImageView);
			
			if("notification_bar".equals(type)) 
			{
				Utils.setContentDesc(notificationImageView, activity.getString(R.string.accessibility_text_notificationbar_button));
				notificationImageView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						final LinearLayout contentLayout = formBuilder.contentLayout;
						// Tapping the bar icon toggles the content layout: if it is visible it
						// fades out, and in any other state it fades in.
						if(contentLayout.getVisibility()==View.VISIBLE) 
						{
							Animation hideAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
							hideAnimation.setAnimationListener(new Animation.AnimationListener() 
							{
								@Override
								public void onAnimationStart(Animation animation) {}
								@Override
								public void onAnimationRepeat(Animation animation) {}
								@Override
								public void onAnimationEnd(Animation animation) {
									// Hiding waits for the fade-out to end, because setting GONE
									// earlier would cut the animation short.
									contentLayout.setVisibility(View.GONE);							
								}
							});
							contentLayout.startAnimation(hideAnimation);		
						}
						else {
							final Animation showAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
							contentLayout.startAnimation(showAnimation);
							// The layout is made visible right after the fade-in starts, so it is
							// shown while it animates.
							contentLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			else {
				// These values are read once, when the listener is set up, not on each tap.
				final String action = field.getAction();
				final String method = field.getMethod();
				final ArrayList actionParams = field.getActionParams();
				// The flag is true only when the overview is exactly "enable"; null or any other
				// value gives false.
				final boolean flag = field.getOverview()!=null && "enable".equals(field.getOverview());

				Utils.setContentDesc(notificationImageView, field.getAccessibilityText());
				notificationImageView.setOnClickListener(new View.OnClickListener() 
				{
			        @Override
			        public void onClick(View v) 
			        {
			        	formBuilder.sendRequestWithFlag(actionParams, flag, action, method, true, null);
			        }
				});
			}
			
			setupNotificationText(notification, field, type);
		}
	}
	
	public void showNotificationBar() {
		setupNotificationItem(formBuilder.headerContainer, notificationBarItem, "notification_bar");
	}
	
	public void setupNotificationText(RelativeLayout notification, FormField field, String type) {
		if(notification!=null && field!=null) {
			final TextView notificationTextView = (TextView) notification.findViewById(R.id.notificationTextView);
			// A label of "3" is shown as badge text. A null, empty or "0" label hides the text,
			// but the notification itself is still made visible.
			if(field.getLabel()!=null && !"".equals(field.getLabel()) && !"0".equals(field.getLabel())) {			
				notificationTextView.setText(field.getLabel());
				new IconBadgeStyle(field.getSubtype(), type).decorate(notificationTextView);
				notificationTextView.setVisibility(View.VISIBLE);
				notification.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
				notification.setVisibility(View.VISIBLE);
			}
			else {
				notificationTextView.setVisibility(View.GONE);
				notification.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void buildNotificationButtons() {
		final LinearLayout contentLayout = formBuilder.contentLayout;
		// The bar item is required as well, since the layout styling below uses its subtype.
		if(contentLayout!=null && notificationButtons!=null && notificationBarItem!=null) 
		{	
			// applicare lo stile per i layout
			final LinearLayout buttonLayout = (LinearLayout) contentLayout.findViewById(R.id.notificationBarButtonLayout);
			new IconBadgeStyle(notificationBarItem.getSubtype(), "notification_bar", IconBadgeStyle.BTN_LAYOUT_TAG).decorate(buttonLayout);
			
			final LinearLayout separatorLayout = (LinearLayout) contentLayout.findViewById(R.id.notificationBarSeparatorLayout);
			new IconBadgeStyle(notificationBarItem.getSubtype(), "notification_bar", IconBadgeStyle.SEP_LAYOUT_TAG).decorate(separatorLayout);
			
			// Clears buttons from a previous refresh, so repeated calls do not add duplicates.
			buttonLayout.removeAllViews();
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for(FormField button : notificationButtons) {
				RelativeLayout buttonNotification = (RelativeLayout) inflater.inflate(R.layout.notification_image, null);
				// Each button starts hidden until setupNotificationText makes it visible after its
				// icon and label are set.
				buttonNotification.setVisibility(View.GONE);
				buttonLayout.addView(buttonNotification);
				setupNotificationItem(buttonNotification, button, "notification_button");
			}
		}
	}
	
	public void refreshNotificationBar() {
		final RelativeLayout headerContainer = formBuilder.headerContainer;
		// Nothing is shown unless there are at least two buttons; with exactly one button the
		// header is left as it was.
		if(headerContainer!=null && notificationBarItem!=null &&	(notificationButtons!=null && notificationButtons.size()>1)) 
		{
			headerContainer.setVisibility(View.VISIBLE);
			// Renders the bar icon in the header first, then rebuilds the buttons inside the
			// content layout that the bar toggles.
			showNotificationBar();
			buildNotificationButtons();	
		}		
	}
}
