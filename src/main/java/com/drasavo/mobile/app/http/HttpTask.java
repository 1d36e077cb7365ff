/*
 * Declares a package-private Runnable subtype that adds no members.
 */
package com.drasavo.mobile.app.http;

interface HttpTask extends Runnable {
}
