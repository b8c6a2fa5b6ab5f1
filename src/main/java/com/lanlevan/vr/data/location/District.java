/*
 * Location record with a name and first letter, shaped like City.
 */
package com.lanlevan.vr.data.location;

public class District {
    public String name;
    public String firstLetter;
}
