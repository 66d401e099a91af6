/*
 * Empty package-private class that declares no members and has no behavior.
 */
package com.calterio.wengbase.http;

class Placeholder {
}
