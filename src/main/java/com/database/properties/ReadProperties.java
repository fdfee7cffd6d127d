/*
 * Loads a properties file once, in the constructor, and returns a connection URL, user and
 * password for a primary and a secondary database by fixed keys; each getter returns null when its
 * key is absent.
 */
package com.database.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ReadProperties
{

    private final Properties properties = new Properties();

    public ReadProperties(String path) throws IOException
    {
        // The stream is closed even when load fails, and a missing or unreadable file reaches the
        // caller as IOException.
        try (FileInputStream lvInput = new FileInputStream(path))
        {
            properties.load(lvInput);
        }
    }

    public String getPrimary_connection()
    {
        return properties.getProperty("primary_connection");
    }

    public String getPrimary_user()
    {
        return properties.getProperty("primary_user");
    }

    public String getPrimary_password()
    {
        return properties.getProperty("primary_password");
    }

    public String getSecondary_connection()
    {
        return properties.getProperty("secondary_connection");
    }

    public String getSecondary_user()
    {
        return properties.getProperty("secondary_user");
    }

    public String getSecondary_password()
    {
        return properties.getProperty("secondary_password");
    }
}
