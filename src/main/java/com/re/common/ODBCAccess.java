package com.re.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class ODBCAccess
{

    private Connection connection = null;
    private PreparedStatement statement = null;

    // Takes a connection from the primary data source, else from the secondary; false when neither gives one.
    public boolean Connect()
    {
        ODBCDataSource lvDataSource = ODBCDataSource.getInstance();
        connection = getConnection(lvDataSource.getDataSource1());
        if (connection == null)
        {
            connection = getConnection(lvDataSource.getDataSource2());
        }
        return connection != null;
    }

    private static Connection getConnection(DataSource dataSource)
    {
        if (dataSource == null)
        {
            return null;
        }
        try
        {
            return dataSource.getConnection();
        } catch (SQLException e)
        {
            return null;
        }
    }

    public void CreatePrepareStatement(String sql) throws SQLException
    {
        closeStatement();
        statement = connection.prepareStatement(sql);
    }

    public ResultSet Select() throws SQLException
    {
        return statement.executeQuery();
    }

    public int InsertUpdate() throws SQLException
    {
        return statement.executeUpdate();
    }

    // Closes what is open; the connection goes back to its pool.
    public void Disconnect()
    {
        closeStatement();
        if (connection != null)
        {
            try
            {
                connection.close();
            } catch (SQLException e)
            {
                // already closed or broken: nothing left to give back
            }
            connection = null;
        }
    }

    private void closeStatement()
    {
        if (statement != null)
        {
            try
            {
                statement.close();
            } catch (SQLException e)
            {
                // the statement is dropped either way
            }
            statement = null;
        }
    }
}
