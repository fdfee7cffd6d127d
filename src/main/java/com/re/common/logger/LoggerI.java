package com.re.common.logger;

/**
 * Logging calls for debug text and for exceptions with an optional detail.
 */
public interface LoggerI
{

    void debug(String message);

    void exception(Exception e, String message);

    void exception(Exception e, String message, String detail);
}
