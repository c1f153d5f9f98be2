/*
 * Tests run OracleTimestampTest.main against an in-memory H2 database in Oracle mode and check
 * what it prints. The run helper swaps System.out for a buffer and restores it afterwards, so each
 * test sees only the output of its own call. The tests cover the usage text printed with fewer
 * than four arguments, the convertBytes formatting, the per-row report with its closing messages,
 * and an unknown driver class.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OracleTimestampTestTest
{
    /**
     * The URL makes H2 run the script when the connection opens, so the table exists without an
     * external server.
     */
    static final String STAND_IN = "jdbc:h2:mem:test;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/test_table.sql'";

    /** Runs main and returns what it printed to System.out. */
    static String run(String... args)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            OracleTimestampTest.main(args);
        } finally {
            // Restoring in finally keeps later tests printing to the real console even if main
            // throws.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void fewerThanFourArgumentsPrintsUsageAndConnectsToNothing()
    {
        String output = run("sa", "", STAND_IN);
        assertTrue(output.startsWith("USAGE: java test.OracleTimestampTest <username> <password> <connect string> <driver>"));
        assertTrue(output.contains("CREATE TABLE test_table ( \n    the_timestamp TIMESTAMP\n);"));
        assertTrue(output.contains("INSERT INTO test_table (the_timestamp) VALUES ( SYSDATE );"));
        assertTrue(output.contains("TO_DATE('0748-04-21 12:18:58 BC', 'YYYY-MM-DD HH24:MI:ss AD') );"));
        // The absence of any "CONN:" line shows main returned before opening a connection.
        assertFalse(output.contains("CONN:"));
    }

    @Test
    public void convertBytesJoinsSignedValues()
    {
        assertEquals("1, 2, 3", OracleTimestampTest.convertBytes(new byte[] { 1, 2, 3 }));
        assertEquals("", OracleTimestampTest.convertBytes(new byte[0]));
        // Java bytes are signed, so 200 wraps to 200 - 256 = -56.
        assertEquals("-56", OracleTimestampTest.convertBytes(new byte[] { (byte) 200 }));
    }

    @Test
    public void reportsEachTimestampThroughTheStandIn()
    {
        String output = run("sa", "", STAND_IN, "org.h2.Driver");
        assertTrue(output.contains("Testing Date: 1776-07-04 16:30:12 AD with bytes: Typ=180 Len=7: 117,176,7,4,17,31,13\n"
                + "     Timestamp via getObject:               1776-07-04 16:30:12.0\n"
                + "     Timestamp via getTimestamp:            1776-07-04 16:30:12 AD\n"));
        assertTrue(output.contains("Typ=180 Len=7: 100,56,3,15,12,24,46"));
        int lastBc = output.lastIndexOf(" BC with bytes:");
        // The last BC row must come before the first AD row, so every BC row prints ahead of any
        // AD row.
        assertTrue(lastBc > 0 && lastBc < output.indexOf(" AD with bytes:"));
        assertTrue(output.endsWith("CONN: Statement closed\nCONN: Connection closed\n"));
    }

    @Test
    public void unknownDriverPrintsNoRowsAndStillCloses()
    {
        String output = run("sa", "", STAND_IN, "no.such.Driver");
        assertFalse(output.contains("Testing Date"));
        // Even with no rows printed, both close messages must still appear.
        assertTrue(output.contains("CONN: Statement closed\nCONN: Connection closed\n"));
    }
}
