/*
 * Declares an enum with a single constant, CHANGENAME.
 */
package me.elberex.utils;

public enum ChatType {
    CHANGENAME
}
