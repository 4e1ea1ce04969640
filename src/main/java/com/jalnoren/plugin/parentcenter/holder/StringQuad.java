/*
 * Mutable group of four public strings passed around as one object; the constructor stores each
 * argument as given, including null.
 */
package com.jalnoren.plugin.parentcenter.holder;

public class StringQuad {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public StringQuad(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
