/*
 * Names two image formats, JPG and PNG, as enum constants.
 */
package com.jalbeza.lw.lightning.animations.domain;

public enum ImageType {
	JPG, PNG
}
