/*
 * Declares an empty nested ResourceData class, and neither class has any members.
 */
package com.veldevo.panels.android.ui;

public class DrawableResources {

    public static class ResourceData{
    }
}
