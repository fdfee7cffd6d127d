/*
 * Holds one process-wide pair of pooled data sources, primary and secondary, each a commons-dbcp2
 * BasicDataSource built from a URL, user and password. Each create method replaces the source it
 * names, and the package-private getters return that source, or null before it is created;
 * ODBCAccess in this package reads them on every connect.
 */
package com.re.common;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class ODBCDataSource
{

    private static ODBCDataSource instance = null;
    private DataSource dataSource1 = null;
    private DataSource dataSource2 = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ODBCDataSource getInstance()
    {
        if (null == instance)
        {
            instance = new ODBCDataSource();
        }
        return instance;
    }

    // Primary data source
    public void createDataSource1(String url, String user, String password)
    {
        dataSource1 = createDataSource(url, user, password);
    }

    // Secondary data source, used when the primary gives no connection
    public void createDataSource2(String url, String user, String password)
    {
        dataSource2 = createDataSource(url, user, password);
    }

    DataSource getDataSource1()
    {
        return dataSource1;
    }

    DataSource getDataSource2()
    {
        return dataSource2;
    }

    private static DataSource createDataSource(String url, String user, String password)
    {
        BasicDataSource lvDataSource = new BasicDataSource();
        lvDataSource.setUrl(url);
        lvDataSource.setUsername(user);
        lvDataSource.setPassword(password);
        return lvDataSource;
    }
}
