/*
 * Callback delivering a bizcard id, occupier id and mobile number together.
 */
package com.drasavo.mobile.neighbor.contact;

public interface SelectionCallback {
    void onResult(Integer bizcardId, Integer occupierId, String mobile);
}
