/*
 * Runs a background service that configures log4j, loads the MySQL JDBC driver and builds two data
 * sources from ../config/topic.properties. It then loops forever, calling TopicFlag.checkItems
 * about once per second. Any exception that escapes is logged and ends main.
 */
package com.elnedex.pro;

import com.database.properties.ReadProperties;
import com.re.common.ODBCDataSource;
import com.re.common.logger.Log5jImp;
import com.re.common.logger.LoggerI;

import org.apache.log4j.PropertyConfigurator;

public class Main
{

    private static String version = " 1.0 - 5/06/2013 - 13:50   ";

    public static void main(String[] args)
    {
        LoggerI log = Log5jImp.getInstance();

        try
        {
            // Resolved against the working directory; it runs before the first log call so the
            // start messages use this configuration.
            PropertyConfigurator.configure("log4j.properties");
			
            // << Start Thread
            log.debug(" ** ** ** ** ** START ** ** ** ** ** ");
            log.debug(" ** version " + version);
            
            // Load the MySQL driver
            Class.forName("com.mysql.jdbc.Driver");
            
            // Read Properties
            ODBCDataSource lvDataSource = ODBCDataSource.getInstance();
            ReadProperties properties = new ReadProperties("../config/topic.properties");
            // Both data sources are created once, before the polling loop starts, from the primary
            // and secondary settings in the same properties file.
            lvDataSource.createDataSource1(properties.getPrimary_connection(), properties.getPrimary_user(), properties.getPrimary_password());
            lvDataSource.createDataSource2(properties.getSecondary_connection(), properties.getSecondary_user(), properties.getSecondary_password());

            // The loop has no exit condition. checkItems catches its own exceptions, so an
            // interrupted sleep is what leaves the loop.
            while(true){
                
                log.debug(" ** ");                
                TopicFlag.getInstance().checkItems();
                // Each pass takes one second plus however long checkItems spends on its queries.
                Thread.sleep(1000);
                log.debug(" ** "); 
                log.debug(""); 
            }

        } catch (Exception e)
        {
            log.exception(e, "TopicThreadError");
        }
    }
}
