/*
 * Holds one static, publicly writable reference to an instance of this abstract type.
 */
package com.base.core.holder;

public abstract class InstanceHolder {
	public static InstanceHolder instance;
}
