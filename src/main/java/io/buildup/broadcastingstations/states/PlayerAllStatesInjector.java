/*
 * Holds one process-wide InMemoryPlayerAllStates and hands out that same instance as the
 * PlayerAllStatesRepository.
 */
package io.buildup.broadcastingstations.states;

public class PlayerAllStatesInjector {

  private static final InMemoryPlayerAllStates IN_MEMORY_PLAYER_ALL_STATES = new InMemoryPlayerAllStates();

  public static PlayerAllStatesRepository inMemoryPlayerAllStates() {
    return IN_MEMORY_PLAYER_ALL_STATES;
  }
}
