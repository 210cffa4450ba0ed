/*
 * Declares an interface with no members, so it adds no constants.
 */
package com.jalbeza.lw.lightning;

public interface Const {
}
