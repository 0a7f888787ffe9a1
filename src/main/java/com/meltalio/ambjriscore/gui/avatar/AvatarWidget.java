/*
 * Decorates a circular image view with an avatar from either an inline Base64 string or a cached
 * image source, through BaseTextStyle's applyTextStyle hook.
 */
package com.meltalio.ambjriscore.gui.avatar;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarWidget extends BaseTextStyle implements ViewDecorator {
    public static final int DEFAULT_TYPE=1;

    private String imageSource;
    private int mode;

    /**
     * A null style keeps the inherited styleName.
     */
    private AvatarWidget(String style){
        if(style!=null)
            this.styleName = style;
        this.textKey = "widget_avatar";
    }

    @Override
    protected View applyTextStyle(View v, ButtonItem item) {
        // Views that are not ImageViews come back unchanged; with no image source, the view gets
        // no border or image.
        if (v instanceof ImageView) {
            CircleImageView iv = (CircleImageView) v;
            if (imageSource != null){
                iv.setBorderColor(parseColorOrTransparent("#c85e5e5e"));
                iv.setBorderWidth(FormBuilder.dpToPx(1));
                // A source that isNotImageFile accepts is decoded as Base64 bytes into a bitmap;
                // any other source is looked up in ImageCache.
                if (Utils.isNotImageFile(imageSource)){
                    byte[] decoded = Base64.decode(imageSource, Base64.DEFAULT);
                    iv.setImageBitmap(BitmapFactory.decodeByteArray(decoded,0,decoded.length));
                }else{
                    iv.setImageDrawable(ImageCache.getCachedDrawable(imageSource));
                }
            }
            return iv;
        }else{
            return v;
        }
    }

    public AvatarWidget(String style, int mode, String imageSource){
        this(style);
        this.imageSource=imageSource;
        this.mode = mode;
    }
}
