package com.obvenor.drama.tasks.strings;

/**
 * Held strings (opaque values).
 */
public class TaskStrings {
    public static String REPORT_LIST_DEFAULT = "REPORT_LIST_DEFAULT";
}
