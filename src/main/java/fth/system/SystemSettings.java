/*
 * Reads the screenshake flag from a properties file into static state; a file that exists but
 * cannot be read throws a RuntimeException instead of falling back to true.
 */
package fth.system;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Settings read from settings.properties. An absent file or key means true.
 */
public class SystemSettings {

    private static boolean screenshake = true;

    public static void load(File file) {
        Properties properties = new Properties();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // parseBoolean is true only for "true" in any case, so a value such as "yes" or "1" turns
        // shaking off.
        screenshake = Boolean.parseBoolean(properties.getProperty("screenshake", "true"));
    }

    public static boolean getScreenshakeEnabled() {
        return screenshake;
    }
}
