-- Stand-in for the Oracle database: H2 in its Oracle mode runs this script when the program
-- connects with jdbc:h2:mem:test;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/test_table.sql'.
-- The table and rows are the ones OracleTimestampTest.usage() prints.

CREATE TABLE test_table ( 
    the_timestamp TIMESTAMP
);

INSERT INTO test_table (the_timestamp) VALUES ( SYSDATE );
INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('1776-07-04 16:30:12 AD', 'YYYY-MM-DD HH24:MI:ss AD') );
INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0071-09-12 08:45:23 AD', 'YYYY-MM-DD HH24:MI:ss AD') );
INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0044-03-15 11:23:45 BC', 'YYYY-MM-DD HH24:MI:ss AD') );
INSERT INTO test_table (the_timestamp) VALUES ( TO_DATE('0748-04-21 12:18:58 BC', 'YYYY-MM-DD HH24:MI:ss AD') );

-- H2 has no DUMP. This one does what Oracle's DUMP does for a TIMESTAMP with no fractional
-- seconds: seven bytes, 100 + century, 100 + year of century, month, day, hour + 1, minute + 1,
-- second + 1, each written in the given base. H2 counts 44 BC as year -43; Oracle as -44.
CREATE ALIAS DUMP AS $$
String dump(java.time.LocalDateTime t, int base) {
    int year = t.getYear() > 0 ? t.getYear() : t.getYear() - 1;
    int[] bytes = { 100 + year / 100, 100 + year % 100, t.getMonthValue(), t.getDayOfMonth(),
            t.getHour() + 1, t.getMinute() + 1, t.getSecond() + 1 };
    StringBuilder sb = new StringBuilder("Typ=180 Len=7: ");
    for (int i = 0; i < bytes.length; i++) {
        if (i != 0)
            sb.append(",");
        sb.append(Integer.toString(bytes[i], base));
    }
    return sb.toString();
}
$$;
