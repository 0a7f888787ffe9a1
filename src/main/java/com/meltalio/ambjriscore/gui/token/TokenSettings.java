/*
 * Holds a token's style name and session flag, which stay null and false until set.
 */
package com.meltalio.ambjriscore.gui.token;

public class TokenSettings {
    protected String styleName;
    protected boolean sessionEnabled;

    public String getStyleName(){
        return styleName;
    }

    public void setSessionEnabled(boolean sessionEnabled){
        this.sessionEnabled = sessionEnabled;
    }

    public void setStyleName(String styleName){
        this.styleName = styleName;
    }

    public boolean isSessionEnabled(){
        return sessionEnabled;
    }
}
