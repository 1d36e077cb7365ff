/*
 * Stand-in for the push server's XMPP peer: a plain XMPP listener on 127.0.0.1:5222 that accepts
 * the push client's stream, in-band registration and non-SASL login (any password), answers other
 * IQs with an empty result, and delivers <notification xmlns="androidpn:iq:notification"> IQs that
 * the server stand-in hands it for a user.
 */
package stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs each accepted connection on its own thread and reads the stream one character at a time to
 * split out top-level stanzas for handle. When an auth set succeeds, it stores that user's writer
 * so push can reach the user until the socket closes.
 */
public final class XmppPeer {
	public static final int PORT = 5222;
	public static final String HOST = "127.0.0.1";
	private static XmppPeer instance;
	/** Logged-in user name to the writer of its stream. */
	final Map<String, Writer> users = new ConcurrentHashMap<>();
	private int seq;

	public static synchronized XmppPeer start() {
		if (instance == null) {
			instance = new XmppPeer();
			try {
				final ServerSocket ss = new ServerSocket(PORT, 50, InetAddress.getByName(HOST));
				Thread t = new Thread(() -> {
					while (true) {
						try {
							Socket s = ss.accept();
							new Thread(() -> instance.session(s), "xmpp-session").start();
						} catch (Exception e) {
							return;
						}
					}
				}, "xmpp-accept");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** True while the user is logged in. */
	public boolean online(String user) {
		return users.containsKey(user);
	}

	/** Delivers a notification IQ to the user; false when the user is not connected. */
	public boolean push(String user, String id, String apiKey, String title, String message, String uri) {
		Writer w = users.get(user);
		if (w == null) return false;
		String iq = "<iq type=\"set\" id=\"push" + (++seq) + "\" to=\"" + user + "@" + HOST + "/AndroidpnClient\">"
				+ "<notification xmlns=\"androidpn:iq:notification\"><id>" + esc(id) + "</id><apiKey>" + esc(apiKey)
				+ "</apiKey><title>" + esc(title) + "</title><message>" + esc(message) + "</message><uri>" + esc(uri)
				+ "</uri></notification></iq>";
		return write(w, iq);
	}

	private void session(Socket s) {
		String user = null;
		try {
			Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			StringBuilder stanza = new StringBuilder(), tag = new StringBuilder();
			int depth = 0, c;
			boolean inTag = false;
			while ((c = in.read()) >= 0) {
				if (depth >= 1) stanza.append((char) c);
				if (c == '<') { inTag = true; tag.setLength(0); continue; }
				if (!inTag) continue;
				if (c != '>') { tag.append((char) c); continue; }
				inTag = false;
				String t = tag.toString();
				if (t.startsWith("?")) continue;
				if (t.startsWith("/")) {
					depth--;
					if (t.equals("/stream:stream")) break;
				} else if (t.startsWith("stream:stream")) {
					depth = 1;
					stanza.setLength(0);
					write(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s"
							+ (++seq) + "' from='" + HOST + "' version='1.0'><stream:features></stream:features>");
					continue;
				} else if (!t.endsWith("/")) {
					depth++;
				}
				if (depth == 1 && stanza.length() > 0) {
					String st = stanza.toString().trim();
					stanza.setLength(0);
					String u = handle(st, out);
					if (u != null) {
						user = u;
						users.put(u, out);
					}
				}
			}
		} catch (Exception ignored) {
		} finally {
			if (user != null) users.remove(user);
			try { s.close(); } catch (Exception ignored) { }
		}
	}

	/** Answers one stanza; returns the user name once a login succeeds. */
	private String handle(String st, Writer out) {
		if (!st.startsWith("<iq")) return null;
		String id = find(st, "id=[\"']([^\"']*)"), type = find(st, "type=[\"']([^\"']*)");
		if ("result".equals(type) || "error".equals(type)) return null;
		String ns = find(st, "<query[^>]*xmlns=[\"']([^\"']*)");
		String username = find(st, "<username>([^<]*)</username>");
		if ("jabber:iq:auth".equals(ns) && "get".equals(type)) {
			write(out, "<iq type='result' id='" + id + "'><query xmlns='jabber:iq:auth'><username>" + username
					+ "</username><password/><resource/></query></iq>");
			return null;
		}
		write(out, "<iq type='result' id='" + id + "'/>");
		// An auth set logs in any user name, even one never registered here, and never checks the
		// password. A real XMPP server would reject unknown users and wrong passwords.
		return "jabber:iq:auth".equals(ns) && "set".equals(type) ? username : null;
	}

	private static synchronized boolean write(Writer w, String s) {
		try {
			w.write(s);
			w.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String find(String s, String re) {
		Matcher m = Pattern.compile(re).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
