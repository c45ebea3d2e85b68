/*
 * Checks by reflection that the int constants in each class nested in R follow one id layout: top
 * byte 0x7f, a type byte no other nested class uses, and low 16-bit entry numbers that count 0 to
 * n-1 with no repeats. A second test requires each constant in the library's R classes to equal
 * the app constant of the same class and field name.
 */
package com.welbelix.fate.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

public class RTablesTest {

    @Test
    public void appTableIdsArePackageTypeAndGaplessEntries() throws Exception {
        // Records which class first claimed each type byte, so a second class with the same byte
        // fails.
        Map<Integer, String> typeOwners = new HashMap<Integer, String>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            Field[] fields = type.getDeclaredFields();
            Integer typeByte = null;
            TreeSet<Integer> entries = new TreeSet<Integer>();
            for (Field field : fields) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name + " package", 0x7f, id >>> 24);
                if (typeByte == null) {
                    // For example, 0x7f030002 gives type byte 0x03 and entry 0x0002.
                    typeByte = (id >>> 16) & 0xff;
                    String owner = typeOwners.put(typeByte, type.getSimpleName());
                    assertNull(name + " type byte also used by " + owner, owner);
                }
                assertEquals(name + " type byte", typeByte.intValue(), (id >>> 16) & 0xff);
                assertTrue(name + " repeats an entry", entries.add(id & 0xffff));
            }
            // Since entries are distinct, first 0 and last fields.length-1 mean no gap: three
            // fields must be 0, 1 and 2.
            if (!entries.isEmpty()) {
                assertEquals(type.getSimpleName() + " entries start at 0", 0, entries.first().intValue());
                assertEquals(type.getSimpleName() + " entries have a gap", fields.length - 1, entries.last().intValue());
            }
        }
    }

    @Test
    public void libraryTableMatchesAppTable() throws Exception {
        for (Class<?> type : com.welbelix.umeng.R.class.getDeclaredClasses()) {
            // If the app has no nested class of that name, Class.forName throws and the test
            // fails.
            Class<?> appType = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name, appType.getDeclaredField(field.getName()).getInt(null), field.getInt(null));
            }
        }
    }
}
