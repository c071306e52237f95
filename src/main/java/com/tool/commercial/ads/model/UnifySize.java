/*
 * A mutable width and height pair with no validation on either field.
 */
package com.tool.commercial.ads.model;

/** The template size of an embedded ad; a height of 0 lets the template choose it. */
public class UnifySize {
    public int width;
    public int height;
}
