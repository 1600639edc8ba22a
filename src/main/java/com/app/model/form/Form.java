package com.app.model.form;

import java.io.Serializable;

/**
 * A screen's parameter, handed over in the starting intent by goTo.
 */
public class Form implements Serializable {
	private static final long serialVersionUID = 1L;
}
