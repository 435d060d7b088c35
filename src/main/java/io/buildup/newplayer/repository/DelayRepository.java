/*
 * Contract for saving a delay and reading it as units or milliseconds.
 */
package io.buildup.newplayer.repository;

public interface DelayRepository {

  void save(int delay);

  int getDelay();

  int getDelayMs();

}
