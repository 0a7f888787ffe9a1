package com.meltalio.ambjriscore.util.form.panel;

/**
 * The section of the page that a form field belongs to.
 */
public class FormPanel {
}
