// Stand-in for Firebase (not served here): reported when too many requests were made, such as too
// many verification codes sent to one phone.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
