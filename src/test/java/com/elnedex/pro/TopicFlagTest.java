/*
 * Integration tests that drive TopicFlag.checkItems and Main.main against a live socialitems
 * table. Rows are seeded and read back through a direct JDBC connection opened from the secondary
 * settings. Each test starts and ends by deleting the rows of the four test person ids and
 * resetting the singleton ODBCDataSource to the configured URLs, because tests point it at
 * unreachable ones and the singleton outlives each test. Rows are keyed by person and a startTime
 * of now minus an offset in seconds, so one offset both inserts and finds a row.
 */
package com.elnedex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.database.properties.ReadProperties;
import com.re.common.ODBCDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs against the database that config/topic.properties names (see README); working directory bin/.
public class TopicFlagTest
{

    /**
     * clean has exactly four placeholders, one for each of these ids.
     */
    private static final String[] PERSONS = { "test_a", "test_b", "test_c", "tst1" };
    /**
     * The tests rely on this URL giving no connection, to make one or both data sources fail.
     */
    private static final String UNREACHABLE = "jdbc:mysql://localhost:1/topic";
    /**
     * Epoch seconds; JUnit 4 builds a new instance for each test method, so each test has its own
     * now.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private ReadProperties properties;
    private Connection db;

    @Before
    public void setUp() throws Exception
    {
        properties = new ReadProperties("../config/topic.properties");
        // The secondary settings are used here, so the fallback test depends on the secondary
        // being the database that holds the seeded rows.
        db = DriverManager.getConnection(properties.getSecondary_connection(), properties.getSecondary_user(), properties.getSecondary_password());
        useDataSources(properties.getPrimary_connection(), properties.getSecondary_connection());
        // Cleaning first also removes rows left by a run that stopped before tearDown.
        clean();
    }

    @After
    public void tearDown() throws Exception
    {
        clean();
        db.close();
        // Restores the configured sources so that code running after this class does not inherit
        // unreachable URLs.
        useDataSources(properties.getPrimary_connection(), properties.getSecondary_connection());
    }

    private void useDataSources(String primary, String secondary)
    {
        ODBCDataSource.getInstance().createDataSource1(primary, properties.getPrimary_user(), properties.getPrimary_password());
        ODBCDataSource.getInstance().createDataSource2(secondary, properties.getSecondary_user(), properties.getSecondary_password());
    }

    private void clean() throws Exception
    {
        try (PreparedStatement lvStatement = db.prepareStatement("DELETE FROM socialitems WHERE personId IN (?, ?, ?, ?)"))
        {
            for (int i = 0; i < PERSONS.length; i++)
            {
                lvStatement.setString(i + 1, PERSONS[i]);
            }
            lvStatement.executeUpdate();
        }
    }

    /**
     * For example, secondsAgo 86400 sets startTime one day before now; the tests treat a
     * topicThreadId of -1 as unassigned.
     */
    private void insert(String personId, long secondsAgo, long topicThreadId) throws Exception
    {
        try (PreparedStatement lvStatement = db.prepareStatement("INSERT INTO socialitems (personId, startTime, topicThreadId) VALUES (?, ?, ?)"))
        {
            lvStatement.setString(1, personId);
            lvStatement.setLong(2, now - secondsAgo);
            lvStatement.setLong(3, topicThreadId);
            lvStatement.executeUpdate();
        }
    }

    private long thread(String personId, long secondsAgo) throws Exception
    {
        try (PreparedStatement lvStatement = db.prepareStatement("SELECT topicThreadId FROM socialitems WHERE personId = ? AND startTime = ?"))
        {
            lvStatement.setString(1, personId);
            lvStatement.setLong(2, now - secondsAgo);
            ResultSet r = lvStatement.executeQuery();
            // next() is not checked: when no row matches, getLong throws SQLException and the test
            // errors.
            r.next();
            return r.getLong(1);
        }
    }

    @Test
    public void mainRunsPassesUntilInterrupted() throws Exception
    {
        insert("test_a", 86400, 42);
        insert("test_a", 10, -1);
        // Main must set up the data sources itself from the settings.
        useDataSources(UNREACHABLE, UNREACHABLE);
        // The sources were just pointed at unreachable URLs, so the row can only get 42 if Main
        // builds its data sources from the settings itself.
        Thread lvMain = new Thread(() -> Main.main(new String[0]));
        lvMain.start();
        // Polls up to 100 times at 100 ms, about ten seconds, and stops as soon as the newest row
        // is no longer -1.
        for (int i = 0; i < 100 && thread("test_a", 10) == -1; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(42, thread("test_a", 10));
        // An interrupt that lands outside the sleep is kept for the next sleep.
        for (int i = 0; i < 50 && lvMain.isAlive(); i++)
        {
            // Up to 50 rounds of interrupt plus a 100 ms join, about five seconds in all.
            lvMain.interrupt();
            lvMain.join(100);
        }
        assertFalse(lvMain.isAlive());
    }

    @Test
    public void passAssignsEachPersonItsThreadToNewUnassignedItemsOnly() throws Exception
    {
        insert("test_a", 20, 44);      // already assigned in the last hour: read first, so 11 wins
        insert("test_a", 86400, 11);
        insert("test_a", 10, -1);
        insert("test_a", 7200, -1);    // older than an hour
        insert("test_b", 172800, 22);
        insert("test_b", 10, -1);
        insert("test_c", 10, -1);      // no known thread
        insert("tst1", 86400, 33);     // id too short
        insert("tst1", 10, -1);
        // One pass must leave the already assigned, two-hour-old, unknown-thread and short-id rows
        // alone.
        TopicFlag.getInstance().checkItems();
        assertEquals(11, thread("test_a", 10));
        assertEquals(44, thread("test_a", 20));
        assertEquals(-1, thread("test_a", 7200));
        assertEquals(22, thread("test_b", 10));
        assertEquals(-1, thread("test_c", 10));
        assertEquals(-1, thread("tst1", 10));
    }

    @Test
    public void passWithNothingToDoWritesNothing() throws Exception
    {
        insert("tst1", 86400, 33);
        insert("tst1", 10, -1);
        // Each pass finds only rows it must skip, so both rows stay at -1.
        TopicFlag.getInstance().checkItems();
        assertEquals(-1, thread("tst1", 10));
        insert("test_c", 10, -1);
        TopicFlag.getInstance().checkItems();
        assertEquals(-1, thread("test_c", 10));
    }

    @Test
    public void passFallsBackToSecondaryAndSkipsWhenNeitherAnswers() throws Exception
    {
        insert("test_a", 86400, 42);
        insert("test_a", 10, -1);
        useDataSources(UNREACHABLE, UNREACHABLE);
        // With neither source answering, the pass must return without writing.
        TopicFlag.getInstance().checkItems();
        assertEquals(-1, thread("test_a", 10));
        useDataSources(UNREACHABLE, properties.getSecondary_connection());
        // Only the primary is unreachable now, so the pass reaches the secondary, the database
        // this test seeds, and assigns 42.
        TopicFlag.getInstance().checkItems();
        assertEquals(42, thread("test_a", 10));
    }
}
