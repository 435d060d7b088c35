/*
 * Contract for saving and reading whether onboarding has finished.
 */
package com.melrevex.radio.data.repository;

public interface OnBoardingRepository {
    void saveBoardingCompleted(boolean boardingCompleted);

    boolean hasOnBoardingCompleted();
}
