/*
 * Propagates topic thread assignments between a person's social items. Each checkItems call opens
 * its own connection and collects the persons whose items started in the last hour. It then maps
 * each of those persons to a topic thread they used in the last 30 days, and writes that thread
 * onto their still-unassigned (-1) items from the last hour. The class is a lazily created
 * singleton, and each call disconnects in a finally block, even on early returns.
 */
package com.elnedex.pro;

import com.re.common.ODBCAccess;
import com.re.common.logger.Log5jImp;
import com.re.common.logger.LoggerI;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TopicFlag {
    
    LoggerI log = Log5jImp.getInstance();
    ConcurrentLinkedQueue<TopicRequest> topicRequestItem = new ConcurrentLinkedQueue<TopicRequest>();
    private static TopicFlag instance = null;

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized TopicFlag getInstance() {
        if (null == instance) {
            instance = new TopicFlag();
        }
        return instance;
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled before quotes, so for example a\'b becomes a\\''b and the input
        // backslash cannot escape the quote. A null value throws NullPointerException, so callers
        // check for null first.
        return value.replace("\\", "\\\\").replace("'", "''");
    }


    public void checkItems(){      
        
        try {
            try {
                // A missing driver ends the pass silently, with no log entry.
                Class.forName("com.mysql.jdbc.Driver");
            } catch (ClassNotFoundException ex) {
                return;
            }
            
            ODBCAccess odbcAccess = new ODBCAccess();
            // A failed connection also returns without logging, and the next pass tries again.
            if (odbcAccess.Connect() == false) { 
                return;
            }

            try
            {                
                // Both cutoffs are Unix seconds. For example, a current time of 1,000,000 s gives
                // 996,400 for one hour and 1,000,000 − 2,592,000 (30 × 86,400) for the month.
                long lvTimeOneHour = (System.currentTimeMillis() / 1000) - 3600;
                long lvTimeOneMonth = (System.currentTimeMillis() / 1000) - 2592000;
                
                // Persons with items started in the last hour
                String lvQuery = "SELECT personId FROM socialitems WHERE startTime > " + lvTimeOneHour + " GROUP BY personId";
                log.debug("   1- " + lvQuery);
                odbcAccess.CreatePrepareStatement(lvQuery);
                ResultSet r = odbcAccess.Select();
                String listOfPersonId = "";

                while (r.next())
                {
                    // Ids shorter than 5 characters are skipped.
                    if (r.getString("personId") != null && !r.getString("personId").isEmpty() && r.getString("personId").length() >= 5)
                    {
                        // Builds a comma-separated IN list; for example, ids abcde and fghij give
                        // 'abcde', 'fghij'.
                        String personId = "'" + escapeSql(r.getString("personId")) + "'";
                        if (listOfPersonId.isEmpty()) {
                            listOfPersonId += personId;
                        } else {
                            listOfPersonId += ", " + personId;
                        }
                    }
                }
                
                // Any accepted id adds at least 7 characters, so this only catches the case where
                // no person qualified.
                if (listOfPersonId.length() < 3) { return; }
                
                // Topic threads already assigned to those persons during the last month
                lvQuery = "SELECT personId, topicThreadId FROM socialitems WHERE topicThreadId != -1 AND startTime > " + lvTimeOneMonth + " and personId in (" + listOfPersonId + ")  ";
                log.debug("   2- " + lvQuery);
                odbcAccess.CreatePrepareStatement(lvQuery);
                r = odbcAccess.Select();
                listOfPersonId = "";
                // put overwrites, so a person with several threads keeps whichever row the query
                // returns last. The query has no ORDER BY.
                Map<String,String> person_topic = new HashMap<String, String>();
                
                while (r.next())
                {
                    if (r.getString("personId") != null && !r.getString("personId").isEmpty() && r.getString("topicThreadId") != null && !r.getString("topicThreadId").isEmpty())
                    {
                        person_topic.put(r.getString("personId"), r.getString("topicThreadId"));
                    }
                }
                
                
                if (person_topic.isEmpty()) { return; }
                // Counts update statements that completed, one per person, not rows changed.
                int res = 0;                
                // Assign the known topic thread to the person's recent unassigned items
                for (Map.Entry<String,String> value : person_topic.entrySet()) {
                    
                    if (value.getKey() == null || value.getKey().isEmpty() || value.getValue() == null) { continue; }
                    
                    String personId = value.getKey();  
                    String topicThread = value.getValue();
                    
                    if (personId.isEmpty() || topicThread.isEmpty()) { continue; }                  
                    
                    try {
                        
                        // The startTime and -1 conditions restrict the update to the same
                        // last-hour, still-unassigned items.
                        String update = "UPDATE socialitems SET topicThreadId = '" + escapeSql(topicThread) + "' WHERE startTime > " + lvTimeOneHour + " AND topicThreadId = -1 AND personId = '" + escapeSql(personId) + "'";
                        odbcAccess.CreatePrepareStatement(update);
                        odbcAccess.InsertUpdate();
                        res++;
                        
                    } catch (Exception e) {                        
                        // A failed person is logged and skipped; the remaining persons are still
                        // updated.
                        log.exception(e, "  - Expception updating items");
                    }
                }

                log.debug("   Total items updated " + res);
            }
            catch (Exception e)
            {
                log.exception(e, "");
            }
            finally {
                // Also runs on the early returns above, so the connection opened for this pass is
                // always released.
                odbcAccess.Disconnect();
            }
 
        } catch(Exception e) {
            // Catches anything thrown outside the inner block, such as from creating ODBCAccess or
            // from Disconnect.
            log.exception(e, "Exception Topic", "checkItems Error");
        }
    }
}
