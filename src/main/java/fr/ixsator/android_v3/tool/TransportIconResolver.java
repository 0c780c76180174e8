/*
 * Contract for looking up line icon names and icon, colour and marker resources; DEFAULT_RESOLVER
 * is one shared DefaultTransportIconResolver.
 */
package fr.ixsator.android_v3.tool;

import fr.ixsator.android_v3.model.Line;

public interface TransportIconResolver {
    TransportIconResolver DEFAULT_RESOLVER = new DefaultTransportIconResolver();

    String transportIconName(Line line);

    int transportIconRes(String mode, Line line, boolean keepColored);

    int metroColorRes(String line);

    int markerIconRes(CharSequence letter);
}
