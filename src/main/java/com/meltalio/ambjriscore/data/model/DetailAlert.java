package com.meltalio.ambjriscore.data.model;

import java.io.Serializable;

/**
 * Gson model of a button's "detail_alert" object. No caller reads its content yet, so it keeps no
 * fields.
 */
public class DetailAlert implements Serializable {

	private static final long serialVersionUID = 4139186409275208164L;
}
