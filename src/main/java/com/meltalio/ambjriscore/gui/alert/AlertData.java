/*
 * Holds the title, subtitle, priority, persistent flag and action of an alert, read from a list of
 * key/value form fields or set one by one through setters. The list constructor matches each
 * field's key against the KEY_ constants and copies its value into the matching field; other keys
 * are ignored, and a repeated key keeps its last value.
 */
package com.meltalio.ambjriscore.gui.alert;

import java.util.List;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

public class AlertData
{
	private String title;
	private String subtitle;
	private String persistent;
	/**
	 * Only a priority entry replaces this value, even with a null one; the no-argument constructor
	 * keeps it.
	 */
	private String priority = "default";
	private String action;
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUBTITLE = "subtitle";
	public static final String KEY_PRIORITY = "priority";
	public static final String KEY_PERSISTENT = "persistent";
	public static final String KEY_ACTION = "action";
	
	public AlertData(List<FormField> jsonArray)
	{
		// A null list throws here; if no title entry appears, title stays null, since the fallback
		// below runs only for a title key that is present.
		for (FormField pair: jsonArray)
		{
			if (KEY_TITLE.equals(pair.getKey()))
			{
				// a missing or empty title falls back to the default one
				if(pair.getValue()==null || "".equals(pair.getValue())){
					title = AppSettings.titleApp;
				}else title = pair.getValue();
			}
			else if (KEY_SUBTITLE.equals(pair.getKey()))
				subtitle = pair.getValue();

			else if (KEY_PRIORITY.equals(pair.getKey()))
				priority = pair.getValue();

			else if (KEY_PERSISTENT.equals(pair.getKey()))
				persistent = pair.getValue();
			else if (KEY_ACTION.equals(pair.getKey()))
				action = pair.getValue();			
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}	
	
	public void setPersistent(String persistent)
	{
		this.persistent = persistent;
	}

	public String getPersistent()
	{
		return persistent;
	}

	public AlertData()
	{
	}
	
}
