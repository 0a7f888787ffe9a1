package com.meltalio.ambjriscore.gui;

/**
 * The page engine: builds the views of a server page from its fieldsets and rows, one per field,
 * keeps the maps of views and fields, runs the field macros and sends the collected values.
 */
public class FormBuilder {

    // display helpers

    // macro and store access

    // page engine
}
