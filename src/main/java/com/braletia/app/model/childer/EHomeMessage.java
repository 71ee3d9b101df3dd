package com.braletia.app.model.childer;

/**
 * A message row of the home message list; no field of it is read yet.
 */
public class EHomeMessage {
}
