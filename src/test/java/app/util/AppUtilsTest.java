/*
 * Checks AppUtils helpers under Robolectric, which supplies an Android application and real views
 * inside a local JVM run. It covers numeric mapping, string joining, and helpers that read a
 * RecyclerView, a DataSnapshot and a Parcel.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void numbersMapAsTheirCommentsSay() {
        // Exact outputs are pinned, so any change to these helpers' arithmetic fails here.
        assertEquals(25f, AppUtils.mapFloat(5f, 1f, 5f, 5f), 0f);
        assertEquals(8, AppUtils.mapInt(7, 3, 4, 3));
        assertEquals(6, AppUtils.lengthPlusInt(null, 2));
    }

    @Test
    public void stringsJoinInOrder() {
        assertEquals("a1b2", AppUtils.concatStringIntStringInt(4, "a", 1, "b", 2));
        assertEquals("abc", AppUtils.concatStrings3(3, "a", "b", "c"));
        assertEquals("abcd", AppUtils.concatFourStrings(4, "a", "b", "c", "d"));
        assertEquals("xy7z", AppUtils.appendIntAndString(new StringBuilder("xy"), 7, "z"));
        assertEquals("java.lang.String!", AppUtils.appendObjectClassName("s", new StringBuilder(), "!"));
        assertEquals("abc", AppUtils.newBuilderTriple("a", "b", "c").toString());
    }

    @Test
    public void androidHelpersReadTheirSources() throws Exception {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layout);
        String label = AppUtils.appendExceptionLabel(list, new StringBuilder("at"));
        // No adapter was set, so the label shows adapter:null. Only the start of the label is
        // compared, so the text after "context:" goes unchecked.
        assertTrue(label, label.startsWith("at " + list + ", adapter:null, layout:" + layout + ", context:"));

        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // The slash path reaches a nested child, here a then b, whose value 3 is shown as text.
        AppUtils.setChildText(new DataSnapshot("n", new JSONObject("{\"a\":{\"b\":3}}"), null), "a/b", text);
        assertEquals("3", text.getText().toString());
        // A missing child writes the text "null".
        AppUtils.setChildText(new DataSnapshot("n", new JSONObject("{}"), null), "x", text);
        assertEquals("null", text.getText().toString());

        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        // Rewinding to position 0 makes readWrapper read the null binder that was just written.
        parcel.setDataPosition(0);
        assertNull(AppUtils.readWrapper(parcel));
        assertTrue(AppUtils.toRemoteException("failed", new IllegalStateException()) instanceof RemoteException);
    }
}
