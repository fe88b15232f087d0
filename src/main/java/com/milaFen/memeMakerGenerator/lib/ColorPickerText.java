/*
 * Declares a public class in the lib package with no members.
 */
package com.milaFen.memeMakerGenerator.lib;

public class ColorPickerText {
}
