/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not
 * on Maven Central). It writes a SoapObject request as a SOAP 1.1 envelope and reads the response
 * body back into SoapObjects (text elements become Strings).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services expect the method's parameters in the method's namespace */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first property of the response element, as ksoap2 returns it.
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/**
	 * The request as SOAP 1.1 XML.
	 */
	public String writeRequest() {
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buf.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"").append(ENV).append("\">");
		buf.append("<soap:Body>");
		if (bodyOut instanceof SoapObject) {
			writeObject(buf, (SoapObject) bodyOut, true);
		}
		buf.append("</soap:Body></soap:Envelope>");
		return buf.toString();
	}

	private void writeObject(StringBuilder buf, SoapObject obj, boolean top) {
		String tag = obj.getName();
		if (top && obj.getNamespace() != null && !dotNet) {
			tag = "n0:" + obj.getName();
			buf.append('<').append(tag).append(" xmlns:n0=\"").append(escape(obj.getNamespace())).append("\">");
		} else if (top && obj.getNamespace() != null) {
			buf.append('<').append(tag).append(" xmlns=\"").append(escape(obj.getNamespace())).append("\">");
		} else {
			buf.append('<').append(tag).append('>');
		}
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			Object value = obj.getProperty(i);
			if (value instanceof SoapObject) {
				writeObject(buf, (SoapObject) value, false);
			} else {
				String name = obj.getPropertyName(i);
				if (value == null) {
					buf.append('<').append(name).append(" xsi:nil=\"true\"/>");
				} else {
					buf.append('<').append(name).append('>').append(escape(value.toString()))
							.append("</").append(name).append('>');
				}
			}
		}
		buf.append("</").append(tag).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Reads the envelope; the parser must be namespace aware and positioned before the envelope.
	 * A SOAP fault is thrown as an IOException with its faultstring.
	 */
	public void parseResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
		bodyIn = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				event = parser.nextTag();
				if (event == XmlPullParser.START_TAG) {
					if ("Fault".equals(parser.getName())) {
						SoapObject fault = readObject(parser);
						String message = null;
						for (int i = 0; i < fault.getPropertyCount(); i++) {
							if ("faultstring".equals(fault.getPropertyName(i))) {
								message = String.valueOf(fault.getProperty(i));
							}
						}
						// A fault is thrown here, during parsing and so from HttpTransportSE.call,
						// as a plain IOException. ksoap2 instead keeps a SoapFault, itself an
						// IOException, in bodyIn and throws it from getResponse.
						throw new IOException("SOAP fault: " + (message != null ? message : fault));
					}
					bodyIn = readObject(parser);
				}
				return;
			}
			event = parser.next();
		}
		throw new XmlPullParserException("no SOAP body in the response");
	}

	/**
	 * Reads the element at the parser (a START_TAG) up to its END_TAG.
	 */
	private SoapObject readObject(XmlPullParser parser) throws XmlPullParserException, IOException {
		SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			boolean nil = "true".equals(parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
			Object value = readValue(parser);
			obj.addProperty(name, nil ? null : value);
		}
		return obj;
	}

	/**
	 * A text element gives its text; an element with children gives a SoapObject.
	 */
	private Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
		SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				hasChildren = true;
				String name = parser.getName();
				boolean nil = "true".equals(parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				Object value = readValue(parser);
				obj.addProperty(name, nil ? null : value);
			} else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
					|| event == XmlPullParser.ENTITY_REF) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the response");
			}
		}
		// Text elements come back as Strings, where ksoap2 gives SoapPrimitive values, so code
		// that casts a response to SoapPrimitive fails against this stub.
		return hasChildren ? obj : text.toString();
	}
}
