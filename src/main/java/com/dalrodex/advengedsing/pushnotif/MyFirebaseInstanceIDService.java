/*
 * Runs when Firebase reports a new instance token: it reads the current token and passes it to
 * sendRegistrationToken, the only place it goes.
 */
package com.dalrodex.advengedsing.pushnotif;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToken(refreshedToken);
    }

    private void sendRegistrationToken(String refreshedToken) {

    }
}
