/*
 * Empty package-private class with no members or behaviour.
 */
package com.calterio.wengbase.widget;

class Placeholder {
}
