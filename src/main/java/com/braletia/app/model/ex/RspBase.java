/*
 * Base of every R response class, giving each one the public rc and msg fields.
 */
package com.braletia.app.model.ex;

public class RspBase {
	public int rc;
	public String msg;
}
