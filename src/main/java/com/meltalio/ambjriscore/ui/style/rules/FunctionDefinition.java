package com.meltalio.ambjriscore.ui.style.rules;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Definizione delle regole associate a una funzione.
 * Contiene il nome della funzione e la lista delle regole per elemento.
 */
public class FunctionDefinition implements Serializable {

    private static final long serialVersionUID = 873720192274112723L;

    /**
     * Transient, so neither Gson nor Java serialization carries it; it is meant to be set in code
     * through setDefaultTypeface, not read from the rules JSON.
     */
    private transient Typeface defaultTypeface;
    @SerializedName("function_name")
    private String functionName;

    /**
     * Lista di specifiche elemento.
     */
    @SerializedName("rules")
    private List<ElementSpec> rules;

    public Typeface getDefaultTypeface() {
        return this.defaultTypeface;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Null when the JSON has no "rules" key; the list is returned as held, so changes made by a
     * caller show up here.
     */
    public List<ElementSpec> getRules() {
        return rules;
    }

    public void setDefaultTypeface(Typeface defaultTypeface) {
        this.defaultTypeface = defaultTypeface;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setRules(List<ElementSpec> rules) {
        this.rules = rules;
    }

}
