/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (ksoap2 is not on Maven Central).
 * Only the members that the app calls are here: the version constant and the body fields.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1 */
	public static final int VER11 = 110;

	/** Namespace of the SOAP 1.1 envelope */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The parsed body of the response */
	public Object bodyIn;

	/** The body of the request */
	public Object bodyOut;

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
