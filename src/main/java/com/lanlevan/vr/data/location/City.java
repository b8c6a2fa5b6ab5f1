/*
 * One city from the location data, with its name and first letter.
 */
package com.lanlevan.vr.data.location;

public class City {
    public String firstLetter;
    public String name;
}
