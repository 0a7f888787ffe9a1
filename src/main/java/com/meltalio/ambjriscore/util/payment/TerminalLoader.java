/*
 * Decides whether the app starts with a cleared session once the terminal-configuration load
 * reports back, then starts the app. handleResultCode parses the inherited terminal-list JSON with
 * Gson only on RESULT_OK with JSON present. Every other path passes null to selectTerminal, which
 * keeps the session only when the id cached under "terminalId" matches a returned terminal's id.
 * Both paths end by casting the activity to InitActivity and calling initializeApp, so this loader
 * must be built with an InitActivity.
 */
package com.meltalio.ambjriscore.util.payment;

import android.app.Activity;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.data.model.terminal.TerminalInfo;
import com.meltalio.ambjriscore.data.model.terminal.TerminalList;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.loader.TerminalConfigLoader;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;

import java.util.List;

public class TerminalLoader extends TerminalConfigLoader {

    public static final String LOADER_ID = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";
    private static final String TERMINAL_ID_KEY = "terminalId";

    public TerminalLoader( BaseActivity activity, FormField form ) {
        super( activity, form );
    }

    // Clears the session unless the stored terminal id is among the returned terminals.
    private void selectTerminal  ( List<TerminalInfo> terminals ) {
        // Starting as true means a null list, a missing or empty stored id, or no matching
        // terminal all lead to clearing.
        boolean clear = true;
        if ( terminals != null ) {
            String terminalID = null;
            ButtonItem mv = new CachedParamSource( activity, false, null ).load( TERMINAL_ID_KEY );
            if ( mv != null ) {
                terminalID = mv.getValue();
            }
            // Example: a stored "T1" with terminals "T0" and "T1" stops the loop at the second
            // entry with clear false, while an empty stored id skips the search.
            if ( terminalID != null && !terminalID.isEmpty() ) {
                for ( TerminalInfo t : terminals ) {
                    if ( terminalID.equals( t.getTerminalID() ) ) {
                        clear = false;
                        break;
                    }
                }
            }
        }

        if ( clear ) {
            AppSettings.clearSessionOnStart ( activity );
        }

        ( ( InitActivity ) activity ).initializeApp();
    }

    @Override
    public void handleResultCode( int resultCode ) {
        if ( resultCode == Activity.RESULT_OK ) {
            if ( terminalListJson != null ) {
                 TerminalList terminals = new Gson().fromJson( terminalListJson, TerminalList.class );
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
