/*
 * Fallback resolver: the icon name is the line's long name, and every resource lookup returns 0,
 * so callers get no icon or colour resource.
 */
package fr.ixsator.android_v3.tool;

import fr.ixsator.android_v3.model.Line;

class DefaultTransportIconResolver implements TransportIconResolver {

    @Override
    public String transportIconName(Line line) {
        return line.getLongName();
    }

    @Override
    public int transportIconRes(String mode, Line line, boolean keepColored) {
        return 0;
    }

    @Override
    public int metroColorRes(String line) {
        return 0;
    }

    @Override
    public int markerIconRes(CharSequence letter) {
        return 0;
    }
}
