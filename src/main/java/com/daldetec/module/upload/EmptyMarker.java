/*
 * Declares an empty package-private class with no members.
 */
package com.daldetec.module.upload;

class EmptyMarker {
}
