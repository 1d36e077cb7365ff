/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (ksoap2 is not on Maven
 * Central). call() POSTs the envelope as SOAP 1.1 with HttpURLConnection and parses the answer with
 * an XmlPullParser into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

	protected String url;

	/** When set, requestDump and responseDump keep the XML sent and received */
	public boolean debug;

	public String requestDump;
	public String responseDump;

	private int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Only a SoapSerializationEnvelope is accepted: a plain SoapEnvelope fails this cast,
		// whereas ksoap2 serializes any SoapEnvelope.
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		byte[] request = soapEnvelope.writeRequest().getBytes("UTF-8");
		if (debug) {
			requestDump = new String(request, "UTF-8");
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		byte[] response;
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			// A SOAP fault comes with status 500 and its envelope in the error stream.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			response = readAll(in);
		} finally {
			conn.disconnect();
		}
		if (debug) {
			responseDump = new String(response, "UTF-8");
		}

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(response), null);
		soapEnvelope.parseResponse(parser);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
