/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.calterio.tripnote.activity.main.my;

class EmptyPlaceholder{}
