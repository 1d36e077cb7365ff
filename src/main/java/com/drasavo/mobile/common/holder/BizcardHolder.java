/*
 * Holds a View together with a Bizcard in two public fields, as a serializable pair.
 */
package com.drasavo.mobile.common.holder;

import android.view.View;

import com.drasavo.mobile.app.model.Bizcard;

import java.io.Serializable;

public final class BizcardHolder implements Serializable {
    public View view;
    public Bizcard bizcard;
}
