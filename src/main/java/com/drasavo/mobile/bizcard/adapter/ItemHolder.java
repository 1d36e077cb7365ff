/*
 * Mutable tag object with public fields, created once per gallery cell by GalleryAdapter and
 * filled in later; its boxed Integer fields stay null until set.
 */
package com.drasavo.mobile.bizcard.adapter;

import com.drasavo.mobile.common.view.GifView;

/**
 * Tag of one card in the detail gallery. The contact modes travel in width (phone), height
 * (online) and position (sms); name is the nickname, text the mobile and title the signature.
 */
public final class ItemHolder {
	public Integer occupierId;
	public Integer bizcardId;
	public Integer imageFileId;
	public Integer width;
	public Integer height;
	public Integer position;
	public String name;
	public String text;
	public String title;
	/**
	 * True once the card's data has been filled in from a local or fetched card.
	 */
	public boolean visible;
	public boolean pressed;
	public boolean imageLoaded;
	/**
	 * The cell's picture view, found once when the cell is created.
	 */
	public GifView picView;
}
