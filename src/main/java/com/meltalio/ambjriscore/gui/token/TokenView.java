/*
 * Shows a time-based one-time code for a form field: a circular countdown with the current code in
 * its centre, plus an optional numeric input whose text is mixed into the key. The constructor
 * picks colours from the theme's "vrttoken" rules, reads text from a referenced field, and calls
 * buildView only when a Token style is given. buildView lays out the views and starts a handler
 * loop. The loop makes a new code at each 30-second boundary, or once typing pauses. A text
 * watcher and the loop share lastInputTime and userTyping to signal a pause in typing.
 */
package com.meltalio.ambjriscore.gui.token;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.TextFieldDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.HexUtils;

import java.util.Calendar;
import java.util.HashMap;

public class TokenView {
	
	public static final String TOKEN_KEY = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh"; 
	    
	/**
	 * Smallest trimmed input length that validateToken accepts as a salt and that the watcher
	 * treats as real typing.
	 */
	protected static final int MIN_LENGTH = 5;
	/**
	 * Length of one code period in milliseconds; generateToken gives the generator whole seconds
	 * (30), while the timer and loop work in milliseconds.
	 */
	public static final int PERIOD_MS = 30000;
	protected boolean showLabel;
	
	/**
	 * Upper bound on characters the input field accepts, enforced through a LengthFilter in
	 * buildView.
	 */
	protected static final int MAX_TOKEN_LENGTH =20;
	
	protected Token textStyle;
	
	
	protected String currentText;
	
	/**
	 * Written by the watcher and by the loop after each refresh; the loop measures the typing
	 * pause from this time.
	 */
	protected long lastInputTime = 0;
	
	protected  boolean userTyping = false;
	protected static final int INPUT_DELAY_MS = 500;
	
	/**
	 * Uses the raw bytes of the token value when it comes from a macro, otherwise the hex-decoded
	 * value. The salt is appended to these bytes, the result is Base32-encoded and passed to the
	 * generator. Returns null when the generator throws OtpSourceException, and callers then keep
	 * the old text.
	 */
	public static String generateToken(Token textStyle, String salt){
		TokenSettings settings = new TokenSettings();
		TokenGenerator gen = new TokenGenerator(PERIOD_MS / 1000, settings);
		String res = null;
		
		try {
			
			res = gen.generate(buildKey(textStyle!=null&&textStyle.isFromMacro()?textStyle.getValue().getBytes():HexUtils.hexToBytes(textStyle.getValue()), salt));
		} catch (OtpSourceException e) {
		}
		return res;
	}
	
