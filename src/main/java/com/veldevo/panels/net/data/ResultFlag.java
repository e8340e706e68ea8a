package com.veldevo.panels.net.data;

public class ResultFlag {
    public static final int SUCCESS       = 0; // Success protocol
    public static final int ERROR         = 1; // Error protocol
    public static final int VERSION_ERROR = 2; // Incorrect version
    public static final int UPDATE_FILE   = 3; // Update file
    public static final int MAINTENANCE   = 4; // maintenance time
    public static final int UNKNOWN_ERROR = -1;
}
