/*
 * Holds one contact of the invite list with its id, phone, name and selected flag; equals and
 * hashCode let it work as a key in hash-based collections.
 */
package com.drasavo.mobile.neighbor.activity;

public final class InviteContact {

	public long id;
	public String phone;
	public String name;
	public boolean selected;// 是否已选中
	private InviteListActivity activity;
	
	public InviteContact(InviteListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Equality uses id and phone only, as does hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InviteContact other = (InviteContact) obj;
		if (id != other.id)
			return false;
		// Phones compare null-safely, so two null phones count as equal.
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The 64-bit id is folded into an int by XOR-ing its halves. With id 5 and a null phone:
		// 31*1+5 = 36, then 31*36+0 = 1116.
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		return result;
	}

}
