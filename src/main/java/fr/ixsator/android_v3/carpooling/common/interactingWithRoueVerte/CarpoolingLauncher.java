/*
 * Shared contract for the launchers: one call starts the matching service.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

public interface CarpoolingLauncher {

    void launch();
}
