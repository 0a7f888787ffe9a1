/*
 * Decides how to get a drawable from a source string. A blank or "$"-prefixed source gives the
 * placeholder. An image extension or an "http" prefix goes to the cache and then to an
 * asynchronous download. Anything else is decoded as Base64. refresh() reads the cache again using
 * the source and slot stored by the last load call. A second load before that overwrites them.
 */
package com.meltalio.ambjriscore.util.image;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.meltalio.ambjriscore.network.DownloadTask;
import com.meltalio.ambjriscore.request.UrlRequest;
import com.meltalio.ambjriscore.request.RefreshListener;
import com.meltalio.ambjriscore.net.TemplateHelper;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Permette di caricare l'immagine correttamente in base al tipo di risorsa
 */
public class ImageLoader implements RefreshListener {

    public static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

    private final ImageListener listener;

    private String source;
    private boolean cacheEnabled;
    private int slot;

    public ImageLoader(ImageListener listener) {
        this.listener = listener;
    }

    public void load(String source) {
        // The short overloads use slot 0, and caching is off unless asked for.
        load(source, 0, false);
    }

    public void load(String source, boolean cacheEnabled) {
        load(source, 0, cacheEnabled);
    }

    public void load(String source, int slot, boolean cacheEnabled) {
        this.source = source;
        this.cacheEnabled = cacheEnabled;
        this.slot = slot;

        // A null or whitespace-only source shows the placeholder for the slot.
        if (source == null || "".equals(source.trim())) {
            listener.showPlaceholder(slot);
        } else if (this.source.matches(".*(?:jpe?g|gif|tiff?|png|bmp)$") || this.source.startsWith("http")) {

            this.source = ImageCache.resolveAbi(this.source);
            Drawable bitmap = ImageCache.getCachedDrawable(this.source);

            if (bitmap != null) {
                listener.notifyImage(ImageCache.getCachedDrawable(this.source), slot);
            } else {
                // This overwrites the stored source, so refresh() looks up the
                // placeholder-resolved URL rather than the key checked above.
                this.source = TemplateHelper.resolvePlaceholders(this.source);
                List<UrlRequest> requestList = new ArrayList<>();
                // The second argument is the inverse of cacheEnabled.
                requestList.add(new UrlRequest(this.source, !cacheEnabled));
                // The single request fits the one-element array, so toArray returns that array.
                UrlRequest[] requestArray = requestList.toArray(new UrlRequest[1]);

                new DownloadTask(this).execute(requestArray);

            }
        } else if (!this.source.startsWith("$")) {

            // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
            // returns null for bytes that are not an image.
            byte[] sourceAsByteArray = Base64.decode(this.source, Base64.DEFAULT);

            BitmapDrawable bitmap = new BitmapDrawable(
                    App.getAppContext().getResources(),
                    BitmapFactory.decodeByteArray(sourceAsByteArray, 0, sourceAsByteArray.length));
            listener.notifyImage(bitmap, slot);
        } else {
            listener.showPlaceholder(slot);
        }
    }

    @Override
    public void refresh() {
        // Runs when the download task reports back. A cache miss at this point falls back to the
        // placeholder.
        if (ImageCache.getCachedDrawable(source) != null) {
            listener.notifyImage(ImageCache.getCachedDrawable(source), slot);
        } else {
            listener.showPlaceholder(slot);
        }
    }

    @Override
    public void onDone() {

    }
}
