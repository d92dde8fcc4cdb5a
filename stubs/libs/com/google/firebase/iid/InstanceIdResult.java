// Stand-in for Firebase Instance ID (not served here): the install's id and its messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
