/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.drasavo.mobile;

public final class Constants {
}
