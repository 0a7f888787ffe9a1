/*
 * Styles the views of a message list from a theme entry (ButtonItem), according to each view's
 * Android class and the viewType code given at construction. For list rows, right-hand text and
 * side images, it first picks a "list_row" theme subtype from readState: the read or unread
 * subtype named in the ButtonItem, or "default". ThemeManager.getStyle is then looked up with that
 * subtype. applyTextStyle stores the ImageView and image URL in fields that applyImage then reads,
 * so applyImage must only run after those fields are set.
 */
package com.meltalio.ambjriscore.gui.listmessages;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class ListMessageStyle extends BaseTextStyle implements ViewDecorator{	
	
	/**
	 * View-type codes passed to the constructors; applyTextStyle compares viewType against them to
	 * choose how a view is styled.
	 */
	public static final int TYPE_IMAGE_RIGHT = 5;
	public static final int TYPE_TEXT_RIGHT = 6;
	public static final int TYPE_TITLE_RIGHT = 7;
	public static final int TYPE_SUBTITLE = 8;
	public static final int TYPE_LIST_ROW=9;
	public static final int TYPE_SECTION_END = 8;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_SECTION = 3;
	public static final int TYPE_IMAGE_LEFT = 4;
	
	/**
	 * Both default to 0 when the one-argument constructor is used; 0 matches no TYPE_ code, so a
	 * TextView styled that way takes the section-text branch.
	 */
	public int viewType;
	public int readState;
	/**
	 * Never cleared, so a URL found by an earlier call stays in use when a later call on the same
	 * instance finds none in the theme.
	 */
	private String imageUrl;
	private ImageView imageView;
	
	/**
	 * A null styleName keeps the name inherited from BaseTextStyle; textKey is always set to
	 * "list_messages".
	 */
	public ListMessageStyle(String styleName) {
		super();
		if(styleName != null)
			this.styleName = styleName;
		textKey = "list_messages";
	}
	
	
	/**
	 * Chains through the two-argument constructor, so styleName, textKey and viewType are set
	 * before readState.
	 */
	public ListMessageStyle(String styleName, int viewType, int readState){
		this(styleName, viewType);
		this.readState=readState;

	}
	
	
	public ListMessageStyle(String styleName,int viewType) {
		this(styleName);
		this.viewType=viewType;
	}
	


	@Override
	protected View applyTextStyle(View view,ButtonItem buttonItem) {	
	
		if(view instanceof ListView){
			
				
			// A null separator setting and any value other than "enable" both give a zero-height
			// divider; only "enable" shows a 1dp tinted divider.
			if (buttonItem.getSeparatorRow()==null) {
				((ListView)view).setDividerHeight(0);
			}
			else if("enable".equals(buttonItem.getSeparatorRow())){
				if(buttonItem.getSeparatorRow()!=null) {				
					Drawable dividerDrawable =((ListView)view).getDivider();
					((ListView)view).setDividerHeight(FormBuilder.dpToPx(1));	
	
					// Tints the list's existing divider with OVERLAY; if that throws anything,
					// including an Error, the same colour is applied with SRC_ATOP instead.
					try{
						dividerDrawable.setColorFilter(parseColorOrTransparent(buttonItem.getSeparatorRowColor()),PorterDuff.Mode.OVERLAY);	
					}catch(Throwable ex){
						dividerDrawable.setColorFilter(parseColorOrTransparent(buttonItem.getSeparatorRowColor()),PorterDuff.Mode.SRC_ATOP);
					}
					
					
					
				}
			} else{
				((ListView)view).setDividerHeight(0);
			}
			
			if(buttonItem.getBackgroundColor() != null){			
			((ListView)view).setBackgroundColor(parseColorOrTransparent(buttonItem.getBackgroundColor()));
			}
		}
		else if(view instanceof LinearLayout){
				
			// LinearLayouts are either section headers, which use the section background colour,
			// or list rows, which use the background of the chosen list_row subtype.
			if(this.viewType==ListMessageStyle.TYPE_SECTION){

				if(buttonItem.getSectionBackgroundColor() != null){
				((LinearLayout)view).setBackgroundColor(parseColorOrTransparent(buttonItem.getSectionBackgroundColor()));
				}
			}
			else if(this.viewType==ListMessageStyle.TYPE_LIST_ROW){	
				
				// If readState is READ with no read subtype configured, or matches neither state,
				// the "default" list_row subtype is used.
				ButtonItem styleButtonItem;
				String subtypeName = "default";
				if (this.readState == MessageReadState.READ && buttonItem.getListrowReadSubtype()!=null){
					subtypeName = buttonItem.getListrowReadSubtype();
				}
				else if(this.readState == MessageReadState.UNREAD && buttonItem.getListrowUnreadSubtype()!=null){
					subtypeName = buttonItem.getListrowUnreadSubtype();
				}			
				styleButtonItem=ThemeManager.getStyle("list_row", subtypeName);

				if(styleButtonItem!=null && styleButtonItem.getBackgroundColor()!=null){
					((LinearLayout)view).setBackgroundColor(parseColorOrTransparent(styleButtonItem.getBackgroundColor()));
				}
			}	
		}
		else if(view instanceof TextView){

			// Every viewType except the three right-side text codes is styled as section text:
			// left-aligned, vertically centred, with the section colour, font and size.
			if(this.viewType != ListMessageStyle.TYPE_TEXT_RIGHT && this.viewType != ListMessageStyle.TYPE_TITLE_RIGHT && this.viewType != ListMessageStyle.TYPE_SUBTITLE){
				((TextView)view).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				
				if(buttonItem.getSectionFontColor() != null){
					((TextView)view).setTextColor(parseColorOrTransparent(buttonItem.getSectionFontColor()));
				}
			
				applyFont(((TextView)view),buttonItem.getSectionFontStyle(),buttonItem.getSectionFontSize());		
			}
			else if(this.viewType==ListMessageStyle.TYPE_TEXT_RIGHT || this.viewType==ListMessageStyle.TYPE_TITLE_RIGHT || this.viewType==ListMessageStyle.TYPE_SUBTITLE){
				ButtonItem styleButtonItem;
				String subtypeName;
			
				if (this.readState == MessageReadState.READ && buttonItem.getListrowReadSubtype()!=null){
					subtypeName = buttonItem.getListrowReadSubtype();
				}
				else if(this.readState == MessageReadState.UNREAD && buttonItem.getListrowUnreadSubtype()!=null){
					subtypeName = buttonItem.getListrowUnreadSubtype();
				}else{
					subtypeName = "default";
				}
				
				// The list_row entry only names a label subtype; the actual text styling comes
				// from a LabelWidget built with that subtype.
				styleButtonItem=ThemeManager.getStyle("list_row", subtypeName);
					
					
				// Each of the three text codes reads a different label subtype from the row style
				// (title, right title, subtitle), falling back to "default" when the style or the
				// field is missing.
				if(this.viewType==ListMessageStyle.TYPE_TEXT_RIGHT){
					if(styleButtonItem!=null && styleButtonItem.getTitleLabelSubtype()!=null)
						subtypeName=styleButtonItem.getTitleLabelSubtype();
					else
						subtypeName="default";

					
					LabelWidget ls= new LabelWidget(subtypeName, LabelWidget.LAYOUT_PLAIN);
					ls.decorate((TextView)view);
				}
				
				else if(this.viewType==ListMessageStyle.TYPE_TITLE_RIGHT){
					
					if(styleButtonItem!=null && styleButtonItem.getRightTitleLabelSubtype()!=null)
						subtypeName=styleButtonItem.getRightTitleLabelSubtype();
					else
						subtypeName="default";
					
					
					LabelWidget ls= new LabelWidget(subtypeName, LabelWidget.LAYOUT_PLAIN);
					ls.decorate((TextView)view);				

				}else if(this.viewType==ListMessageStyle.TYPE_SUBTITLE){
					
					if(styleButtonItem!=null && styleButtonItem.getSubtitleLabelSubtype()!=null)
						subtypeName=styleButtonItem.getSubtitleLabelSubtype();
					else
						subtypeName="default";


					LabelWidget ls= new LabelWidget(subtypeName, LabelWidget.LAYOUT_PLAIN);
					ls.decorate((TextView)view);	
			
				}
								
			}			
		

		} 
							
		
		else if(view instanceof ImageView){
			
			// Kept in a field so applyImage can size and fill this view; visibility is reset to
			// VISIBLE because an earlier call may have hidden it.
			imageView=(ImageView)view;
			imageView.setVisibility(View.VISIBLE);
			
			if(this.viewType == ListMessageStyle.TYPE_IMAGE){

				if( this.viewType == ListMessageStyle.TYPE_IMAGE && buttonItem.getSectionURLImageZoom()!=null )
					imageUrl=buttonItem.getSectionURLImageZoom();

				// Without a URL the view's background resource is cleared and no image is set.
				if(imageUrl != null){
					applyImage(ImageCache.getCachedDrawable(imageUrl));
				}
				else
					((ImageView)view).setBackgroundResource(0);
			
			} //--- fine TYPE_IMAGE
			else if(this.viewType==ListMessageStyle.TYPE_IMAGE_RIGHT || this.viewType==ListMessageStyle.TYPE_IMAGE_LEFT){
				ButtonItem styleButtonItem;
				String subtypeName = "default";
			
				if (this.readState == MessageReadState.READ && buttonItem.getListrowReadSubtype()!=null){
					subtypeName = buttonItem.getListrowReadSubtype();
				}
				else if(this.readState == MessageReadState.UNREAD && buttonItem.getListrowUnreadSubtype()!=null){
					subtypeName = buttonItem.getListrowUnreadSubtype();
				}
				
				styleButtonItem=ThemeManager.getStyle("list_row", subtypeName);
				
				// Left images read the row style's main image URL and right images its right-image
				// URL; if neither applies, imageUrl keeps its previous value.
				if(styleButtonItem!=null && styleButtonItem.getUrlImage()!=null && this.viewType==ListMessageStyle.TYPE_IMAGE_LEFT)
					imageUrl=styleButtonItem.getUrlImage();
				else if(styleButtonItem!=null && styleButtonItem.getImageUrlRight()!=null && this.viewType==ListMessageStyle.TYPE_IMAGE_RIGHT)
					imageUrl=styleButtonItem.getImageUrlRight();
				
					
				// GONE rather than INVISIBLE, so a row without a side image gives that space to
				// its other children.
				if(imageUrl != null){
					applyImage(ImageCache.getCachedDrawable(imageUrl));
				}
				else{
					((ImageView)view).setVisibility(View.GONE);
				}

			
			}//--- fine TYPE_IMAGE_LEFT/RIGHT
		}//--- fine ImageView
		else if(view instanceof RelativeLayout){
			if(buttonItem.getSectionBackgroundColor() != null){
				((RelativeLayout)view).setBackgroundColor(parseColorOrTransparent(buttonItem.getSectionBackgroundColor()));
				}
		}
		else if((view != null) && (buttonItem.getCellSeparatorColor() != null)){
			view.setBackgroundColor(parseColorOrTransparent(buttonItem.getCellSeparatorColor()));
		}
		return view;
	}
	
	/**
	 * Applica l'Immagine, con la dimensione corretta 
	 */
	
	private void applyImage(Drawable drawable) {
		// A null drawable, for example when the cache has nothing for the URL, leaves the
		// ImageView unchanged.
		if(drawable==null)
			return;
		
		RelativeLayout.LayoutParams imageParams;
		LinearLayout.LayoutParams imageLayoutParams ;
		// Assumes a BitmapDrawable; any other drawable type fails this cast with a
		// ClassCastException.
		int imageHeight = ((BitmapDrawable)drawable).getBitmap().getHeight();
		int imageWidth = ((BitmapDrawable)drawable).getBitmap().getWidth()	;
		// Pixel size is multiplied by AppSettings.scale and truncated, e.g. a 40x25 bitmap at
		// scale 1.5 becomes 60x37.
		imageHeight =  (int) ( AppSettings.scale * imageHeight);
		imageWidth  =  (int) ( AppSettings.scale * imageWidth);

		// For side images the drawable is fetched again from ImageCache using the stored imageUrl
		// rather than the argument.
		if( this.viewType==ListMessageStyle.TYPE_IMAGE_RIGHT || this.viewType ==ListMessageStyle.TYPE_IMAGE_LEFT )
			imageView.setImageDrawable(ImageCache.getCachedDrawable(imageUrl));
		else
			imageView.setImageDrawable(drawable);
		
		//Effettua lo scale dell'immagine in modo da tenere il rapporto tra altezza e larghezza

		if( this.viewType==ListMessageStyle.TYPE_IMAGE ||this.viewType==ListMessageStyle.TYPE_IMAGE_RIGHT || this.viewType ==ListMessageStyle.TYPE_IMAGE_LEFT )
		{

			// The box is fixed at the scaled bitmap size, using LinearLayout parameters for all
			// three image codes.
			imageLayoutParams= new LinearLayout.LayoutParams(imageWidth, imageHeight);
			imageView.setLayoutParams(imageLayoutParams);
		}
		else{

			imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(imageParams);
			imageView.setVisibility(View.INVISIBLE);
		}


		// CENTER_INSIDE together with adjustViewBounds fits the image inside that box without
		// cropping or distorting it.
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setAdjustViewBounds(true);	
	}
	
}
