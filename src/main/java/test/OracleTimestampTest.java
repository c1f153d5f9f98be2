/*
 * Connects to a database through JDBC with command-line credentials, reads every row of test_table
 * in timestamp order, and prints each value several ways side by side: the database's own
 * formatted text, its DUMP byte listing, the getObject result and the getTimestamp result
 * formatted with era. When getObject yields an oracle.sql.TIMESTAMP, its raw bytes and its
 * conversion to java.sql.Timestamp are printed as well. main drives everything, usage explains
 * setup when arguments are missing, and convertBytes renders byte arrays as comma lists.
 */
package test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Properties;

import oracle.sql.TIMESTAMP;

/**
 * <h4>Purpose</h4>
 * To test interesting cases of Timestamps provided by Oracle.
 *
 * <h4>Instruction To Setup Test</h4>
 * <pre>
 * CREATE TABLE test_table (
 *    the_timestamp TIMESTAMP
 * );
 *
 * INSERT INTO test_table (the_timestamp) VALUES ( SYSDATE );
 * INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('1776-07-04 16:30:12 AD', 'YYYY-MM-DD HH24:MI:ss AD') );
 * INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0071-09-12 08:45:23 AD', 'YYYY-MM-DD HH24:MI:ss AD') );
 * INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0044-03-15 11:23:45 BC', 'YYYY-MM-DD HH24:MI:ss AD') );
 * INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0748-04-21 12:18:58 BC', 'YYYY-MM-DD HH24:MI:ss AD') );
 * </pre>
 */
public class OracleTimestampTest
{
    /**
     * The one column is selected four ways so each row can be compared across retrieval paths;
     * main reads them by position 1 to 4, so reordering this select list changes what each getter
     * receives. DUMP with format 10 lists the stored bytes in decimal.
     */
    static final String QUERY = " SELECT TO_CHAR(the_timestamp, 'YYYY-MM-DD HH24:mi:ss AD') AS the_chars, "
            + " the_timestamp,"
            + " the_timestamp AS java_timestamp,"
            + " DUMP(the_timestamp, 10) AS the_bytes "
            + " FROM test_table "
            + " ORDER BY the_timestamp ASC ";

    /**
     * The G pattern adds the era, matching the AD suffix in the TO_CHAR output so BC rows line up
     * for comparison; the shared formatter is only used from main's single thread.
     */
    static final SimpleDateFormat LOG_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss G");

    public static void main(String[] args)
    {
        String username = null;
        String password = null;
        String connectString = null;
        String driver = null;
        // Fewer than four arguments throws on the first missing index and falls through to usage
        // without connecting; extra arguments are ignored.
        try {
            username = args[0];
            password = args[1];
            connectString = args[2];
            driver = args[3];
        } catch (ArrayIndexOutOfBoundsException e)
        {
            usage();
            return;
        }

        Connection con = null;
        Statement stmt  = null;
        ResultSet rs = null;

        try {
            // Loading the class by name lets the driver register itself with DriverManager before
            // getConnection looks for a matching driver.
            Class.forName( driver );
            Properties props = new Properties();
            props.setProperty("user", username);
            props.setProperty("password", password);
            con = DriverManager.getConnection(connectString, props);

            stmt = con.createStatement();
            rs = stmt.executeQuery( QUERY );
            while (rs.next())
            {
               String dateAsChars = rs.getString(1);
               Object timestampAsObject = rs.getObject(2);
               Timestamp timestamp = rs.getTimestamp(3);
               String timestampAsBytes = rs.getString(4);

               System.out.println("Testing Date: " + dateAsChars + " with bytes: " + timestampAsBytes );
               System.out.println("     Timestamp via getObject:               " + timestampAsObject );
               System.out.println("     Timestamp via getTimestamp:            " + LOG_FORMAT.format(timestamp));

               // The extra Oracle-specific lines appear only when the driver maps the column to
               // its own TIMESTAMP type; any other object type skips them.
               if ( timestampAsObject instanceof TIMESTAMP )
               {
                  TIMESTAMP oracleTimestamp = (TIMESTAMP) timestampAsObject;
                  System.out.println("     Oracle Timestamp:                      " );
                  System.out.println("     Timestamp Bytes (via toBytes()):       " + 
                          convertBytes( oracleTimestamp.toBytes() ) );
                  System.out.println("     Java Timestamp (via timestampValue()): " +
                          LOG_FORMAT.format(oracleTimestamp.timestampValue() ) );
               }
               System.out.println("");
            }
        } catch (Exception e )
        {
            // Any failure, such as an unknown driver class or a SQL error, is printed here, and
            // the finally block still runs.
            e.printStackTrace();
        } finally {
            // Resources close in reverse order of creation, each in its own try so a failure
            // closing one still lets the rest close.
            try { if ( rs!= null) rs.close(); } catch (SQLException e) { System.out.println("ERROR: Could not close ResultSet"); }
            try { if ( stmt != null) stmt.close(); 
               System.out.println("CONN: Statement closed");
            } catch (SQLException e) { System.out.println("ERROR: Could not close Statement"); }
            try { if( con != null && ! con.isClosed()) con.close();
                  System.out.println("CONN: Connection closed");
            } catch (SQLException e) { System.out.println("ERROR: Could not close Connection"); }
        }
    }

    public static void usage()
    {
        System.out.println( "USAGE: java test.OracleTimestampTest <username> <password> <connect string> <driver>\n\n" );
        System.out.println( "To create the test cases:\n\n" );
        System.out.println( "CREATE TABLE test_table ( \n    the_timestamp TIMESTAMP\n);\n\n" );
        System.out.println( "INSERT INTO test_table (the_timestamp) VALUES ( SYSDATE );" );
        System.out.println( "INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('1776-07-04 16:30:12 AD', 'YYYY-MM-DD HH24:MI:ss AD') );" );
        System.out.println( "INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0071-09-12 08:45:23 AD', 'YYYY-MM-DD HH24:MI:ss AD') );" );
        System.out.println( "INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0044-03-15 11:23:45 BC', 'YYYY-MM-DD HH24:MI:ss AD') );" );
        System.out.println( "INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0748-04-21 12:18:58 BC', 'YYYY-MM-DD HH24:MI:ss AD') );" );
    }

    /**
     * Java bytes are signed, so values above 127 print as negatives: bytes {120, -56, 1} give
     * "120, -56, 1". An empty array gives an empty string, and 40 is only the starting capacity.
     */
    public static String convertBytes( byte[] bytes )
    {
        StringBuffer sb = new StringBuffer(40);
        for(int i=0; i<bytes.length; i++)
        {
            if ( i != 0 )
                sb.append(", ");
            sb.append(bytes[i]);
        }
        return sb.toString();
    }
}
