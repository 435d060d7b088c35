/*
 * Contract for saving and querying whether the privacy policy was accepted.
 */
package com.melrevex.radio.data.repository;

public interface PrivacyPolicyRepository {
    void save(boolean accepted);

    boolean hasPrivacyPolicyAccepted();
}