	private void addInputWatcher() {
		if(inputField!=null){
			inputField.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Marks typing only when the trimmed text has at least MIN_LENGTH characters.
					// The loop regenerates once INPUT_DELAY_MS passes after the last such change.
					if(s!=null &&
						(	
							s.toString().trim().length()>=MIN_LENGTH ||
							(	s.toString().trim().length()==MIN_LENGTH &&
									currentText.length()>s.toString().length()	)
						)
					)
					{
						lastInputTime = System.currentTimeMillis();
						userTyping = true;
						
					}
					// Kept as an empty string rather than null.
					currentText = s!=null&&s.toString().length()>0?s.toString():"";
				}
			});
		}
	}

	/**
	 * Returns the input untrimmed when its trimmed length reaches MIN_LENGTH, otherwise null. For
	 * example, " 1234 " trims to 4 characters and gives null, while "12345" is returned as is.
	 */
	public static String validateToken(String str){
		
		if(str==null||str.trim().length()<MIN_LENGTH){
			return null;
		}
		return str;
	}
	
	public static String generateDefaultToken(Token textStyle){
		return generateToken(textStyle, null);
	}
	
	private LinearLayout contentContainer;
	private RelativeLayout container;
	private Activity activity;
	
	private TextView tokenView;

	private FormField fieldConfig;

	/**
	 * Stores its collaborators and resolves the style. It only builds the view when customStyle is
	 * non-null, so with a null style the container stays empty.
	 */
	public TokenView(LinearLayout container,FormField fieldConfig, Activity activity,ScrollOffsetState generator,Token customStyle,FormBuilder formBuilder) {
		handler = new Handler();
		this.contentContainer = container;
		this.fieldConfig = fieldConfig;
		this.activity = activity;
		this.generator = generator;
		this.textStyle = customStyle;
		System.gc();		
		tokenView = new TextView(activity);
		subtype = null;
		if(fieldConfig!=null)
		{
			 subtype = fieldConfig.getSubtype();
		}
		HashMap<String, ButtonItem> styles = ThemeManager.getInstance().getRulesByElement().get("vrttoken");
		// A non-empty subtype other than "default" looks up its own rule only and never falls back
		// to "default" when that rule is absent.
		if(subtype!=null&&!"".equals(subtype)&&!subtype.equals("default"))
		{
			if(styles!=null&&styles.containsKey(subtype))
			{
				itemStyle = styles.get(subtype);
			}
		}else{
			if(styles!=null&&styles.containsKey("default"))
			{
				itemStyle = styles.get("default");
			}
		}
		int borderColor = BaseTextStyle.parseColorOrTransparent("#000000");
		int backgroundBarColor = BaseTextStyle.parseColorOrTransparent("#000000");
		// itemStyle is only set when the "vrttoken" style map holds the subtype or "default";
		// otherwise the default colors are kept.
		if(itemStyle!=null&&itemStyle.getBorderColor()!=null)
		{
			borderColor = BaseTextStyle.parseColorOrTransparent(itemStyle.getBorderColor());
		}
		if(itemStyle!=null&&itemStyle.getBackgroundBarColor()!=null)
		{
			backgroundBarColor = BaseTextStyle.parseColorOrTransparent(itemStyle.getBackgroundBarColor());
		}
				
		timer = new CircleTimeView(activity,borderColor,backgroundBarColor);
		
		
		// True only for the exact string "true". It decides whether the input field is attached
		// and whether the salt comes from that field or from textSetting.
		showLabel = fieldConfig.getAdvField()!=null&&fieldConfig.getAdvField().equals("true");
		
		if(fieldConfig.getFieldReference()!=null&&!fieldConfig.getFieldReference().isEmpty()){
			String reference = fieldConfig.getFieldReference();
			if(reference!= null){
				// Looks up the referenced field by the hash code of the reference string;
				// textSetting stays null when no item matches.
				FormField item = formBuilder.findItem(Integer.valueOf(reference.hashCode()));
				this.textSetting = item!=null?item.getTextset():null;
			}
		}
		if(textStyle!=null)
		{
			buildView();
		}
	}
	
	protected EditText inputField;
	protected String textSetting;
	protected Handler handler;
	private ButtonItem itemStyle;
	private String subtype;
	private CircleTimeView timer;
	
	private void addLabelView(){
		if(fieldConfig.getLabel()!=null && fieldConfig.getLabel().trim().length()>0){
			BaseTextStyle titleStyle = new LabelWidget("default");
			TextView title = new TextView(activity);
			title.setGravity(Gravity.CENTER);
			title.setText(fieldConfig.getLabel());
			titleStyle.decorate(title);
			contentContainer.addView(title);	
			LinearLayout emptyContainer = new LinearLayout(activity);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, FormBuilder.dpToPx(10));
			emptyContainer.setLayoutParams(params);
			contentContainer.addView(emptyContainer);
		}
	}
	
	
	/**
	 * Puts the salt's bytes, in the platform default charset, after the key bytes. For example, a
	 * 3-byte key and salt "ab" give 5 bytes before Base32 encoding. With a null salt the key bytes
	 * are encoded alone.
	 */
	public static String buildKey(byte[] key_bytes,String salt) {
		
		byte[] complete_key_bytes;
		
		if(salt != null){
			byte[] salt_bytes = salt.getBytes();
			complete_key_bytes = new byte[key_bytes.length+salt_bytes.length];
			System.arraycopy(key_bytes, 0, complete_key_bytes,0,key_bytes.length);
			System.arraycopy(salt_bytes, 0, complete_key_bytes,key_bytes.length,salt_bytes.length);
		} else {
			complete_key_bytes = key_bytes;
		}
		return Base32String.encode(complete_key_bytes);
	}
	
	public static String readToken(EditText inputField){
		String res = inputField!=null&&inputField.getText()!=null?validateToken(inputField.getText().toString()):null;
		return res;
	}
	
	private ScrollOffsetState generator;
	
	public void buildView() {
		
		container =  new RelativeLayout(activity);
		// Uses the saved scroll offset as the size when a state object exists, then caps it at
		// AppSettings.size.
		int size = generator!=null?generator.getSavedOffset():AppSettings.size;
		int minsize = Math.min(size,AppSettings.size);
		double relwidth = 100;
		try {
			relwidth = Double.parseDouble(fieldConfig.getRelwidth());
		} catch (Exception e) {}
		// Converts a percentage to a fraction, e.g. "50" becomes 0.5, so the side becomes half of
		// minsize minus 10 dp. A parse failure keeps 100 and still subtracts 10 dp. Fractions of
		// 0.3 or less, or above 1, leave minsize unchanged.
		relwidth = relwidth/100;
		if(relwidth<=1&&relwidth>0.3){
			minsize = (int) (minsize*relwidth) - FormBuilder.dpToPx(10);
		}
		LayoutParams layoutParams = new LinearLayout.LayoutParams(minsize, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);
		
		//NUMERO SUL CIRCLE
		RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tokenView.setLayoutParams(textlayoutParams);
		tokenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		
		//CERCHIO
		RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(minsize, minsize);
		relativelayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		timer.setLayoutParams(relativelayoutParams);
		
		Calendar instance = Calendar.getInstance();
		long l = instance.getTimeInMillis();
		// Time already spent in the current period, e.g. 45,000 ms gives 15,000, so the circle
		// starts partly filled.
		long l2 = l%PERIOD_MS;
		
		timer.setIntervalTime(PERIOD_MS);
		timer.setTime(l2,false);
		timer.refresh();
		
		container.addView(timer);
		container.addView(tokenView);
		
		RelativeLayout inputFieldContainer = new RelativeLayout(activity);		
		TextFieldDecorator decorator = new TextFieldDecorator("default", "textfield_edittext_lay", false, true);
		decorator.decorate(inputFieldContainer);
		
		
		// the decorator tags its edit text with 2
		inputField = (EditText) inputFieldContainer.findViewWithTag(2);
		inputField.setFilters(new InputFilter[] { 
				new InputFilter.LengthFilter(MAX_TOKEN_LENGTH)
			});
		inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Returning true consumes the long press, so the field's default long-press handling does
		// not run.
		inputField.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		inputField.setGravity(Gravity.CENTER);
		
		LinearLayout emptyContainer = new LinearLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, FormBuilder.dpToPx(10));
		emptyContainer.setLayoutParams(params);
		
		contentContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentContainer.addView(container);
		contentContainer.addView(emptyContainer);
		addLabelView();
		
		// The input container is only added to the layout when showLabel is true; otherwise it is
		// never attached.
		int visibility = RelativeLayout.GONE;
		if(showLabel){
			visibility = RelativeLayout.VISIBLE;
			contentContainer.addView(inputFieldContainer);
		}
		inputFieldContainer.setVisibility(visibility);
		
		contentContainer.setGravity(Gravity.CENTER);
		addInputWatcher();
		
		StyledViewDecorator progress = new StyledViewDecorator(subtype, 1);
		progress.decorate(container);
		
		StyledViewDecorator token = new StyledViewDecorator(subtype, 0);
		token.decorate(tokenView);
		
		// Tapping the circle copies the code currently shown, which may be empty before the first
		// successful generation.
		container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
				    activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(tokenView.getText());
				android.widget.Toast toast= android.widget.Toast
			           .makeText(activity, 
			        		   activity.getResources().getString(R.string.token_copied_in_clipboard), 
	  Toast.LENGTH_SHORT);
			
				toast.show();
				
			}
		});
		final Handler myHandler = new Handler();
		myHandler.post(new Runnable() {
			// Index of the last period handled; starting at 0 makes the first run set the code at
			// once without animating.
			private long lastRun = 0;
			@Override
			public void run() {
				Calendar instance = Calendar.getInstance();
				long l = instance.getTimeInMillis();
				long l3 = l/PERIOD_MS;
				
				long delay = userTyping?(l-lastInputTime):0;
				
				// Runs when a new period index starts or the typing pause exceeds INPUT_DELAY_MS.
				// For example, with typing at 10,000 ms, a tick at 10,600 ms (600 ms later)
				// refreshes the code, and one at 10,400 ms does not.
				if(l3 > lastRun || (userTyping&&delay>INPUT_DELAY_MS))
				{
					long l2 = l%PERIOD_MS;
					timer.reset();
					timer.setTime(l2,false);
					timer.refresh();
					if(lastRun == 0)
					{
						String token = TokenView.generateToken(textStyle,showLabel?TokenView.readToken(inputField):textSetting);
						if(token !=null){
							tokenView.setText(token);
						}
					} else {
						// On later refreshes the code is swapped only when the hide animation
						// ends, so the old value stays visible while it plays.
						Animation anim = AnimationUtils.loadAnimation(activity, R.anim.scalehide);
						anim.setAnimationListener(new Animation.AnimationListener() {		
							@Override
							public void onAnimationStart(Animation animation) {
					
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								String token = TokenView.generateToken(textStyle,showLabel?TokenView.readToken(inputField):textSetting);
								if(token !=null){
									tokenView.setText(token);
								}
							}
						});
						tokenView.startAnimation(anim);
					}
					lastRun = l3;
					userTyping = false;
					// Clearing userTyping and resetting the time stop a single edit from
					// triggering more than one refresh.
					lastInputTime = instance.getTimeInMillis();
				}
				// Polls every 100 ms on this handler until the hosting activity is finishing.
				if(!activity.isFinishing()){
					myHandler.postDelayed(this, 100);
				}
			}
		});
		
		
	}

}
