/*
 * Runs com.albetix.phone.Test.main with stdout captured and checks two things: the lines loopers=0
 * through loopers=10, and at least 55 s of run time.
 */
package com.albetix.phone.me;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

/** com.albetix.phone.Test's main: a plain JVM program (no Android), 11 tasks of 5 s run one after another. */
public class TestMainJobTest {
    @Test
    public void runsElevenTasksInOrder() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush sends each printed line straight into the buffer, and the finally block
        // restores the real stdout even if main throws.
        System.setOut(new PrintStream(buf, true));
        long t = System.currentTimeMillis();
        try {
            com.albetix.phone.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        StringBuilder want = new StringBuilder();
        for (int i = 0; i <= 10; i++) want.append("loopers=").append(i).append(System.lineSeparator());
        assertEquals(want.toString(), buf.toString());
        // Worked example: 11 tasks × 5 s gives a minimum of 55,000 ms.
        assertTrue(System.currentTimeMillis() - t >= 55_000);
    }
}
