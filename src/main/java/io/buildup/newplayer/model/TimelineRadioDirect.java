/*
 * An entity with no fields whose identifier comes only from its class name, so all instances share
 * one identifier.
 */
package io.buildup.newplayer.model;

import buildup.mvp.model.IdentifiableEntity;

public class TimelineRadioDirect implements IdentifiableEntity {

  @Override
  public long getIdentifier() {
    return getClass().getName().hashCode() * 31;
  }

}
