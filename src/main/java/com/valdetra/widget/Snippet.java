/*
 * Declares an empty class with no fields or methods.
 */
package com.valdetra.widget;

public class Snippet {
}
