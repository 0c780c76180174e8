/*
 * Logger whose every method does nothing, so callers can log unconditionally. LoggerFactory
 * returns it from createNullLogger, and from createLogger when the file-logger resource is off.
 * JourneyPagerAdapter logs through it, so its error report is dropped.
 */
package fr.ixsator.android_v3.logging;

/**
 * Classe de NullLogger -> methodes vides
 */
public class NullLogger implements Logger {
    @Override
    public void logUrl(String url) {

    }

    @Override
    public void debug(String TAG, String Message) {

    }

    @Override
    public void error(String TAG, String Message, Throwable throwable) {

    }

    @Override
    public void logToFile(String fileName, String Message) {

    }

    @Override
    public void error(String TAG, String Message) {

    }

    @Override
    public void warn(String TAG, String Message) {

    }

    @Override
    public void info(String TAG, String Message) {

    }

    @Override
    public void log(String TAG, String Message) {

    }

    @Override
    public void log(String TAG, String Message, Throwable throwable) {

    }

    @Override
    public void log(String Message) {

    }

}
