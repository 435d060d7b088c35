package es.melrevex.group.domainlayer.base

/**
 * A bridge between the presentation layer and one feature of the domain layer. The view models
 * look their bridge up in Koin by the name it is registered under.
 */
interface BaseDomainLayerBridge
