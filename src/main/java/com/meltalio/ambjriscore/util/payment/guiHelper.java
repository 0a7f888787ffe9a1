/*
 * Process-wide holder that starts one loader at a time for the current activity and routes its
 * outcome back to the form. Each start method stores the activity and form builder, replaces the
 * current loader, registers itself as listener and runs it. init does the same with a
 * TerminalLoader but registers no listener. onActivityResult forwards results to whichever loader
 * was started last, and both success and failure pass that loader's request through handleMessage
 * to the form builder.
 */
package com.meltalio.ambjriscore.util.payment;

import android.content.Intent;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.network.ResultListener;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.loader.TerminalConfigLoader;
import com.meltalio.ambjriscore.util.payment.ActivityResultHandler;
import com.meltalio.ambjriscore.util.payment.DeleteLogAction;
import com.meltalio.ambjriscore.util.payment.PaymentHandler;

import java.util.ArrayList;

public class guiHelper implements ResultListener {

    private BaseActivity activity;
    private FormBuilder formBuilder;
    /**
     * Single shared object, created lazily by the first getInstance call.
     */
    private static guiHelper instance;
    /**
     * Only the most recent loader is kept, so starting another one stops earlier loaders from
     * receiving activity results through this class.
     */
    private ActivityResultHandler loader;

    private guiHelper( ) {}

    public static guiHelper getInstance() {
        if ( instance == null ) {
            instance = new guiHelper();
        }
        return instance;
    }

    public void init(BaseActivity activity,  FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new TerminalLoader( activity, null );
        loader.execute();
    }

    public void startBaseLoader ( BaseActivity activity, FormField message, FormBuilder formBuilder) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new PaymentHandler( activity, message );
        loader.setListener( this );
        loader.execute();
    }

    public void startLogLoader ( BaseActivity activity, FormField message, FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new DeleteLogAction( activity, message );
        loader.setListener( this );
        loader.execute();
    }

    public void startResponseLoader ( BaseActivity activity, FormField message, FormBuilder formBuilder ) {
        this.formBuilder = formBuilder;
        this.activity = activity;
        loader = new TerminalConfigLoader( activity, message );
        loader.setListener( this );
        loader.execute();
        // Only this loader shows the activity overlay, and it does so after execution has started.
        this.formBuilder.showActivityOverlay();
    }

    public void handleMessage( FormField message ) {
        String action = message.getAction();
        String method = message.getMethod();
        ArrayList<String> actionParams = message.getActionParams();
        // Overview is requested only when the message's overview equals "enable" exactly, so null
        // or any other value gives false.
        boolean canOverview = message.getOverview() != null && "enable".equals( message.getOverview() );
        formBuilder.sendRequestWithFlag( actionParams, canOverview, action, method, false, null );
    }

    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        // Results that arrive before any loader has started are dropped.
        if ( loader != null ) {
            loader.handleResult( requestCode, resultCode, data );
        }
    }

    /**
     * The loader's outcome, now in the rows of its message, is sent to the message's action.
     */
    @Override
    public void onSuccess( String message ) {
        handleMessage( loader.getRequest() );
    }

    @Override
    public void onFailure( String message ) {
        // Failure takes the same route as success, so the form's action runs either way with
        // whatever the request holds.
        handleMessage( loader.getRequest() );
    }
}
