/*
 * Gathers FormField entries created from labels. The enabled flag can only narrow: restrictEnabled
 * ANDs in each condition, so once it is false it stays false.
 */
package com.meltalio.ambjriscore.util.form;

import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
	
	protected boolean enabled = true;
	protected List<FormField> items = new ArrayList<>();
	
	public void addItem(String label) {
		
		FormField item = new FormField();
		item.setLabel(label);
		
		this.items.add(item);
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void restrictEnabled(boolean condition) {
		this.enabled = this.enabled & condition;
	}

	public List<FormField> getItems() {
		// Returns the live list, not a copy.
		return this.items;
	}

}
