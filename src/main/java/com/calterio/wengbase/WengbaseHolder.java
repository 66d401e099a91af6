/*
 * Declares an empty class with no fields or methods.
 */
package com.calterio.wengbase;

public class WengbaseHolder {
}
