/*
 * Embeds a WebView in a form's LinearLayout, configured by a FormField whose dictionary rows can
 * set a static URL, fullscreen mode and a refresh flag. The constructor runs setupWebView, which
 * reads those rows and creates a touch-aware WebView only when a static URL or an action is
 * present. It sizes the view through updateLayout before adding it to the container. A static URL
 * is loaded directly. An action is sent through TextResponseHandler, whose text result comes back
 * to onSuccess as the URL to load. The view stays hidden until PageWebViewClient reports the page
 * finished, and load errors, refused http addresses and a null response hide it.
 */
package com.meltalio.ambjriscore.gui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ScanUiHelper;
import com.meltalio.ambjriscore.gui.support.LayoutScaler;
import com.meltalio.ambjriscore.request.TextResponseHandler;
import com.meltalio.ambjriscore.request.StringReceiver;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

public class WebViewWidget
        implements
        StringReceiver
{
    /**
     * Client that controls visibility: the WebView is created GONE, so only this client makes it
     * visible, and only after a page has loaded.
     */
    private class PageWebViewClient
            extends
            WebViewClient
    {

        /**
         * Animates and shows the outer webView field rather than the view argument, which is the
         * same instance because this client is set only on that view.
         */
        @Override
        public void onPageFinished(
                WebView view,
                String url)
        {
            ScanUiHelper.applyNamedAnimation(
                    baseActivity,
                    webView,
                    "scale01");
            webView.setVisibility(View.VISIBLE);
        }

        /**
         * Gestione degli errori. Nascondo la webview, va cosi?
         */
        @Override
        public void onReceivedError(
                WebView view,
                int errorCode,
                String description,
                String failingUrl)
        {
            view.setVisibility(
                    View.GONE);
        }

        @Override
        public void onReceivedSslError(
                WebView view,
                SslErrorHandler handler,
                SslError error)
        {
            // Any SSL error hides the view, just as a generic load error does; the handler is not
            // called here.
            view.setVisibility(
                    View.GONE);
        }

    }

    public static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
    /**
     * Matched against the keys of the config's dictionary rows in setupWebView.
     */
    public static final String STATIC_URL_KEY = "static_url";
    public static final String FULLSCREEN_KEY = "fullscreen";
    public static final String REFRESH_KEY = "refresh";

    /* ==========================Members===============================================*/
    private FormField config;
    /**
     * Cast from the Activity passed to the constructor, so any other Activity type fails there
     * with a ClassCastException.
     */
    private BaseActivity baseActivity;
    private FormBuilder formBuilder;
    /**
     * Stays null when setupWebView finds neither a static URL nor an action; updateLayout and
     * finish check for that.
     */
    private WebView webView;
    private ServiceRequest session;
    private LayoutScaler support;
    /**
     * Full screen
     */
    private boolean isFullscreen;
    /**
     * Questa webview dovrà essere aggiornata oppue no?
     */
    private boolean shouldRefresh = true;
    /**
     * Receives the WebView and is hidden as a whole when no permitted address can be loaded.
     */
    private LinearLayout container;
    /**
     * Incaso sia necessiario interceptare il tocco sulla webview,il parametro serve per disabilitare o riabilitare lo scroll dell'applicazione
     */
    private class TouchWebView
            extends
            WebView
    {

        public TouchWebView(Context context)
        {
            super(context);

        }

        /**
         * Turns off the form's scrolling while a finger is down on the page and turns it back on
         * at lift, so page gestures are not taken by the enclosing scroll.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev)
        {
		    int action = ev.getAction();
		    switch (action)
		    {
		    case MotionEvent.ACTION_DOWN:
		        formBuilder.setScrollEnabled(false);
		        break;
		
		    case MotionEvent.ACTION_UP:
		        formBuilder.setScrollEnabled(true);
		        break;
	        }
	        // The event is still passed to the normal WebView dispatch after the scroll flag is
	        // toggled.
	        return super.dispatchTouchEvent(ev);  
        }
    }

    /* ==========================Constructor===========================================*/

    public WebViewWidget(
            LinearLayout vLayout,
            FormField config,
            Activity activity,
            FormBuilder formBuilder,
            ServiceRequest session,
            LayoutScaler support)
    {
        super();
        this.container = vLayout;
        this.config = config;
        this.baseActivity = (BaseActivity) activity;
        this.formBuilder = formBuilder;
        this.session = session;
        this.support = support;

        // Runs last, because setupWebView and the updateLayout it calls read config, container,
        // formBuilder and support.
        setupWebView();
    }

    /* ==========================update da interfaccia=================================*/

    @SuppressWarnings("deprecation")
    public void updateLayout()
    {
        // Returns early when no WebView was created, which happens when the config has no usable
        // URL.
        if (this.config == null
                || this.webView == null)
            return;

        if (isFullscreen)
        {
            support.applyScale();
        }
        int orientation = baseActivity.getResources().getConfiguration().orientation;
        // Width and height both start from getMaxWidth, so the base area is square, e.g. 1000 x
        // 1000 px when getMaxWidth returns 1000.
        int heightPx = support.getMaxWidth();
        int wPx = heightPx;

        // Fullscreen height is the fixed screen height for the current orientation minus 120 dp,
        // which ignores the value from getMaxWidth.
        if (isFullscreen)
        {
            support.applyScale();
            heightPx = (Configuration.ORIENTATION_LANDSCAPE == orientation
                    ? AppSettings.size
                    : AppSettings.altSize)
                    - FormBuilder.dpToPx(120);
        }
        // Any parse failure (null, empty or non-numeric) keeps 100 percent.
        double widthPercentage = 100;
        try
        {
            widthPercentage = Double
                    .parseDouble(
                            WebViewWidget.this.config.getWidthPerc());
        }
        catch (Exception e)
        {
            /* vuoto o errato, lascio il defaults */
        }
        double heightPercentage = 100;
        try
        {
            heightPercentage = Double
                    .parseDouble(
                            WebViewWidget.this.config.getHeightPerc());
        }
        catch (Exception e)
        {
            /* vuoto o errato, lascio il defaults */
        }

        // Converts percent to a fraction, e.g. "50" becomes 0.5.
        widthPercentage = widthPercentage / 100;
        heightPercentage = heightPercentage / 100;

        // At full width the padding of the container and of its parent is cleared; a parent that
        // is not a LinearLayout makes the cast throw, and that exception is ignored.
        if (widthPercentage >= 1)
        {
            container.setPadding(
                    0,
                    0,
                    0,
                    0);
            try
            {
                ((LinearLayout) container.getParent()).setPadding(
                        0,
                        0,
                        0,
                        0);
            }
            catch (Exception e)
            {
                /* do nothing */
            }
        }

        // The int cast truncates: a base of 1080 at a fraction of 0.333 gives 359.64, stored as
        // 359.
        int heightSize = (int) ((double) heightPx * heightPercentage);
        int widthSize = (int) (((double) wPx * widthPercentage));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                widthSize,
                heightSize);
        webView.setLayoutParams(lp);
        webView.invalidate();

    }

    /* ===============setup WebView==============================================*/

    @SuppressWarnings("deprecation")
    public void setupWebView()
    {
        String staticUrl = null;
        // Rows are read in order, so a repeated key lets the later row win. A static URL is
        // replaced only by a non-empty value. Fullscreen is on only for the exact value "true".
        // Refresh is off only for the exact value "false".
        if (config != null
                && config.getDictRows() != null
                && config.getDictRows().size() > 0)
        {
            for (com.meltalio.ambjriscore.core.model.FormField row : this.config.getDictRows())
            {
                if (STATIC_URL_KEY.equals(
                        row.getKey()))
                {
                    /* solo se non è vuoto assegno */
                    if (row.getValue() != null && !"".equals(
                            row.getValue()))
                        staticUrl = row.getValue();
                }
                else if (FULLSCREEN_KEY.equals(
                        row.getKey()))
                {
                    isFullscreen = (row.getValue()
                            != null && "true".equals(
                            row.getValue()));
                }
                else if (REFRESH_KEY.equals(
                        row.getKey()))
                {
                    shouldRefresh = (row.getValue()
                            == null || !"false".equals(
                            row.getValue()));
                }
            }
        }
        String url = null;
        //Se è null lo setto dinamicamente.
        if ((staticUrl == null || staticUrl.trim().length() == 0) && config != null && config.getAction() != null && !"".equals(
                config.getAction()))
        {
            url = config.getAction();
        }
        // With neither address nothing is created or added, and the container keeps its
        // visibility.
        if (staticUrl != null
                || url != null)
        {
            //Customizzazione Toucwebview
            webView = new TouchWebView(
                    baseActivity);
            // Hidden until onPageFinished shows it, or for good if an error occurs first.
            webView.setVisibility(
		            View.GONE);
            webView
                    .getSettings()
                    .setBuiltInZoomControls(
                            true);
            webView.getSettings().setSupportZoom(
                    true);
            webView.getSettings().setJavaScriptEnabled(
                    true);
            // setDisplayZoomControls exists only from API 11, so it is called on those versions
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                webView
                        .getSettings()
                        .setDisplayZoomControls(
                                false);
            }
            webView.getSettings().setLoadWithOverviewMode(
                    true);
            webView.getSettings().setUseWideViewPort(
                    true);
            webView.getSettings().setAllowFileAccess(
                    false);

            final PageWebViewClient pageClient = new PageWebViewClient();
            webView.setWebViewClient(
                    pageClient);
            // Layout params are set before the view joins the container.
            updateLayout();
            container.addView(
                    webView);

            // A static http address is refused unless ALLOW_HTTP is set. In that case url is null
            // because a static URL was present, so the chain reaches the final else and hides the
            // container.
            if (staticUrl != null && !"".equals(
                    staticUrl)
                    && (!staticUrl.startsWith(
                    "http:") || AppSettings.ALLOW_HTTP))
            {
                this.webView.loadUrl(
                        staticUrl);
            }
            else if (url != null && !"".equals(
                    url))
            {
                // A relative action is appended to PRIMARY_SERVER_URL, and session id and mac are added as
                // two more path segments only when both format to non-empty values. The resulting
                // address is fetched through TextResponseHandler, and the text it returns is
                // loaded through onSuccess.
                if (!url.startsWith(
                        "http"))
                {
                    final StringBuilder urlCompositionBuffer = new StringBuilder();
                    String tmpAction = AppSettings.PRIMARY_SERVER_URL
                            + url;
                    urlCompositionBuffer.append(
                            tmpAction);
                    String sessionId = null;
                    String mac = null;
                    // Session id and mac are read only when the session, its inner session and the
                    // mac are all non-null; otherwise null is passed to both encoders.
                    if (session != null
                            && session.getSession() != null
                            && session.getMac() != null)
                    {
                        sessionId = session.getSession().getSessionID();
                        mac = session.getMac();
                    }
                    final String tmpSessionId = AppSettings.encodeSession(
                            sessionId);
                    final String tmpMac = AppSettings.encodeMac(
                            mac);
                    // Example: an action "page" becomes PRIMARY_SERVER_URL + "page/" + encoded
                    // session + "/" + encoded mac, or PRIMARY_SERVER_URL + "page" if either
                    // encoded value is null or empty.
                    if (tmpSessionId != null
                            && !"".equals(
                            tmpSessionId)
                            && tmpMac != null
                            && !"".equals(
                            tmpMac))
                    {
                        urlCompositionBuffer.append("/").append(
                                tmpSessionId).append(
                                "/").append(
                                tmpMac);
                    }
                    tmpAction = urlCompositionBuffer.toString();
                    // The http check is made on the composed address, since its scheme comes from
                    // PRIMARY_SERVER_URL.
                    if (tmpAction.startsWith(
                            "http:") && AppSettings.ALLOW_HTTP == false)
                    {
                        this.container.setVisibility(
                                View.GONE);
                    }
                    else
                    {
                        new TextResponseHandler(WebViewWidget.this, tmpAction)
                                .execute();
                    }
                }
                else
                {
                    if (url.startsWith(
                            "http:") && AppSettings.ALLOW_HTTP == false)
                    {
                        this.container.setVisibility(
                                View.GONE);
                    }
                    else
                    {
                        new TextResponseHandler(WebViewWidget.this, url)
                                .execute();
                    }
                }
            }
            else
            {
                this.container.setVisibility(
                        View.GONE);
            }

        }
    }

    /* ==========================Gestione risposte HTTP================================*/

    @Override
    public void onSuccess(
            String value)
    {
        // The response text is treated as the address to load; a null value, or an http one while
        // ALLOW_HTTP is off, hides both the view and its container.
        if (value != null && (!value.startsWith(
                "http:") || AppSettings.ALLOW_HTTP))
        {
            this.webView.loadUrl(
                    value);
        }
        else
        {
            this.webView.setVisibility(
                    View.GONE);
            this.container.setVisibility(
                    View.GONE);
        }
    }

    /**
     * Hides only the WebView and leaves the container's visibility unchanged.
     */
    @Override
    public void finish()
    {
        if (webView != null)
        {
            webView.setVisibility(
                    View.GONE);
        }

    }
}
