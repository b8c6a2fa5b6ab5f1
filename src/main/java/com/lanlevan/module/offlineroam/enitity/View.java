/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlevan.module.offlineroam.enitity;

public class View {
}
