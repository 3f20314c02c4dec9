package com.telvivo.base.lib.base;

import java.io.Serializable;

/**
 * Marker of the models that the server's replies are parsed into; they travel in intents.
 */
public interface BaseModel extends Serializable {
}
