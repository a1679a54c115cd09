/*
 * Checks that DataSource reads back a stored source index and maps it to a type. Index 3 gives
 * type 0, 1 gives 1, and 4 gives 2 along with its display name.
 */
package info.privenix.dididh.util.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    @Test
    public void keptSourceIsReadBackAndTyped() {
        DataSource.setDataSource(3);
        assertEquals(3, DataSource.getDataSource());
        assertEquals(0, DataSource.getSourceType());
        DataSource.setDataSource(1);
        assertEquals(1, DataSource.getSourceType());
        DataSource.setDataSource(4);
        assertEquals(2, DataSource.getSourceType());
        assertEquals("源五 (日漫接口)", DataSource.getDataSourceName());
    }
}
