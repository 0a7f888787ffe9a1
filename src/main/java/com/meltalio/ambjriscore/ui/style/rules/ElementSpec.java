/*
 * Gson-mapped, serializable pair of an element name (JSON key "element") and its ButtonItem
 * subtypes (key "subtypes"); FunctionDefinition holds a list of these under "rules".
 */
package com.meltalio.ambjriscore.ui.style.rules;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;

import java.io.Serializable;
import java.util.List;

/**
 * Specifica di un elemento: nome elemento e lista dei sottotipi.
 */
public class ElementSpec implements Serializable {

    /**
     * Changing this value makes previously Java-serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4395020899965099592L;

    /**
     * Nome dell'elemento.
     */
    @SerializedName("element")
    private String element;

    /**
     * Lista dei sottotipi dell'elemento.
     */
    @SerializedName("subtypes")
    private List<ButtonItem> subtypes;


    public String getElement() {
        return element;
    }

    /**
     * Returns the stored list itself, which stays null when the JSON has no "subtypes" key.
     */
    public List<ButtonItem> getSubtypes() {
        return subtypes;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setSubtypes(List<ButtonItem> subtypes) {
        this.subtypes = subtypes;
    }

}
