/*
 * Holds the custom permission string used for push messages.
 */
package com.belmevia;

public final class Manifest {
    public final static class permission {
        public final static String JPUSH_MESSAGE = "com.belmevia.permission.JPUSH_MESSAGE";
    }
}
