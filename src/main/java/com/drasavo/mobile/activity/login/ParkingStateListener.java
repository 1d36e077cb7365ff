package com.drasavo.mobile.activity.login;

/**
 * Actions that the notice rows ask of the screen that holds them: cancel a pending order, accept
 * (status 1) or refuse (status 2) a friend request, and delete a handled request. index is the
 * row's position in its list.
 */
public interface ParkingStateListener {
    void cancelOrder(Integer orderId, int index);

    void operateContact(Integer topic, Integer auther, int index);

    void retryContact(Integer topic, int index);
}
