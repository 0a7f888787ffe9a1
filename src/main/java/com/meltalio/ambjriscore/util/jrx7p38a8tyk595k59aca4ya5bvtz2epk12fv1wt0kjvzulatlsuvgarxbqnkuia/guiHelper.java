package com.meltalio.ambjriscore.util.jrx7p38a8tyk595k59aca4ya5bvtz2epk12fv1wt0kjvzulatlsuvgarxbqnkuia;

import android.content.Intent;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.Messages;

import java.util.ArrayList;

/**
 * Process-wide singleton that holds the current activity, form builder and the one active loader;
 * each start call replaces all three.
 */
public class guiHelper {

    private BaseActivity activity;
    private FormBuilder formBuilder;
    private static guiHelper instance;
    private Loader loader;

    private guiHelper( ) {}

    /**
     * Lazy creation without synchronization, so first access is expected from a single thread.
     */
    public static guiHelper getInstance() {
        if ( instance == null ) {
            instance = new guiHelper();
        }
        return instance;
    }

    public void init(BaseActivity activity,  FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        // Starting a new loader drops the previous one, so later activity results reach only the
        // newest loader.
        loader = new TerminalLoader( activity, this );
        loader.execute();
    }

    public void startBaseLoader ( BaseActivity activity, Messages.ActionMessage message, FormBuilder formBuilder) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new BaseLoader( activity, this );
        loader.withMessage( message );
        loader.execute();
    }

    public void startLogLoader ( BaseActivity activity, Messages.ActionMessage message, FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new LogLoader( activity, this );
        loader.withMessage( message );
        loader.execute();
    }

    public void startResponseLoader ( BaseActivity activity, Messages.ActionMessage message, FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new ResponseLoader( activity, this );
        loader.withMessage( message );
        loader.execute();
        // The overlay is shown after execute() is called, and only for response loads.
        this.formBuilder.showActivityOverlay();
    }

    public void handleMessage( Messages.ActionMessage message ) {
        String action = message.getAction();
        String method = message.getMethod();
        ArrayList<String> actionParams = message.getActionParams();
        // Overview is on only for the exact, case-sensitive value "enable"; null or any other text
        // means off.
        boolean canOverview = message.getOverview() != null && "enable".equals( message.getOverview() );
        formBuilder.sendRequestWithFlag( actionParams, canOverview, action, method, false, null );
    }

    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        // Results that arrive before any loader was started are ignored.
        if ( loader != null ) {
            loader.onActivityResult( requestCode, resultCode, data );
        }
    }
}
