/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlevan.module.plugin;

public class PluginModule {
}
