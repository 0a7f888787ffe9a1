/*
 * Shows a circular avatar in the given layout when the form's avatar header has an image source
 * and the device allows it, and hides the layout otherwise. Call render() after construction: it
 * builds avatarItem, which addAvatar then reads for the image passed to AvatarWidget for
 * decoration. The avatar's size comes from the field's relative width, the app's available size
 * and an optional cap.
 */
package com.meltalio.ambjriscore.gui.avatar;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.AvatarUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Render the AVATAR section
 */
public class AvatarSection {
    private LinearLayout container;
    private BaseActivity activity;
    private ScrollOffsetState offset;
    private FormBuilder formBuilder;
    private FormField avatarItem, item;
    private String subtype;

    public AvatarSection(LinearLayout container, FormField item, BaseActivity activity, ScrollOffsetState offset, FormBuilder formBuilder) {
        this.container=container;
        this.item=item;
        this.activity=activity;
        this.formBuilder=formBuilder;
        this.offset = offset;
        // Falls back to "default" when the item or its subtype is null or empty; the value becomes
        // the widget's style name.
        this.subtype = item!=null &&  item.getSubtype()!=null && !"".equals(this.item.getSubtype()) ? this.item.getSubtype() : "default";
    }

    /**
     * Reached only from render, after avatarItem has been built with a non-null textset.
     */
    private void addAvatar(){
        ImageView avatar = new CircleImageView(activity);
        int availableWidth = AppSettings.size;
        float ratio = 100;
        int maxWidth = Integer.MAX_VALUE;
        // If a parse throws, the defaults still in place stay: ratio 100 and no width cap.
        try{
            ratio = Float.parseFloat(this.item.getRelwidth());
            if(this.item!=null && this.item.getWidthPerc()!=null)
                maxWidth = (int) ( Integer.parseInt(this.item.getWidthPerc()) * AppSettings.scale);
        }catch (Exception e){
        }
        // For example, availableWidth 1080 and ratio 50 give 540 minus 10dp, then capped by
        // maxWidth; width and height are equal so the image stays square.
        int width = Math.min((int) (ratio / 100 * availableWidth) - FormBuilder.dpToPx(10), maxWidth);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        container.addView(avatar);
        container.setGravity(Gravity.CENTER);
        AvatarWidget iw = new AvatarWidget(subtype, AvatarWidget.DEFAULT_TYPE, avatarItem.getTextset());
        iw.decorate(avatar);
    }

    public void render(){
        if(this.item!=null){
            avatarItem = AvatarUtils.buildAvatarHeader(activity, activity.getFormSetting());
            ButtonItem pp_code = new CachedParamSource(activity,false, formBuilder).load("pp_code");
            String ppCode = pp_code != null ? pp_code.getSerializedValue() : null;
            // on phones the avatar is shown only in portrait or when a pp_code is set
            if (avatarItem != null && avatarItem.getTextset()!=null && (AppSettings.IS_TABLET || (!AppSettings.IS_TABLET && ( Utils.isPortrait(activity) || ppCode != null) && Utils.isNotImageFile(avatarItem.getTextset())))){
                addAvatar();
            }else{
                // Hiding the layout keeps an empty avatar area from taking space in the form.
                container.setVisibility(View.GONE);
            }
        }
    }
}
