package melvoza;

/**
 * The settings that Melvoza.init hands to the wallet core.
 */
public final class InitEntity {
}
