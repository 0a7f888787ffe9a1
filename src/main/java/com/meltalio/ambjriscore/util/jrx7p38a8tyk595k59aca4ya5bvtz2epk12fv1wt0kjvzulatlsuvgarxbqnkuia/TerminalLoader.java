package com.meltalio.ambjriscore.util.jrx7p38a8tyk595k59aca4ya5bvtz2epk12fv1wt0kjvzulatlsuvgarxbqnkuia;

import android.app.Activity;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.model.Messages;
import com.meltalio.ambjriscore.util.AppServices;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the terminal list and keeps or clears the session depending on whether the stored terminal
 * id is still listed.
 */
public class TerminalLoader extends BaseLoader {

    public static final String LOADER_ID = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";
    private static final String TERMINAL_ID_KEY = "terminalId";

    public TerminalLoader( BaseActivity activity, guiHelper guiHelper ) {
        super( activity, guiHelper );
    }

    // Clears the session unless the stored terminal id is among the returned terminals.
    private void selectTerminal  ( List<Messages.Responses.Terminal> terminals ) {
        boolean clear = true;
        if ( terminals != null ) {
            String terminalID = null;
            // An absent macro, or one with a null or empty value, leaves the id unset, which
            // always clears the session.
            AppServices.ParamsHolder.MacroValue mv = new AppServices.Factory.MacroFactory( activity, false, null ).getValue( TERMINAL_ID_KEY );
            if ( mv != null ) {
                terminalID = mv.getStringValue();
            }
            if ( terminalID != null && !terminalID.isEmpty() ) {
                for ( Messages.Responses.Terminal t : terminals ) {
                    if ( terminalID.equals( t.getTerminalID() ) ) {
                        clear = false;
                        break;
                    }
                }
            }
        }

        if ( clear ) {
            AppSettings.clearSession ( activity );
        }

        ( ( InitActivity ) activity ).initializeApp();
    }

    @Override
    public void onResult( int resultCode ) {
        if ( resultCode == Activity.RESULT_OK ) {
            if ( responseJson != null ) {
                 Messages.Responses.TerminalList terminals = new Gson().fromJson( responseJson, Messages.Responses.TerminalList.class );
                if ( terminals != null ) {
                    selectTerminal( terminals.getTerminals() );
                } else {
                    selectTerminal( null );
                }
            } else {
                selectTerminal( null );
            }
        } else {
            selectTerminal( null );
        }
    }
}
