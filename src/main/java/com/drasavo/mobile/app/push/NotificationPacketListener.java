/*
 * Passes incoming notification IQs to the service; IQs of type RESULT or ERROR are dropped, so
 * only get and set requests lead to a reply and a broadcast.
 */
package com.drasavo.mobile.app.push;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * 收到NotificationIQ时交给NotificationService
 */
final class NotificationPacketListener implements PacketListener {

	private NotificationService service;

	NotificationPacketListener(NotificationService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		if (packet instanceof NotificationIQ && ((IQ) packet).getType() != IQ.Type.RESULT
				&& ((IQ) packet).getType() != IQ.Type.ERROR) {
			service.onNotification((NotificationIQ) packet);
		}
	}
}
