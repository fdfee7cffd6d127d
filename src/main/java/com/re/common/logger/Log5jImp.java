/*
 * Implements LoggerI over one log4j Logger named after this class, handed out as a lazily created
 * singleton; both exception overloads log at error level with the stack trace.
 */
package com.re.common.logger;

import org.apache.log4j.Logger;

public class Log5jImp implements LoggerI
{

    private static Log5jImp instance = null;
    private final Logger logger = Logger.getLogger(Log5jImp.class);

    public static synchronized Log5jImp getInstance()
    {
        if (null == instance)
        {
            instance = new Log5jImp();
        }
        return instance;
    }

    public void debug(String message)
    {
        logger.debug(message);
    }

    public void exception(Exception e, String message)
    {
        logger.error(message, e);
    }

    public void exception(Exception e, String message, String detail)
    {
        // For example, message "query failed" with detail "x" logs "query failed - x".
        logger.error(message + " - " + detail, e);
    }
}
